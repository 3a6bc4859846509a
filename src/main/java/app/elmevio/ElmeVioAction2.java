package app.elmevio;

import weltatra.android.locus.R;

/**
 * No constant sets both keepsStart and keepsEnd. Only the two remove actions use mode 1.
 */
public enum ElmeVioAction2 {
    STATISTICS(true, false, 0, R.drawable.ic_statistic),
    CUT_PART(true, false, 0, R.drawable.ic_ok),
    REMOVE_ALL_BEFORE(false, true, 1, R.drawable.ic_ok),
    REMOVE_ALL_AFTER(false, true, 1, R.drawable.ic_ok),
    INSERT_DELETE(false, true, 0, R.drawable.ic_ok);

    public final boolean keepsEnd;
    public final boolean keepsStart;
    public final int mode;
    public final int iconRes;

    /**
     * Note that the constructor takes keepsStart first, while the fields declare keepsEnd first.
     */
    ElmeVioAction2(boolean keepsStart, boolean keepsEnd, int mode, int iconRes) {
        this.keepsStart = keepsStart;
        this.keepsEnd = keepsEnd;
        this.mode = mode;
        this.iconRes = iconRes;
    }

    /**
     * Whether the action works on a range and waits for a second selected point before it can be
     * confirmed (statistics and cutting the inner part); these are the actions built with
     * keepsStart set.
     */
    public boolean getNeedsSecondPoint() {
        return keepsStart;
    }
}
