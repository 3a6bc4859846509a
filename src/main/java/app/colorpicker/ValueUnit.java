package app.colorpicker;

import weltatra.android.locus.R;

/**
 * Types of units supported in {@link ChannelSpec}.
 */
public enum ValueUnit {
    /**
     * NONE has a null iconRes, so the input field renders no unit icon.
     */
    NONE((Integer) null),
    DEGREE(Integer.valueOf(R.drawable.ic_label_degree)),
    PERCENT(Integer.valueOf(R.drawable.ic_label_percent));

    /** Optional icon resource of the unit. */
    public final Integer iconRes;

    ValueUnit(Integer iconRes) {
        this.iconRes = iconRes;
    }
}
