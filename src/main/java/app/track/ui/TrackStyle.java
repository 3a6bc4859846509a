package app.track.ui;

/**
 * Layout of the direction arrow and the distance label of a point (LocusUtilKt.DistanceToPoint):
 * HORIZONTAL puts the label beside the arrow (in a row), VERTICAL under it (in a narrow column).
 * Declaration order sets each constant's ordinal(), which DistanceToPoint switches on.
 */
public enum TrackStyle {
    HORIZONTAL(12f),
    VERTICAL(11f);

    /**
     * Font size of the distance label, as a packed text unit (unit type sp in bits 32-39, the
     * float value's bits in the low 32 bits), the form ComponentsKt.StyledLabel takes.
     */
    public final long a;

    TrackStyle(float fontSizeSp) {
        this.a = (1L << 32) | (Float.floatToRawIntBits(fontSizeSp) & 0xffffffffL);
    }
}
