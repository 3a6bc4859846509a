package textstyle

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import app.geometry2.Size2
import app.layout.compose.ErrorReporter
import app.maps.model.PaintHelper
import app.util15.MapUtils
import d4.ColorFormat
import d4.p_2
import d4.t0_2
import d4.t_2
import d4.u0
import d4.x0_2
import f4.e_2
import f4.g_2
import f4.h_2
import g3.g2_2
import g3.y_2
import r5.l_2

/**
 * Custom implementation of [TextPaint].
 */
internal class TextStylePaint(
    flags: Int,
) : TextPaint(flags) {

    // paint helper for utilities
    private var paintHelper: PaintHelper? = null

    /**
     * Provide paint helper for basic utilities.
     */
    fun getPaintHelper(): PaintHelper {
        // Created on first use and cached, so every later call returns the same helper bound to
        // this paint.
        return paintHelper ?: PaintHelper(this).also {
            paintHelper = it
        }
    }

    // text color
    fun setTextColor(color: Int) {
        // textColor starts at 0, so a first call with color 0 returns here without touching the
        // helper.
        if (color == textColor) {
            return
        }
        // The helper is updated before textColor is stored, so if it throws, the next call with
        // the same color tries again.
        getPaintHelper().setBlendMode(color)
        textColor = color
    }

    // currently applies color
    private var textColor: Int = 0

    /**
     * Sets current text brush.
     */
    fun setBrush(brush: p_2?, size: Long, alpha: Float) {
        // Clearing the cached brush and size makes the next shader brush rebuild its shader even
        // if it equals the old one.
        if (brush == null) {
            shaderState = null
            this.brush = null
            shaderSize = null
            shader = null
            return
        }

        // A solid brush goes through setColor, which also drops any shader state left by an
        // earlier shader brush.
        if (brush is x0_2) {
            val scaledColor = MapUtils.scaleLength(alpha, brush.a)
            setColor(scaledColor)
            return
        }

        if (brush is t0_2) {
            // Recreate shader only if size or brush changed
            if (this.brush != brush || shaderSize?.packedValue != size) {
                // skip unspecified size
                if (size != 9205357640488583168L) {
                    // With an unspecified size nothing is rebuilt, and the shader already held,
                    // which may be null or from another brush, is applied below.
                    this.brush = brush
                    shaderSize = Size2(size)
                    shaderState = g2_2.b {
                        brush.createShader(size)
                    }
                }
            }

            // apply shader
            val helper = getPaintHelper()
            helper.setShader(shaderState?.value)
            // Dropping the cached color keeps the same-color check in setColor from skipping a
            // later switch back to a solid color while this shader is still set.
            color = null

            // apply alpha
            ShaderAlpha.apply(this, alpha)
            return
        }

        // Any other brush type is reported and leaves the paint unchanged.
        ErrorReporter.reportError()
        return
    }

    // remember some states to not update them when not needed
    private var shaderState: y_2<Shader>? = null
    private var shaderSize: Size2? = null
    private var brush: p_2? = null

    /**
     * Set new color.
     */
    fun setColor(color: Long) {
        // check current color and not changed
        this.color?.let { c ->
            if (c.a == color) {
                // An unchanged color leaves any shader state as it is.
                return
            }
        }

        // handle only correct colors (16 marks an unspecified color)
        if (color != 16L) {
            // update internal values
            this.color = t_2(color)

            // set new values
            setColor(ColorFormat.toArgb(color))

            // reset possible brush state
            shaderState = null
            // With brush cleared, the next shader brush always fails the equality check and gets a
            // fresh shader.
            brush = null
            shaderSize = null
            shader = null
        }
    }

    // colors that are currently set
    private var color: t_2? = null

    /**
     * Sets current text draw style.
     */
    fun setDrawStyle(style: e_2?) {
        // handle only change of styles
        if (style == null || drawStyle == style) {
            // Null is ignored and keeps the previous style.
            return
        }
        // Stored before the type checks, so an unrecognised style is reported only once until a
        // different style arrives.
        drawStyle = style

        // fill style
        if (style == g_2.a) {
            // Only the Paint style changes; cap, join, miter and path effect from an earlier
            // stroke style stay on the paint.
            this.style = Paint.Style.FILL
            return
        }

        // stroke style
        if (style is h_2) {
            // initialize style
            getPaintHelper().setStrokeStyleType(1)

            // set cap
            getPaintHelper().setStrokeCap(style.a)

            // set join
            (getPaintHelper().paint as Paint).strokeMiter = style.b
            getPaintHelper().setStrokeJoin(style.d)

            // align
            getPaintHelper().setStrokeAlign(style.c)

            // set path effect
            getPaintHelper().setPathEffect(style.e)
            return
        }

        // unexpected statement
        ErrorReporter.reportError()
    }

    // last stored draw style
    private var drawStyle: e_2? = null

    /**
     * Updates current shadow layer via [Paint.setShadowLayer]
     */
    fun setShadow(shadow: u0?) {
        // skip if not set or the same
        if (shadow == null || this.shadow == shadow) {
            return
        }
        // Below, a radius c of 0 becomes Float.MIN_VALUE because setShadowLayer removes the layer
        // at radius 0. b packs the x offset's float bits in its high 32 bits and y in its low 32
        // bits, e.g. bits(2f) shl 32 or bits(3f) gives dx 2, dy 3.
        this.shadow = shadow

        // clear shadow layer
        if (shadow == u0.d) {
            clearShadowLayer()
            return
        }

        // update shadow layer
        setShadowLayer(
            if (this.shadow!!.c == 0f) Float.MIN_VALUE
            else this.shadow!!.c,
            Float.fromBits((this.shadow!!.b shr 32).toInt()),
            Float.fromBits((this.shadow!!.b and 0xffffffffL).toInt()),
            ColorFormat.toArgb(this.shadow!!.a)
        )
    }

    // current shadow
    private var shadow: u0? = null

    /**
     * Updates the decoration of the paint.
     */
    fun setDecoration(decoration: l_2?) {
        // check parameter
        if (decoration == null || this.decoration == decoration) {
            return
        }
        // (a or n) == a holds only when bit n is already set: a = 3 turns on both flags, a = 2
        // only strike-through.
        this.decoration = decoration

        // set underline (bit 1) and line through (bit 2)
        isUnderlineText = (decoration.a or 1) == decoration.a
        isStrikeThruText = (this.decoration!!.a or 2) == this.decoration!!.a
    }

    // current style decoration
    private var decoration: l_2? = null
}
