package app.map.util

import app.camerainfo.CameraDescriptor
import app.components.ComponentSpec
import app.debuglog.DebugLog
import app.feature.GroupFeature
import app.feature.state.EmptyFeatureState
import app.feature.state.Supported
import app.feature.state.UnsupportedUseCase
import app.feature.state.UseCaseMissing
import app.featureerrors.FeatureErrors
import app.featuregroup.UseCaseGroup
import app.features.ResolvedFeatureGroup
import app.features.UseCaseType
import app.resolver.GroupHolder
import app.usecasetypes.UseCaseTypes
import com.google.firebase.components.ComponentRegistrar

/**
 * Library internals that the first commit merged into GeoHelper and that nothing in the build
 * calls: CameraX's default feature-group resolver and the Firebase component monitor's wrapping
 * of registrar components. Kept here unchanged, out of the build.
 */
internal object GeoHelperLibraryCopies {

    /**
     * Resolves the feature group that is compatible to the use cases.
     * @return the resolved feature group, or null if no features are requested
     */
    @JvmStatic
    fun resolveFeatureGroup(useCaseGroup: UseCaseGroup, camera: CameraDescriptor): ResolvedFeatureGroup? {
        // No required and no preferred features means nothing to resolve, so null is returned
        // before any checks.
        val holder = GroupHolder(camera, 20)
        val preferredFeatures = useCaseGroup.preferredFeatures
        useCaseGroup.toString()
        camera.details()
        DebugLog.debug("ResolvedFeatureGroup")
        val requiredFeatures = useCaseGroup.requiredFeatures
        if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
            return null
        }

        val useCases = useCaseGroup.useCases
        require(!(requiredFeatures.isEmpty() && preferredFeatures.isEmpty())) {
            "Must have at least one required or preferred feature"
        }

        // return@run ends the block with the first failure found: an undefined use case type is
        // checked before each required feature. A preferred feature that is missing is only logged
        // and dropped, never a failure.
        val getResult: Any? = run {
            // every use case must have a known type
            for (useCase in useCases) {
                if (UseCaseTypes.typeOf(useCase) == UseCaseType.UNDEFINED) {
                    return@run UnsupportedUseCase(useCase)
                }
            }

            // all required features must be available
            for (feature in requiredFeatures) {
                val missing = GroupHolder.findMissing(feature, useCases)
                if (missing != null) {
                    return@run missing
                }
            }

            // keep only the preferred features that are available
            val supported = ArrayList<GroupFeature>()
            for (feature in preferredFeatures) {
                val missing = GroupHolder.findMissing(feature, useCases)
                if (missing != null) {
                    missing.toString()
                    DebugLog.debug("DefaultFeatureGroupResolver")
                }
                if (missing == null) {
                    supported.add(feature)
                }
            }
            supported.toString()
            DebugLog.debug("DefaultFeatureGroupResolver")
            holder.resolve(useCaseGroup, supported, 0, emptyList<Any>())
        }

        // An undefined use case or an empty state throws IllegalArgumentException; a missing
        // required feature is reported and gives null, the same value as having no features at
        // all.
        return when (getResult) {
            is Supported -> {
                val td = getResult.resolvedFeatureGroup
                td.toString()
                DebugLog.debug("ResolvedFeatureGroup")
                td
            }
            is EmptyFeatureState -> {
                throw IllegalArgumentException("Feature group is not supported")
            }
            is UnsupportedUseCase -> {
                throw IllegalArgumentException("${getResult.useCase} is not supported")
            }
            is UseCaseMissing -> {
                FeatureErrors.reportMissing(" must be added for ", getResult.featureRequiring, getResult.requiredUseCases)
                null
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // wraps the factory of every named component
    fun wrapComponents(registrar: ComponentRegistrar): List<ComponentSpec> {
        // Named components are rebuilt with a wrapping factory and every other field kept; unnamed
        // ones pass through unchanged, and list order is preserved.
        val list = ArrayList<ComponentSpec>()
        for (component in registrar.components as List<ComponentSpec>) {
            var item = component
            val name = item.name
            if (name != null) {
                val factory = app.dialog.DialogConfirmAction(16, name, item)
                item = ComponentSpec(
                    name, item.providedTypes, item.dependencies, item.instantiation, item.kind, factory, item.events
                )
            }
            list.add(item)
        }
        return list
    }
}
