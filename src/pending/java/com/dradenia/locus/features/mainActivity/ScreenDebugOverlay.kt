/*
 * Draws the outline of every polygon in the geometry most recently passed to read, on a view
 * stretched over the activity's content. G_ must run before read or drawing, because it creates
 * debugView and attaches it to the content root. Each read call stores the result of
 * geometry.write() as an ekm and schedules a redraw. A lone eks is wrapped in a one-element ekm.
 * onDraw then strokes the stored screen one polygon at a time, and read returns its input
 * unchanged.
 */
package com.dradenia.locus.features.mainActivity

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import com.dradenia.locus.features.mainActivity.components.MacBase
import app.screen.ContentViews
import o.SAAuthenticationToken
import app.base2.MainActivityBase
import o.ejX
import o.ekg
import o.ekm
import o.eks
import weltatra.android.locus.core.utils.DisplayUtils
import o.setUserProperty

/**
 * Debug overlay that outlines the polygons of the current screen geometry.
 */
class ScreenDebugOverlay protected constructor(host: MainActivityBase) : MacBase(host) {

    /**
     * lateinit, so reading it before G_ has run throws UninitializedPropertyAccessException.
     */
    private lateinit var debugView: DebugView
    /**
     * Stays null until the first read; while null, onDraw draws nothing.
     */
    private var screen: ekm? = null

    public override fun G_() {
        debugView = DebugView()
        val root: ViewGroup = ContentViews.getContentView(`MediaSessionCompat$Token`() as Activity)
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the overlay fills the content root in both
        // width and height.
        root.addView(debugView, -1, -1)
    }

    override fun read(geometry: ejX): ejX {
        // Any geometry that is not an ekm must yield an eks from write(), or the cast throws
        // ClassCastException.
        screen = when (geometry) {
            is ekm -> geometry.write() as ekm
            else -> ekm(arrayOf(geometry.write() as eks), ekg())
        }
        // Requests a new onDraw pass so the stored screen shows without waiting for another
        // redraw.
        debugView.invalidate()
        return geometry
    }

    /**
     * Only the overlay is exposed, so MacBase's show, hide and D_ act on this single view.
     */
    override fun write(): Array<View> = arrayOf(debugView)

    private inner class DebugView : View(`MediaSessionCompat$Token`() as Context) {

        override fun onDraw(canvas: Canvas) {
            val s = screen ?: return

            // A new stroke-only Paint is built on every draw, with its 4 dp width converted to
            // pixels for the display.
            val paint = Paint().apply {
                style = Paint.Style.STROKE
                color = setUserProperty.write_3.addOnConfigurationChangedListener()
                strokeWidth = DisplayUtils.dpToPx(4.0f)
            }

            SAAuthenticationToken.`MediaBrowserCompat$CustomActionResultReceiver`("onDraw(), screen: $s")
            // n polygons are read by index from 0 to n - 1.
            val n = s.ResultReceiver()
            for (i in 0 until n) {
                val poly = s.RemoteActionCompatParcelizer(i) as eks
                SAAuthenticationToken.`MediaBrowserCompat$CustomActionResultReceiver`("  poly: $poly")
                val path = Path().apply {
                    // The path starts at vertex 0, so each polygon needs at least one vertex.
                    moveTo(
                        poly.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()[0].`MediaBrowserCompat$CustomActionResultReceiver`.toFloat(),
                        poly.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()[0].IconCompatParcelizer.toFloat()
                    )
                    for (j in 1 until poly.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`().size) {
                        lineTo(
                            poly.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()[j].`MediaBrowserCompat$CustomActionResultReceiver`.toFloat(),
                            poly.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()[j].IconCompatParcelizer.toFloat()
                        )
                    }
                    // Closes the outline back to the first vertex; for a triangle A, B, C the path
                    // is moveTo A, then lineTo B, C and A.
                    lineTo(
                        poly.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()[0].`MediaBrowserCompat$CustomActionResultReceiver`.toFloat(),
                        poly.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`()[0].IconCompatParcelizer.toFloat()
                    )
                }
                canvas.drawPath(path, paint)
            }
        }
    }
}
