/*
 * Handles a choice from the preset selector: a choice equal to the current preset is ignored, and
 * any other choice either reports a new DateFilter or opens a picker dialog. Ordinals 0 to 4 send
 * a fixed value to the callback held in the onSelect state, with 0 sending null. Ordinals 5 to 7
 * build and show a DatePickerFragment or DateRangePickerFragment exactly as PresetClickAction
 * does. The callback is read from the MutableState on each call, so the latest one stored there
 * receives the value.
 */
package app.datepicker;

import android.os.Bundle;

import app.dispatch20.PathUtils;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.layout.compose.ErrorReporter;
import androidx.compose.runtime.MutableState;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;

public final class PresetSelectAction implements Function1 {
    public final DatePreset $preset;
    public final BaseDrawerActivity $navigator;
    public final String $singleKey;
    public final Long $singleDate;
    public final String $fromKey;
    public final Long $fromDate;
    public final String $rangeKey;
    public final Long $rangeFrom;
    public final Long $rangeTo;
    /**
     * Holds a Function1 that receives a DateFilter or null. It is read at invoke time rather than
     * captured, so replacing the state's value redirects later selections.
     */
    public final MutableState $onSelect;

    public PresetSelectAction(DatePreset preset, BaseDrawerActivity navigator, String singleKey, Long singleDate, String fromKey, Long fromDate, String rangeKey, Long rangeFrom, Long rangeTo, MutableState onSelect) {
        this.$preset = preset;
        this.$navigator = navigator;
        this.$singleKey = singleKey;
        this.$singleDate = singleDate;
        this.$fromKey = fromKey;
        this.$fromDate = fromDate;
        this.$rangeKey = rangeKey;
        this.$rangeFrom = rangeFrom;
        this.$rangeTo = rangeTo;
        this.$onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj) {
        DatePreset datePreset = (DatePreset) obj;
        // Throws a NullPointerException on a null preset before any comparison.
        datePreset.getClass();
        // Reselecting the current preset returns Unit without calling onSelect or opening a
        // dialog. For example, choosing ordinal 7 while already on it does not reopen the range
        // picker here; PresetClickAction covers that case.
        if (datePreset != this.$preset) {
            // ordinals 5 and 6 open the single-date picker, 7 the range picker
            switch (datePreset.ordinal()) {
                // Ordinal 0 passes null rather than a DateFilter object. Ordinals 1 to 4 pass
                // LastMonthPreset, PastMonthSelection, PastYearSelection and NoDateSelection, in
                // that order.
                case 0:
                    ((Function1) this.$onSelect.getValue()).invoke(null);
                    break;
                case 1:
                    ((Function1) this.$onSelect.getValue()).invoke(LastMonthPreset.INSTANCE);
                    break;
                case 2:
                    ((Function1) this.$onSelect.getValue()).invoke(PastMonthSelection.INSTANCE);
                    break;
                case 3:
                    ((Function1) this.$onSelect.getValue()).invoke(PastYearSelection.INSTANCE);
                    break;
                case 4:
                    ((Function1) this.$onSelect.getValue()).invoke(NoDateSelection.INSTANCE);
                    break;
                case 5:
                    String singleKey = this.$singleKey;
                    // A null key throws a NullPointerException, so the owner must pass a key for
                    // each picker case it can show.
                    if (singleKey != null) {
                        Long singleDate = this.$singleDate;
                        DatePickerFragment datePickerFragment = new DatePickerFragment();
                        Bundle bundle = PathUtils.bundleOf("request_key", singleKey);
                        // Initial dates are put only when present, so SingleDateArgs or
                        // DateRangeArgs read null for any that are missing.
                        if (singleDate != null) {
                            bundle.putLong("date", singleDate.longValue());
                        }
                        datePickerFragment.setArguments(bundle);
                        GeocachingUtils.showDialogForClass(datePickerFragment, this.$navigator);
                        break;
                    } else {
                        throw new NullPointerException();
                    }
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
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                case 7:
                    String rangeKey = this.$rangeKey;
                    if (rangeKey != null) {
                        DateRangePickerFragment dateRangePickerFragment = new DateRangePickerFragment();
                        Bundle bundle3 = PathUtils.bundleOf("request_key", rangeKey);
                        Long rangeFrom = this.$rangeFrom;
                        if (rangeFrom != null) {
                            bundle3.putLong("from_date", rangeFrom.longValue());
                        }
                        Long rangeTo = this.$rangeTo;
                        if (rangeTo != null) {
                            bundle3.putLong("to_date", rangeTo.longValue());
                        }
                        dateRangePickerFragment.setArguments(bundle3);
                        GeocachingUtils.showDialogForClass(dateRangePickerFragment, this.$navigator);
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                default:
                    // An ordinal beyond 7 is reported through ErrorReporter.noBranchMatched and
                    // returns null rather than Unit.
                    ErrorReporter.noBranchMatched();
                    return null;
            }
        }
        return Unit2.INSTANCE;
    }
}
