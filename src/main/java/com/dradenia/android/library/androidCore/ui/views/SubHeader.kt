package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import app.views.SubHeaderFactory
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.graphics.IconBuilder
import app.locus.util.AppHelpers
import weltatra.android.locus.R

/**
 * Sub header view, to split list items.
 */
class SubHeader : com.dradenia.android.library.androidCore.ui.views.TextViewEx {

    /**
     * Space to be used to move text from left side of control.
     */
    var textLeftIndent = 0
        set(value) {
            field = value
            // Rebuilds the blank left drawable that produces the indent.
            updateCompoundDrawables()
        }

    /**
     * Value which says if line should be drawn on the top of the view or not.
     * Default value is set to 'false'.
     */
    @set:JvmName("applyDrawLine")
    var drawLine = false
        set(value) {
            // Padding is recomputed from basePaddingTop each time, so toggling never accumulates.
            // Example: base 8 and spacing 12 give 20 with the line.
            if (value) {
                setPadding(
                    paddingLeft, basePaddingTop + lineSpacing,
                    paddingRight, paddingBottom
                )
            } else {
                setPadding(
                    paddingLeft, basePaddingTop,
                    paddingRight, paddingBottom
                )
            }

            field = value
            updateCompoundDrawables()
        }

    /**
     * Setter form of [drawLine] that callers in both languages use.
     */
    fun setDrawLine(drawLine: Boolean) {
        this.drawLine = drawLine
    }

    /**
     * Same flag as [drawLine] under its boolean-style name.
     */
    var isDrawLine: Boolean
        get() = drawLine
        @JvmName("applyIsDrawLine")
        set(value) {
            drawLine = value
        }

    /**
     * Line spacing (in pixels).
     */
    private var lineSpacing = 0

    /**
     * Base top padding of view.
     */
    private val basePaddingTop: Int

    /**
     * Padding on the sides of text label.
     */
    private val dividerSidePadding:Int

    /**
     * Paint used for line drawing.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {
        dividerSidePadding = ResourceUtils.getDimenPixels(R.dimen.divider_side_padding)

        // init paint object
        linePaint.apply {
            style = Paint.Style.STROKE
            // In the layout editor only the stroke style is set, and resource lookups are skipped.
            if (!isInEditMode) {
                strokeWidth = DisplayUtils.getDpPixels2(1f)
                color = ResourceUtils.getThemeColor(R.attr.colorDivider)
            }
        }

        // read values from resources, line state is applied once base padding is known
        var lineEnabled = drawLine
        if (attrs != null) {
            val typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.SubHeader)
            textLeftIndent = typedArray.getDimensionPixelSize(0, textLeftIndent)
            lineEnabled = typedArray.getBoolean(1, lineEnabled)
            // Read before drawLine is applied at the end, so the first padding uses this spacing.
            lineSpacing = typedArray.getDimensionPixelSize(2, lineSpacing)
            typedArray.recycle()
        }
        // Captured after super applied the XML padding and before drawLine adds the line spacing.
        basePaddingTop = paddingTop
        this.drawLine = lineEnabled
    }

    /**
     * Update compound drawables.
     */
    private fun updateCompoundDrawables() {
        // A blank drawable scaled to the indent width pushes the text right. Zero or less removes
        // it.
        if (textLeftIndent > 0) {
            val drawable: Drawable =
                    IconBuilder().apply {
                        iconResId = -1
                        iconResId = R.drawable.var_empty
                    }.buildDrawable()
            // scale image to desired width (this will affect height as well to keep the image ratio)
            AppHelpers.scaleDrawableBounds(drawable, textLeftIndent)
            // set "empty" icon to position
            setCompoundDrawables(drawable, null, null, null)
        } else {
            // remove icon
            setCompoundDrawables(null, null, null, null)
        }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // draw separator line
        if (drawLine) {
            // Drawn at y = lineSpacing, inset by dividerSidePadding on both sides, before super so
            // the text paints on top.
            canvas.drawLine(dividerSidePadding.toFloat(), lineSpacing.toFloat(), (width - dividerSidePadding).toFloat(),
                    lineSpacing.toFloat(), linePaint)
        }
        super.onDraw(canvas)
    }

    companion object {

        /**
         * Inflates a primary sub-header that shows [title] and appends it to [parent]; with
         * [drawLine] a separator line is drawn above the text ([SubHeaderFactory.addSubHeader]).
         */
        @JvmStatic
        fun inflateSubHeader(context: Context, title: CharSequence, parent: ViewGroup, drawLine: Boolean): SubHeader =
            SubHeaderFactory.addSubHeader(context, title, parent, drawLine)
    }
}
