/*
 * Click handler for the preset item's icon button; it opens the picker dialog that edits the
 * current preset's dates. It captures the preset and, for each picker kind, a result key and
 * optional initial dates. The single-date and from-date cases build a DatePickerFragment and the
 * range case builds a DateRangePickerFragment. Each gets a Bundle with request_key and any initial
 * dates, then GeocachingUtils.showDialogForClass shows it with the captured activity.
 */
package app.datepicker;

import android.os.Bundle;

import app.dispatch20.PathUtils;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class PresetClickAction implements Function0 {
    /**
     * Fixed at construction, so a click acts on the preset that was current when PresetItemContent
     * built this object.
     */
    public final DatePreset $preset;
    public final BaseDrawerActivity $navigator;
    /**
     * Each key pairs with the date fields after it: singleKey with singleDate, fromKey with
     * fromDate, and rangeKey with rangeFrom and rangeTo. A key may be null only if its case is
     * never reached.
     */
    public final String $singleKey;
    public final Long $singleDate;
    public final String $fromKey;
    public final Long $fromDate;
    public final String $rangeKey;
    public final Long $rangeFrom;
    public final Long $rangeTo;

    public PresetClickAction(DatePreset preset, BaseDrawerActivity navigator, String singleKey, Long singleDate, String fromKey, Long fromDate, String rangeKey, Long rangeFrom, Long rangeTo) {
        this.$preset = preset;
        this.$navigator = navigator;
        this.$singleKey = singleKey;
        this.$singleDate = singleDate;
        this.$fromKey = fromKey;
        this.$fromDate = fromDate;
        this.$rangeKey = rangeKey;
        this.$rangeFrom = rangeFrom;
        this.$rangeTo = rangeTo;
    }

    @Override
    public final Object invoke() {
        // ordinals 5 and 6 open the single-date picker, 7 the range picker; others do nothing
        switch (this.$preset.ordinal()) {
            case 5:
                String singleKey = this.$singleKey;
                // A null key for the chosen case throws a NullPointerException instead of opening
                // a picker without a request_key, which SingleDateArgs would reject anyway.
                if (singleKey != null) {
                    Long singleDate = this.$singleDate;
                    DatePickerFragment datePickerFragment = new DatePickerFragment();
                    Bundle bundle = PathUtils.bundleOf("request_key", singleKey);
                    // The date is put only when it is known, so SingleDateArgs reads null for it
                    // otherwise.
                    if (singleDate != null) {
                        bundle.putLong("date", singleDate.longValue());
                    }
                    datePickerFragment.setArguments(bundle);
                    GeocachingUtils.showDialogForClass(datePickerFragment, this.$navigator);
                } else {
                    throw new NullPointerException();
                }
                break;
            // Same steps as the single-date case, but fed from fromKey and fromDate.
            case 6:
                String fromKey = this.$fromKey;
                if (fromKey != null) {
                    Long fromDate = this.$fromDate;
                    DatePickerFragment datePickerFragment2 = new DatePickerFragment();
                    Bundle bundle2 = PathUtils.bundleOf("request_key", fromKey);
                    if (fromDate != null) {
                        bundle2.putLong("date", fromDate.longValue());
                    }
                    datePickerFragment2.setArguments(bundle2);
                    GeocachingUtils.showDialogForClass(datePickerFragment2, this.$navigator);
                } else {
                    throw new NullPointerException();
                }
                break;
            case 7:
                String rangeKey = this.$rangeKey;
                if (rangeKey != null) {
                    DateRangePickerFragment dateRangePickerFragment = new DateRangePickerFragment();
                    Bundle bundle3 = PathUtils.bundleOf("request_key", rangeKey);
                    Long rangeFrom = this.$rangeFrom;
                    // Each bound is added on its own, so the range picker can open with one end,
                    // both ends or neither end set.
                    if (rangeFrom != null) {
                        bundle3.putLong("from_date", rangeFrom.longValue());
                    }
                    Long rangeTo = this.$rangeTo;
                    if (rangeTo != null) {
                        bundle3.putLong("to_date", rangeTo.longValue());
                    }
                    dateRangePickerFragment.setArguments(bundle3);
                    GeocachingUtils.showDialogForClass(dateRangePickerFragment, this.$navigator);
                } else {
                    throw new NullPointerException();
                }
                break;
        }
        return Unit2.INSTANCE;
    }
}
