package app.colorpicker;

import kotlin.ranges.IntRange;

/**
 * Represents a single color channel specification for value input,
 * like "R" or "H", with its valid range.
 */
public final class ChannelSpec {

    /** Label for this channel (e.g. "R"). */
    public final String label;
    /** Valid integer range for the channel (e.g. 0..255). */
    public final IntRange range;
    /** Optional unit. */
    public final ValueUnit unit;

    /**
     * Defaults the unit to NONE, so the input field shows no unit icon for this channel.
     */
    public ChannelSpec(String label, IntRange range) {
        this(label, range, ValueUnit.NONE);
    }

    public ChannelSpec(String label, IntRange range, ValueUnit unit) {
        this.label = label;
        this.range = range;
        this.unit = unit;
    }
}
