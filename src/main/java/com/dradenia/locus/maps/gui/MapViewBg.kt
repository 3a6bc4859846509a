/*
 * Draws a MapContent onto a plain Android view: the map data first, then a position marker and any
 * pending overlays. onDraw first checks that the given content is the current map instance. Then,
 * while holding MapContent.lock, it checks that the content has a screen view and is initialized.
 * If either check fails, it logs a warning and draws nothing. After a successful draw it notifies
 * a copy of the listener list through onReset. It then takes a screen position from the active
 * selection item or from the camera location, queues the shared location overlay at that position
 * and draws all pending overlays.
 */
package com.dradenia.locus.maps.gui

import android.content.Context
import android.graphics.Canvas
import android.view.View
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import app.map.action.MapContent
import app.dispatch7.ExportScope
import app.locus.util2.LocusUtils
import app.context.ResourceUtils

/**
 *  View which purpose is to draw [MapContent].
 */
class MapViewBg(context: Context, val mapContent: MapContent, val displayMode: ExportScope) :
    View(context) {
    
    /**
     * In ONLY_DATA mode no background color is set here, so only the map content is painted.
     */
    init {
        // set default background color
        if (displayMode != ExportScope.ONLY_DATA) {
            setBackgroundColor(ResourceUtils.getThemeColor(android.R.attr.colorBackground))
        }
    }
    
    override fun onDraw(canvas: Canvas) {
        // get data
        val mc = mapContent
        val mode = displayMode
        val w = width
        val h = height
        
        // usually it will draw map data
        // but checks if map was fully initialized
        if ((MapContent.currentInstance ?: LocusUtils.getMapState()) !== mc) {
            // 5 = warning priority
            if (LogCategory.CORE.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).w(
                    Logger.getTag(LogCategory.CORE, null),
                    "drawMap($w, $h, $canvas), attempt to draw inactive content",
                    null
                )
            }
            // Content that is not the current instance is skipped silently apart from the log
            // entry, so the view simply shows its background for this frame.
            return
        }
        
        // The readiness check and the drawing run under the same lock, so other code that takes
        // MapContent.lock cannot change the content between the check and the draw.
        synchronized(MapContent.lock) {
            
            if (mc.mapScreenView == null || !mc.isInitialized) {
                if (LogCategory.CORE.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.getTag(LogCategory.CORE, null),
                        "drawMap($w, $h, $canvas), cannot draw map, init: ${mc.initialized}, view: ${mc.mapScreenView}",
                        null
                    )
                }
                return
            }
            
            // try to draw map
            if (mc.drawMapContent2(mode, canvas, w, h)) {
                // fire onReset event for listeners
                val listeners = synchronized(mc.mapListeners) {
                    // The listeners are copied under their own lock so that onReset can be called
                    // without holding it, and a listener that changes mapListeners does not
                    // disturb this loop.
                    mc.mapListeners.toList()
                }
                for (listener in listeners) {
                    listener.onReset()
                }
                
                // draw item which is currently active
                var isPosDefined: Boolean
                var pos: FloatArray? = null
                val selection = mc.mapSelection
                val activeIndex = selection.activeIndex
                // A negative activeIndex means nothing is selected, and getPoint may also yield no
                // point, so in both cases c3 stays null.
                val c3 = if (activeIndex >= 0) {
                    selection.items.getPoint(activeIndex)?.location
                } else {
                    null
                }
                if (c3 != null) {
                    // With a selected item, the marker follows it only when the magnifier
                    // preference is on. If the preference is off and location is enabled, for
                    // example, isPosDefined stays false and the camera location below replaces
                    // pos.
                    isPosDefined = Prefs.mapShowMagnifierMapSelection.get() as Boolean
                    pos = mc.cooTransform.locationToPixels(c3)
                } else {
                    isPosDefined = false
                }
                
                // draw GPS position (if defined and enabled)
                if (!isPosDefined && mc.locationState.isEnabled) {
                    // This uses the camera's location, not the selection, and it runs only when no
                    // selection position was accepted above.
                    pos = mc.cooTransform.locationToPixels(mc.cameraState.location)
                    isPosDefined = true
                }
                
                // draw GPS magnifier (if enabled in configuration)
                if (isPosDefined && pos != null) {
                    mc.lazyLocation.value.screenPosition = pos
                    // The same lazily created overlay object is reused every frame, with only its
                    // screen position updated before it joins the pending overlays drawn next.
                    mc.pendingOverlays.add(mc.lazyLocation.value)
                }
                // apply all registers overlays
                mc.drawPendingOverlays(canvas)
            }
        }
    }
}
