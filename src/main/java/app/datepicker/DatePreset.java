package app.datepicker;

import weltatra.android.locus.R;

/**
 * The choices of the date filter. The constant order is the one PresetSelectAction switches on
 * (0 clears the filter, 1 to 4 the fixed ranges, 5 and 6 open the single-date picker, 7 the
 * range picker) and DateFilter.getPreset maps back to. value is the number a saved filter keeps
 * as its date range mode (FilterBasic.dateRangeMode); labelRes and title name the same label.
 */
public enum DatePreset {
    ANYTIME(0, R.string.filter_date_anytime),
    LAST_MONTH(1, R.string.filter_date_last_month),
    THIS_MONTH(2, R.string.filter_date_this_month),
    YESTERDAY(3, R.string.filter_date_yesterday),
    TODAY(4, R.string.filter_date_today),
    FROM(5, R.string.filter_date_from),
    TO(6, R.string.filter_date_to),
    CUSTOM(7, R.string.filter_date_custom);

    public final int value;
    public final int labelRes;
    public final int title;

    DatePreset(int value, int labelRes) {
        this.value = value;
        this.labelRes = labelRes;
        this.title = labelRes;
    }
}
