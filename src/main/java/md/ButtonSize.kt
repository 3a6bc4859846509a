package md

/**
 * Size of a button in a ButtonsBar: a share [weight] of the bar when it is above 0, else a fixed
 * [width] in px; [padding] in px on every side, or below 0 for the bar's own button padding.
 */
class ButtonSize(
    val width: Int,
    val weight: Float,
    val padding: Int
)
