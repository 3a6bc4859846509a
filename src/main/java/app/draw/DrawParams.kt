package app.draw

import android.graphics.Paint
import app.map.action.MapContent

/**
 * Flags and paint for one drawing pass. As a data class it compares by value, and variants can be
 * made with copy().
 */
data class DrawParams(

    /** A flag for drawing the base shape. */
    @JvmField val drawBase: Boolean,

    /** A flag for drawing a highlighter. */
    @JvmField val drawHighlight: Boolean,

    /** A flag indicating that symbols should be drawn. */
    @JvmField val drawSymbols: Boolean,

    /** A flag indicating that outline of shapes should be drawn.  */
    @JvmField val drawOutline: Boolean,

    /** A flag indicating that areas should be filled. */
    @JvmField val drawFill: Boolean,

    /** Paint used for drawing symbols. */
    @JvmField val paintForSymbols: Paint,

    /** Basic width of drawing lines. */
    @JvmField val baseWidth: Float,

    /** A flag for set coloring simple. */
    @JvmField val coloringSimple: Boolean,

    /** Map content, may be null. */
    @JvmField val mapContent: MapContent?,

    )
