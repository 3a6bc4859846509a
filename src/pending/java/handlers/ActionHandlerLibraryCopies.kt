package handlers

import graphics.LayerProperties
import graphics.LayerPropertiesScope

/**
 * Compose ui internals that the first commit holds as case 8 of [ActionHandler]: the block of a simple graphics
 * layer modifier that copies its layer properties into the reusable graphics layer scope. Nothing in the program
 * builds that case; it stays here, out of the build, with its lines unchanged.
 */
internal class ActionHandlerLibraryCopies(val target: Any?, val kind: Int) {
    fun invoke(param1: Any?): Any? {
        when (kind) {
            8 -> {
                val target = target as LayerProperties
                val scope = param1 as LayerPropertiesScope
                // These fields go through setters. The five fields compared by hand below change
                // mutatedFields only when their value differs from the scope's.
                scope.setScaleX(target.scaleX)
                scope.setScaleY(target.scaleY)
                scope.setAlpha(target.alpha)
                scope.setTranslationX(target.translationX)
                scope.setTranslationY(target.translationY)
                scope.setShadowElevation(target.shadowElevation)
                scope.setRotationX(target.rotationX)
                scope.setRotationY(target.rotationY)
                scope.setRotationZ(target.rotationZ)
                // each changed value also marks its bit in the mutated-fields mask
                if (scope.cameraDistance != target.cameraDistance) {
                    scope.mutatedFields = scope.mutatedFields or 2048
                    scope.cameraDistance = target.cameraDistance
                }
                scope.setTransformOrigin(target.transformOrigin)
                scope.setShape(target.shape)
                scope.setClip(target.clip)
                scope.setAmbientShadowColor(target.ambientShadowColor)
                scope.setSpotShadowColor(target.spotShadowColor)
                if (scope.compositingStrategy != target.compositingStrategy) {
                    scope.mutatedFields = scope.mutatedFields or 32768
                    scope.compositingStrategy = target.compositingStrategy
                }
                if (scope.blendMode != target.blendMode) {
                    scope.mutatedFields = scope.mutatedFields or 524288
                    scope.blendMode = target.blendMode
                }
                if (scope.colorFilter != target.colorFilter) {
                    scope.mutatedFields = scope.mutatedFields or 262144
                    scope.colorFilter = target.colorFilter
                }
                if (scope.renderEffect != target.renderEffect) {
                    scope.mutatedFields = scope.mutatedFields or 1048576
                    scope.renderEffect = target.renderEffect
                }
                return Unit
            }
        }
        return null
    }
}
