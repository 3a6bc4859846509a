/*
 * Wraps one of three WeatherFragment composables as a Function2 of (Composer, Integer) so it can
 * be invoked again later. $r8$classId picks EventIcon (0), DayDialog (1) or EventDetail (any other
 * value), and each is called with the stored event and the stored changed flags with bit 1 set.
 * The Integer argument is only cast and null-checked, and its value is never read.
 */
package app.weather.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.weather.api.domain.model.Event;

public final class FragmentActionLambda implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final int changedFlags;
    public final Event event;
    public final WeatherFragment fragment;

    public FragmentActionLambda(WeatherFragment weatherFragment, Event event, int i, int i2) {
        this.$r8$classId = i2;
        this.fragment = weatherFragment;
        this.event = event;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i2 = this.changedFlags;
        Event event = this.event;
        WeatherFragment weatherFragment = this.fragment;
        // Casting obj2 to Integer and calling getClass on it throws ClassCastException or
        // NullPointerException on a wrong or null argument, before any branch runs.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                weatherFragment.EventIcon(event, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                break;
            case 1:
                weatherFragment.DayDialog(event, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                break;
            default:
                weatherFragment.EventDetail(event, composer, ComposerUtils.updateChangedFlags(i2 | 1));
                break;
        }
        return unit;
    }

    /**
     * Fixes $r8$classId to 1, so invoke always calls DayDialog.
     */
    public FragmentActionLambda(WeatherFragment weatherFragment, Event event, int i) {
        this.$r8$classId = 1;
        this.fragment = weatherFragment;
        this.event = event;
        this.changedFlags = i;
    }
}
