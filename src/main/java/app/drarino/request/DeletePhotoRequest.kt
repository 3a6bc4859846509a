/*
 * Identifies the photo to delete by its string id.
 */
package app.drarino.request

data class DeletePhotoRequest(val id: String)
