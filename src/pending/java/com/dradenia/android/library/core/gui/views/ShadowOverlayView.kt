package com.dradenia.android.library.core.gui.views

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
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import kl0.FontCache
import app.graphics.ColorUtils as ColorAlphaHelper

/**
 * View that draws a translucent shadow overlay with a transparent hole.
 * The shadow helps give extra prominence to the area of the hole.
 */
class ShadowOverlayView @JvmOverloads constructor(
        ctx: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(ctx, attrs, defStyleAttr) {

    private val clearXfermode: PorterDuffXfermode
    private val paint: Paint
    private var holeGradient: RadialGradient? = null

    /**
     * Returns the x center coordinate of the overlay hole
     */
    /**
     * Sets the x center coordinate of the overlay hole
     */
    var holeX: Float = 0.toFloat()
        set(x) {
            field = x
            // Clearing the cached gradient makes the next draw rebuild it for the new center or
            // radius.
            holeGradient = null
        }

    /**
     * Returns the y center coordinate of the overlay hole
     */
    /**
     * Sets the y center coordinate of the overlay hole
     */
    var holeY: Float = 0.toFloat()
        set(y) {
            field = y
            holeGradient = null
        }

    /**
     * Returns the radius of the overlay hole
     */
    /**
     * Sets the radius of the overlay hole
     */
    var holeRadius: Float = 0.toFloat()
        set(holeRadius) {
            field = holeRadius
            holeGradient = null
        }

    init {
        FontCache.initView(this)

        // Black at alpha 100 of 255 dims without hiding the content.
        val shadowColor = ColorAlphaHelper.withAlpha(Color.BLACK, 100)

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = shadowColor
        paint.style = Paint.Style.FILL

        clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        holeRadius = DensityUtils.dpToPx(80f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // draw translucent overlay
        paint.xfermode = null
        paint.shader = null
        // The whole view is filled with the translucent shadow before the hole is cut.
        canvas.drawPaint(paint)

        // draw hole overlay if available
        val holeX = holeX
        val holeY = holeY
        // A center of (0, 0) counts as unset, so only the plain overlay is drawn.
        if (holeX == 0f && holeY == 0f) {
            return
        }

        // The gradient spans holeRadius: transparent up to holeRadius/radius (0.8), black at
        // holeRadius, and CLAMP keeps black out to radius. For example, 80 px gives a clear area
        // to 64 px and black from 80 to 100 px.
        val radius = holeRadius * 1.25f

        // draw hole into translucent overlay
        paint.xfermode = clearXfermode
        // CLEAR erases the overlay pixels inside the circle.
        canvas.drawCircle(holeX, holeY, radius, paint)

        // draw gradient hole shadow
        if (holeGradient == null) {
            val holeRadius = this.holeRadius
            holeGradient = RadialGradient(
                    this.holeX, this.holeY, holeRadius,
                    intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.BLACK),
                    floatArrayOf(0f, holeRadius / radius, 1f),
                    Shader.TileMode.CLAMP
            )
        }
        canvas.drawCircle(this.holeX, this.holeY, radius,
                paint.also {
                    // xfermode is reset so the gradient paints over the cleared hole instead of
                    // erasing.
                    it.xfermode = null
                    it.shader = holeGradient
                })
    }
}
