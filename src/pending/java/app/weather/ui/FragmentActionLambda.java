package app.weather.ui;

import com.dradenia.android.library.weather.api.domain.model.Event;

/**
 * $r8$classId picks the call: 0 calls EventIcon, 1 calls DayDialog, and any other value calls
 * EventDetail.
 */
public final class FragmentActionLambda implements uk0.n_2 {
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
        ek0.z_2 unit = ek0.z_2.a;
        int i2 = this.changedFlags;
        Event event = this.event;
        WeatherFragment weatherFragment = this.fragment;
        g3.l_2 composer = (g3.l_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                // The low bit of changedFlags is always set before it is passed on. obj2 is
                // type-checked, but its value is not used.
                weatherFragment.EventIcon(event, composer, g3.r_2.G(i2 | 1));
                break;
            case 1:
                weatherFragment.DayDialog(event, composer, g3.r_2.G(i2 | 1));
                break;
            default:
                weatherFragment.EventDetail(event, composer, g3.r_2.G(i2 | 1));
                break;
        }
        return unit;
    }

    /**
     * This constructor always selects DayDialog.
     */
    public FragmentActionLambda(WeatherFragment weatherFragment, Event event, int i) {
        this.$r8$classId = 1;
        this.fragment = weatherFragment;
        this.event = event;
        this.changedFlags = i;
    }
}
