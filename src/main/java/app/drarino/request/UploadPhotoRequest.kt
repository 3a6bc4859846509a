/*
 * Pairs an UploadMetadata with the local photo file it applies to.
 */
package app.drarino.request

import java.io.File

data class UploadPhotoRequest(
  val uploadMetadata: UploadMetadata,
  val photoFile: File
)
