package locus.api.objects.extra;

/**
 * Kinds of attachment kept in {@link GeoDataExtra}. Each kind owns a range of 100 keys starting
 * at {@link #min}; an attachment is stored there as text "label|value".
 */
public enum AttachType {
    PHONE(1000),
    EMAIL(1100),
    URL(1200),
    PHOTO(1300),
    VIDEO(1400),
    AUDIO(1500),
    OTHER(1800);

    /** First key of the range. */
    public final int min;
    /** Last key of the range (inclusive). */
    public final int max;

    AttachType(int min) {
        this.min = min;
        this.max = min + 99;
    }

    /** True for the kinds that point at a file (photo, video, audio, other). */
    public boolean isFile() {
        return this == PHOTO || this == VIDEO || this == AUDIO || this == OTHER;
    }
}
