/*
 * Draws a translucent black layer over the whole view and cuts a soft-edged transparent circle
 * into it at holeX, holeY. Each onDraw fills the canvas, clears a disc 1.25 times holeRadius wide,
 * then paints a cached radial gradient over that disc so the hole fades into the shadow. Changing
 * the hole's position or radius drops the cached gradient, so the next draw rebuilds it.
 */
package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.context.DisplayUtils
import app.graphics.ColorUtils
import app.ui4.ViewActionTask

/**
 * Overlay layer filled with a shadow color, with a transparent
 * circular hole at the given position.
 */
class ShadowOverlayView : View {

    private val paint: Paint
    private val clearMode: PorterDuffXfermode
    /**
     * Cached shader for the hole's edge, rebuilt lazily in onDraw whenever it is null.
     */
    private var gradient :RadialGradient? = null

    var holeRadius = 0f
        set(value) {
            field = value
            gradient = null
        }
    var holeX = 0f
        set(value) {
            field = value
            gradient = null
        }
    var holeY = 0f
        set(value) {
            field = value
            gradient = null
        }

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(ctx: Context, attrs: AttributeSet?, defaultStyle: Int) : super(ctx, attrs, defaultStyle) {
        this.post(ViewActionTask(2, this))
        val color = ColorUtils.withAlpha(Color.BLACK, 100)
        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.paint.color = color
        this.paint.style = Paint.Style.FILL
        this.clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        this.holeRadius = DisplayUtils.getDpPixels2(80.0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The paint is reused between passes, so the clear mode and gradient left over from the
        // last draw are reset before the full fill.
        paint.xfermode = null
        paint.shader = null
        //Fill region
        canvas.drawPaint( paint )

        // A hole at (0, 0) means no hole, so only the shadow fill is drawn.
        if (holeX == 0f && holeY == 0f) return
        // With a holeRadius of 80 px, r is 100: the gradient is clear up to 64 px (stop 0.8),
        // fades to black at 80 px, and the clamped black fills the ring out to 100 px, matching
        // the surrounding fill.
        val r = holeRadius * 1.25f
        val x = holeX
        val y = holeY
        paint.xfermode = clearMode
        canvas.drawCircle(x, y, r, paint)
        gradient ?: let {
            gradient = RadialGradient(holeX, holeY, holeRadius, intArrayOf(0,0,Color.BLACK), floatArrayOf(0f,holeRadius/ r,1f), Shader.TileMode.CLAMP)
        }
        paint.xfermode = null
        paint.shader = gradient
        canvas.drawCircle(x, y, r, paint)
    }
}
