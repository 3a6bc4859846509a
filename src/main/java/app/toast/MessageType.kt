package app.toast

import androidx.annotation.ColorInt

/**
 * Kind of a message: its colour (the background of the message and the tint of its icons) and
 * whether it is shown at the top of the screen instead of the bottom.
 */
enum class MessageType(@JvmField @ColorInt val color: Int, @JvmField val top: Boolean) {
    /** Neutral information. */
    INFO(0xFF323232.toInt(), false),
    /** Neutral information, shown at the top. */
    INFO_TOP(0xFF323232.toInt(), true),
    /** Something did not go as the user wanted. */
    WARNING(0xFFE65100.toInt(), false),
    /** A warning shown at the top. */
    WARNING_TOP(0xFFE65100.toInt(), true),
    /** A failure or a problem that needs attention. */
    ALERT(0xFFC62828.toInt(), false),
    /** A notice that asks the user to act, in the accent colour. */
    SPECIAL(0xFF1565C0.toInt(), false),
    /** A highlighted notice on a coloured background at the top. */
    TOP_BG_COLOR(0xFF00897B.toInt(), true),
    /** A highlighted notice on a coloured background at the bottom. */
    BOTTOM_BG_COLOR(0xFF00897B.toInt(), false),
}
