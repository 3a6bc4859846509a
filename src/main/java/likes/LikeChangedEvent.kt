package likes

/**
 * Posted on the app's event bus once the server has changed the like of the item [mediaUuid]:
 * its new [likesCount] and whether the user now likes it ([likedByUser]).
 */
data class LikeChangedEvent(
    val mediaUuid: String,
    val likesCount: Int,
    val likedByUser: Boolean,
)
