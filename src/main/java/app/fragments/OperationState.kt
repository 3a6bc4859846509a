package app.fragments

/**
 * The visibility a view ends up in, as GeoHelper.toVisibility reads it from an Android
 * visibility value (View.VISIBLE, View.INVISIBLE, View.GONE).
 */
enum class OperationState {
    VISIBLE,
    INVISIBLE,
    GONE
}
