package mapfile;

/**
 * Decodes the header flags byte; each set bit announces one optional field that follows in the
 * header.
 */
public final class OptionalFields {

    /**
     * Comment text from the map file header, might be null.
     */
    public String comment;

    /**
     * Creating user name from the map file header, might be null.
     */
    public String createdBy;

    /**
     * True if the map file includes debug information, false otherwise
     */
    public final boolean hasDebugFile;

    /**
     * Preferred language for names, might be null.
     */
    public String languagePreference;

    /**
     * Flag to indicate whether the map file has a comment.
     */
    public final boolean hasComment;

    /**
     * Flag to indicate whether the map file names its creator.
     */
    public final boolean hasCreatedBy;

    /**
     * Flag to indicate whether the map file has a language preference.
     */
    public final boolean hasLanguagePreference;

    public final boolean hasStartPosition;
    public final boolean hasStartZoomLevel;

    public org.mapsforge.core.model.LatLong startPosition;
    /**
     * Boxed so it stays null when the header has no start zoom level.
     */
    public Byte startZoomLevel;

    public OptionalFields(byte flags) {

        // Bits 0x02 and 0x01 are ignored. E.g. flags 0x48 sets only hasStartPosition and
        // hasComment.
        this.hasDebugFile = (flags & 0x80) != 0;
        this.hasStartPosition = (flags & 0x40) != 0;
        this.hasStartZoomLevel = (flags & 0x20) != 0;
        this.hasLanguagePreference = (flags & 0x10) != 0;
        this.hasComment = (flags & 0x08) != 0;
        this.hasCreatedBy = (flags & 0x04) != 0;
    }
}
