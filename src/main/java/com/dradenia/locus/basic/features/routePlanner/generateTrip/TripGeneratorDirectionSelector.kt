/*
 * Draws a ring with an arrow at the view's centre, shifted by the map camera's pixel offset, and
 * rotates the arrow to lastAngle. Dragging that starts inside the ring sets lastAngle from the
 * touch position. While attached, the view listens to the camera state so camera changes redraw
 * it. It also collects lastAngle, so a value set from outside redraws it too. onDraw computes the
 * centre and radius that onTouchEvent hit-tests against, so a touch that comes before the first
 * draw is measured against zeros.
 */
package com.dradenia.locus.basic.features.routePlanner.generateTrip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.withRotation
import app.context.DisplayUtils
import app.graphics.ThemeColors
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.map.camera.CameraListener
import app.map.camera.CameraState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Circle with an arrow that the user rotates by dragging to pick a direction.
 */
class TripGeneratorDirectionSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle), CameraListener {
    /**
     * Created in onAttachedToWindow and cancelled and cleared on detach, so collection of
     * lastAngle only runs while the view is attached.
     */
    private var job: CoroutineScope? = null
    /**
     * Resolved once in init, so the listener is added to and removed from the same camera state
     * even if the current map instance changes later.
     */
    private val eventBus: CameraState

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeColors.getOutlineColor()
        style = Paint.Style.STROKE
        strokeWidth = DisplayUtils.getDpPixels2(2f)
    }
    private val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeColors.getHighlightColor()
        style = Paint.Style.STROKE
        strokeWidth = DisplayUtils.getDpPixels2(4f)

        setShadowLayer(
            DisplayUtils.getDpPixels2(3f),
            0f, 0f, Color.WHITE
        )
    }

    /**
     * centerX, centerY and radius are recomputed on every draw and read by onTouchEvent, so
     * hit-testing matches the last ring drawn.
     */
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    /**
     * Arrow angle in degrees, clockwise from straight up: 0 points up and 90 points right.
     */
    var lastAngle: MutableStateFlow<Float> = MutableStateFlow(0f)

    private var dragging = false

    init {
        isClickable = true

        eventBus = (MapContent.currentInstance ?: LocusUtils.getMapState()).cameraState
    }

    override fun onCameraChanged2(type: Int) {
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        eventBus.listeners.addIfAbsent(this)

        // Main.immediate keeps the collector's invalidate() calls on the main thread.
        val job2 = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        job2.launch {
            lastAngle.collect { invalidate() }
        }

        job = job2
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        eventBus.listeners.remove(this)

        job?.let { it.cancel() }
        job = null
    }

    @SuppressLint("MissingSuperCall")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        centerX = width / 2f + (MapContent.currentInstance ?: LocusUtils.getMapState()).cameraState.pixelShiftX
        centerY = height / 2f + (MapContent.currentInstance ?: LocusUtils.getMapState()).cameraState.pixelShiftY
        // For example, a 400 by 300 view gets a radius of 75 and an arrowhead stroke length of
        // 12.5.
        radius = minOf(width, height) / 4f

        val needleLength = radius / 6f

        canvas.drawCircle(centerX, centerY, radius, ringPaint)

        val angle = lastAngle.value.toFloat()
        // The arrow is drawn pointing up and then rotated clockwise about the centre, which is why
        // lastAngle is measured from up.
        canvas.withRotation(angle, centerX, centerY) {
            drawLine(centerX, centerY, centerX, centerY - radius, needlePaint)
            drawLine(
                centerX, centerY - radius,
                centerX - needleLength, centerY - radius + needleLength, needlePaint
            )
            drawLine(
                centerX, centerY - radius,
                centerX + needleLength, centerY - radius + needleLength, needlePaint
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = event.x - centerX
        val dy = event.y - centerY

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // start dragging only when touched inside the circle
                dragging = Math.sqrt((dy * dy + dx * dx).toDouble()) < this.radius
                // Returning true only for a touch inside the ring keeps the move events coming for
                // this gesture. A touch outside it returns false.
                return dragging
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    // atan2 measures radians from the +x axis with screen y pointing down. The
                    // constant turns that into degrees and +90 moves zero to straight up. A touch
                    // right of centre gives 0 + 90 = 90, and one above gives -90 + 90 = 0. Results
                    // range from -90 to 270.
                    lastAngle.value = (Math.atan2(dy.toDouble(), dx.toDouble()).toFloat() * 57.29577951308232 + 90.0).toFloat()
                    invalidate()
                    return true
                }
            }

            MotionEvent.ACTION_UP -> {
                dragging = false
            }
        }
        // Any event not consumed above falls through to the standard View handling.
        return super.onTouchEvent(event)
    }
}
