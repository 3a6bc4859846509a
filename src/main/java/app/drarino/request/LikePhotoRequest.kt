/*
 * Sets or clears a like on the media item with this uuid.
 */
package app.drarino.request

data class LikePhotoRequest(
  val mediaUuid: String,
  val like: Boolean
)
