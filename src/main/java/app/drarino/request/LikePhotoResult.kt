/*
 * Reports a media item's like count and whether the user has liked it.
 */
package app.drarino.request

data class LikePhotoResult(
  val mediaUuid: String,
  val likesCount: Int,
  val likedByUser: Boolean
)
