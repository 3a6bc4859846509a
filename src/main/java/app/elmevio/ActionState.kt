package app.elmevio

/**
 * Action of the track editor in progress: what it does, the track point it starts at and, for
 * actions over a range ([ElmeVioAction2.getNeedsSecondPoint]), the second point picked by the user.
 *
 * @property type the action
 * @property firstIndex index of the track point the action starts at
 * @property secondIndex index of the second track point, -1 while none is picked
 * @property text hint shown in the action toolbar
 */
data class ActionState(
    @JvmField val type: ElmeVioAction2,
    @JvmField val firstIndex: Int,
    @JvmField val secondIndex: Int = -1,
    @JvmField val text: CharSequence? = null,
) {

    /** Icon of the confirm button. */
    val icon: Int
        get() = type.iconRes
}
