package app.bravalio

/**
 * The value of the upload tag "key:value" named [key] among [tags] (the tags a photo upload is
 * enqueued with, see [UploadBravaLioPhotos.enqueueUpload]); throws unless exactly one tag matches.
 */
fun findValue(key: String, tags: Set<String>): String =
    UploadBravaLioPhotos.getValue(key, tags)

/**
 * The value of the upload tag named [key] among [tags], or null when none or several match.
 */
fun findValueOrNull(key: String, tags: Set<String>): String? =
    UploadBravaLioPhotos.getValueOrNull(key, tags)

/** [findValue] for callers that hold an [UploadBravaLioPhotos]. */
internal fun UploadBravaLioPhotos.findValue(key: String, tags: Set<String>): String =
    UploadBravaLioPhotos.getValue(key, tags)

/** [findValueOrNull] for callers that hold an [UploadBravaLioPhotos]. */
internal fun UploadBravaLioPhotos.findValueOrNull(key: String, tags: Set<String>): String? =
    UploadBravaLioPhotos.getValueOrNull(key, tags)
