/*
 * An ElmeVioEvent that carries the same fields UploadBravaLioPhotos.enqueueUpload takes, plus a
 * dismiss flag.
 */
package app.bravalio

import app.ui4.ElmeVioEvent

internal data class EnqueueUpload(
    val type: String?,
    val id: Long,
    val photoPath: String,
    val caption: String,
    val captionLanguage: String,
    val createdMillis: Long,
    val dismiss: Boolean
) : ElmeVioEvent
