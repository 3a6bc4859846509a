/*
 * Describes a photo by id, md5 digest, length, caption and caption language.
 */
package app.drarino.request

data class UploadMetadataRequest(
  val id: Long,
  val md5: String,
  val length: Int,
  val caption: String,
  val captionLanguage: String
)
