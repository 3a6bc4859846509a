package app.attachments

/**
 * Kind of a file attached to a point or track: photo, video, audio or any other file. The same
 * kinds, in the same order, as the file attachment ranges of the GeoData extra
 * (locus.api.objects.extra.AttachType: PHOTO, VIDEO, AUDIO, OTHER).
 *
 * Stored attachments write the kind's ordinal, so the order of the entries must not change.
 */
enum class AttachmentType {
    PHOTO,
    VIDEO,
    AUDIO,
    OTHER;

    companion object {

        /** The kinds indexed by their stored code (the ordinal). */
        @JvmField
        val byCode: Array<AttachmentType> = entries.toTypedArray()
    }
}
