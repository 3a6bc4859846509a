package com.dradenia.locus.data.tracks.style

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import locus.api.objects.styles.GeoDataStyle
import map.overlay.LineStyleDrawable

/**
 * View with preview of line style.
 */
class LineStyleOverview @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Access to base style for this item.
     */
    var style: GeoDataStyle? = null
        private set

    /**
     * Internal drawable that should represents defined style.
     */
    private var styleDrawable: LineStyleDrawable? = null

    /**
     * Assign defined style to view and initialize internal elements.
     * @param style defined style.
     * @param fromFolder <code>true</code> if style if from <code>GeoDataFolder</code> object.
     */
    fun setStyle(style: GeoDataStyle?, fromFolder: Boolean) {
        // The new style is stored even when it has no line style; in that case the previous
        // drawable is kept and still drawn.
        this.style = style
        val lineStyle = style?.lineStyle
        if (lineStyle != null) {
            styleDrawable = LineStyleDrawable(lineStyle, fromFolder)
        }

        // refresh view
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        styleDrawable?.let {
            // Enabled state and bounds are applied on every draw, so toggling isEnabled or
            // resizing shows after the next redraw.
            it.enabled = isEnabled
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
        }
    }
}
