package metadata

import common.TrackedValue

/**
 * Metadata of a stored file: its content headers and the custom entries of the user. Each value is
 * a [TrackedValue], which tells a value the user set from a default; a new metadata holds only
 * defaults (empty headers, no custom entries).
 */
class FileMetadata() {

    var contentType: TrackedValue = TrackedValue.withDefault("")

    var cacheControl: TrackedValue = TrackedValue.withDefault("")

    var contentDisposition: TrackedValue = TrackedValue.withDefault("")

    var contentEncoding: TrackedValue = TrackedValue.withDefault("")

    var contentLanguage: TrackedValue = TrackedValue.withDefault("")

    /** The user's own entries, a map of names to values. */
    var customMetadata: TrackedValue = TrackedValue.withDefault(emptyMap<String, String>())

    /**
     * The form a copy starts from (TaggedHolder.copyState): the same defaults, which the copy then
     * replaces field by field. [kind] only tells the two forms apart.
     */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int) : this()
}
