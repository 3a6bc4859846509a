/*
 * Holds the url, method, key, policy, signature and content types that UploadPhotoRequest pairs
 * with a photo file.
 */
package app.drarino.request

data class UploadMetadata(
    val url: String,
    val method: String,
    val contentType: String,
    val key: String,
    val successActionRedirect: String,
    val policy: String,
    val signature: String,
    val awsAccessKeyId: String,
    val photoContentType: String
)
