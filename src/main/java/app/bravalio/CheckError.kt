/*
 * An UploadState case that carries only a message string.
 */
package app.bravalio

internal data class CheckError(val message: String) : UploadState()
