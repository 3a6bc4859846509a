/*
 * Wraps GLSurfaceView so that a renderer can only be set together with a GL version, which picks
 * the EGL client version and is copied to the renderer, and only a GlRenderer is kept. Once set,
 * frames draw only on request. Touch events go to the renderer first, and an event it consumes
 * triggers a redraw. Detaching from the window is passed on to the renderer.
 */
package com.dradenia.locus.openGl

import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import opengl.GlRenderer
import opengl.GlVersion
import util.ThrowHelpers

class SurfaceViewEx : GLSurfaceView {

    // renderer reference
    var renderer: GlRenderer? = null
        private set
    var rendererSet = false
    var glVersion: GlVersion = GlVersion.V11

    constructor(context: Context) : super(context)

    /**
     * This always throws, so setup must go through the overload that takes a GlVersion.
     */
    override fun setRenderer(renderer: Renderer) {
        throw UnsupportedOperationException("Setup of renderer not possible by this method")
    }

    fun setRenderer(renderer: Renderer, glVersion: GlVersion) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.delegate ?: LoggerDefault)
                .debug(Logger.tagFor(category, null), "setRenderer($renderer, $glVersion)", null)
        }

        // EGL versioning
        this.glVersion = glVersion
        // Only V11 selects EGL client version 1, and every other version selects 2. This must come
        // before super.setRenderer, which fixes the context version.
        when (glVersion) {
            GlVersion.V11 -> setEGLContextClientVersion(1)
            else -> setEGLContextClientVersion(2)
        }

        super.setRenderer(renderer)
        if (renderer is GlRenderer) {
            this.renderer = renderer
            this.renderer!!.glVersion = this.glVersion

            // set rendering mode to on request
            renderMode = RENDERMODE_WHEN_DIRTY

            // rendererSet guards the non-null assertions in onDetachedFromWindow and onTouchEvent.
            rendererSet = true
        } else {
            ThrowHelpers.illegalArgument("Invalid type of renderer")
        }
    }

    override fun onDetachedFromWindow() {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 5) {
            (Logger.delegate ?: LoggerDefault)
                .warn(Logger.tagFor(category, null), "onDetachedFromWindow()", null)
        }
        super.onDetachedFromWindow()

        // notify renderer about detaching
        if (rendererSet) {
            renderer!!.onViewDetached()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (rendererSet) {
            // requestRender is needed because in RENDERMODE_WHEN_DIRTY no frame is drawn after a
            // consumed touch until one is requested.
            if (renderer!!.onTouch(event)) {
                requestRender()
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
