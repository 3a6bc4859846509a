/*
 * Draws a 1 dp divider, inset on both sides and set at a configurable top offset, above its text.
 * It can also indent the text with an empty left drawable sized to the indent. Turning the line on
 * adds the divider offset to the top padding captured at construction.
 */
package com.dradenia.android.library.core.gui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import app.context.ResourceUtils
import app.graphics.IconBuilder as DrawableBuilder
import weltatra.android.locus.R
import app.locus.util.AppHelpers as DrawableTintUtils

/**
 * Convenience class for sub-header and option to draw divider line.
 */
class SubHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextViewEx(context, attrs, defStyleAttr) {

    // specify if divider line should be drawn
    private var drawLine = false
    // default top padding
    private var basePaddingTop = 0
    // line paint
    private var dividerPaint: Paint
    // divider extra padding
    private var dividerPadding: Int

    // top offset of the divider line
    private var dividerOffset: Int = 0

    /**
     * Indent defined by left Drawable
     */
    var textLeftIndent: Int = 0
        set(value) {
            // Every assignment, including the attribute read in init, rebuilds the left drawable.
            field = value
            updateIndentDrawable()
        }

    init {
        this.dividerPadding = ResourceUtils.getDimenPixels(
                R.dimen.divider_side_padding)

        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dividerPaint.style = Paint.Style.STROKE
        // In the layout editor the stroke width and theme color are skipped, so the paint keeps
        // its defaults.
        if (!isInEditMode) {
            dividerPaint.strokeWidth = DensityUtils.dpToPx(1f).toFloat()
            dividerPaint.color = ResourceUtils.getThemeColor(R.attr.colorDivider)
        }

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SubHeader)
            // Index 0 is the indent, 1 the divider toggle and 2 the divider offset. The current
            // values serve as defaults.
            textLeftIndent = a.getDimensionPixelSize(0, textLeftIndent)
            drawLine = a.getBoolean(1, drawLine)
            dividerOffset = a.getDimensionPixelSize(2, dividerOffset)
            a.recycle()
        }

        // Captured before setDrawLine adds the offset, so toggling the line never adds the offset
        // twice.
        basePaddingTop = paddingTop
        // update padding
        setDrawLine(drawLine)
    }

    /**
     * A positive indent sets an empty drawable scaled to that size on the left. Zero or below
     * clears all four compound drawables.
     */
    fun updateIndentDrawable() {
        if (textLeftIndent > 0) {
            val builder = DrawableBuilder()
            builder.imageRes = -1
            builder.imageRes = R.drawable.var_empty
            val d = builder.createDrawable()
            DrawableTintUtils.scaleDrawableBounds(d, textLeftIndent)
            setCompoundDrawables(d, null, null, null)

        } else {
            setCompoundDrawables(null, null, null, null)
        }

        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // check if should be line draw
        if (drawLine) {
            // Drawn before the text, at y = dividerOffset. With offset 8 the line sits at y 8 and
            // the text begins at base padding + 8.
            canvas.drawLine(dividerPadding.toFloat(), dividerOffset.toFloat(),
                    (width - dividerPadding).toFloat(), dividerOffset.toFloat(),
                    dividerPaint)
        }
        super.onDraw(canvas)
    }

    fun setDrawLine(drawLine: Boolean) {
        // check line draw
        if (drawLine) {
            setPadding(paddingLeft, basePaddingTop + dividerOffset,
                    paddingRight, paddingBottom)
        } else {
            setPadding(paddingLeft, basePaddingTop,
                    paddingRight, paddingBottom)
        }
        // save draw line
        this.drawLine = drawLine
        updateIndentDrawable()
    }

    companion object {
        const val defaultValue: Int = 0
    }
}
