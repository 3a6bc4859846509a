package com.dradenia.locus.basic.features.trackCharts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import chartmodel.Stripe
import weltatra.android.locus.core.utils.DisplayUtils as Dimensions
import app.context.ResourceUtils as StringResources
import weltatra.android.locus.R
import theme.Colors

/**
 * Component for displaying and managing segments on a track.
 */
class TrackSegmentsStripeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // table with current segments
    private val stripes: MutableList<Stripe> = ArrayList<Stripe>()

    // color for undefined segments (to fill)
    private var colorUndefined = 0
    /**
     * One paint is reused for the background and every stripe, so its color is set before each
     * draw.
     */
    private val stripePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // selection marker
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Colors.colorAccent()
        strokeWidth = Dimensions.dpToPx(2f)
    }
    private val labelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Colors.colorTextLight
        strokeWidth = Dimensions.dpToPx(2f)
        textAlign = Paint.Align.CENTER
        textSize = Dimensions.dpToPx(12f)
    }
    /**
     * Negative means no selection; no line or label is drawn.
     */
    private var selectionDistance: Double = -1.0

    // total length of current segments track
    private var totalLength = 0.0

    // interface listener that informs about user taps
    var selectionListener: ((Double) -> Unit)? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // prepare basic data
        val scale = totalLength / width
        val minWidth = Dimensions.dpToPx(1f)

        // start with filling canvas with color for undefined
        stripePaint.apply {
            color = colorUndefined
        }
        // The background shows the undefined color in gaps and under skipped narrow segments.
        canvas.drawRect(
            0f, 0f,
            width.toFloat(), height.toFloat(),
            stripePaint
        )

        // keep information about selected segment
        var selectedSegment: Stripe? = null

        // draw available indices
        stripes.forEach { segment ->
            // get information about segment borders
            val distance = segment.length
            val segmentStart = segment.start
            var segmentEnd = segmentStart + distance

            // check if this is segment for selected distance
            if (selectionDistance >= 0 &&
                selectionDistance >= segmentStart &&
                selectionDistance < segmentStart + distance) {
                selectedSegment = segment
            }

            // generate rectangle
            val left = (segmentStart / scale).toFloat()
            val right = (segmentEnd / scale).toFloat()
            val diff = right - left
            // Segments narrower than 1dp are skipped; the undefined background shows instead.
            if (diff < minWidth) {
                // ignore that segment for better readability
                return@forEach
            }

            // draw rectangle
            stripePaint.color = segment.color
            canvas.drawRect(
                left, 0f,
                right, height.toFloat(),
                stripePaint
            )
        }

        // draw line for selection
        if (selectionDistance >= 0f) {
            // generate line
            val selectX = ((selectionDistance / totalLength) * width).toFloat()
            canvas.drawLine(
                selectX, 0f,
                selectX, height.toFloat(),
                linePaint
            )

            // if there is available selected segment, draw it's label
            selectedSegment?.let { segment ->
                // prepare label info
                val label = StringResources.getStringRes(segment.labelRes)
                val labelBound = Rect().apply {
                    labelPaint.getTextBounds(label, 0, label.length, this)
                }
                val componentPadding = StringResources.getDimenPixels(R.dimen.component_padding)
                val labelPadding = StringResources.getDimenPixels(R.dimen.component_padding_quarter)

                // calculate label width
                val labelHalfWidth = labelBound.width() + (2 * labelPadding)

                // draw label background next to the selection
                val rectCorner = Dimensions.dpToPx(2f)
                // The label goes on the side with more room: to the right of the line in the left
                // half, to the left of it otherwise.
                val rectLeft = when {
                    // label on left or right?
                    selectX < (width / 2f) -> selectX + componentPadding
                    else -> selectX - (2 * componentPadding + labelHalfWidth)
                }
                val rectTop = (height / 2f) - labelBound.height() / 2f - labelPadding
                val rectBottom = (height / 2f) + labelBound.height() / 2f + labelPadding
                canvas.drawRoundRect(
                    rectLeft, rectTop,
                    rectLeft + labelHalfWidth, rectBottom,
                    rectCorner, rectCorner,
                    linePaint
                )

                // draw label
                canvas.drawText(
                    label, 0, label.length,
                    rectLeft + (labelHalfWidth / 2f),
                    (height / 2f) + labelPaint.descent(), labelPaint
                )
            }
        }
    }

    /**
     * Returning true for every event keeps move events coming after the down event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // return true to guarantee that we will receive even for next move events.
        val listener = selectionListener
        if (listener != null) {
            // Example: x = 250 on width 1000 with totalLength 4000 gives 1000.
            selectionDistance = (event.x / width) * totalLength
            listener.invoke(selectionDistance)
        } else {
            // Without a listener, any touch clears the selection.
            selectionDistance = -1.0
        }

        // we have accepted event
        return true
    }

    // Public section

    /**
     * Set the selection marker on active part of views.
     * @param dist distance in meters of selected marker
     */
    fun setSelection(dist: Double) {
        // store current selection and update this view
        selectionDistance = dist

        // redraw this component
        postInvalidate()
    }

    /**
     * Set data to be displayed into view.
     */
    fun setStripes(newStripes: List<Stripe>, totalLength: Double, colorUndefined: Int) {
        // copy results to expected variables
        stripes.clear()
        // The stripes are copied into this view's own list, so later changes to the caller's list
        // do not affect drawing.
        stripes.addAll(newStripes)
        this.totalLength = totalLength
        this.colorUndefined = colorUndefined

        // process content to update this view
        postInvalidate()
    }
}
