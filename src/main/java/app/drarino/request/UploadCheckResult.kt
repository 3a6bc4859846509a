/*
 * Holds a yes-or-no upload decision together with a message.
 */
package app.drarino.request

data class UploadCheckResult(
  val upload: Boolean,
  val message: String
)
