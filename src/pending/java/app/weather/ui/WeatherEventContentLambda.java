package app.weather.ui;

import com.dradenia.android.library.weather.api.domain.model.Event;

import app.rating.y0_2;

/**
 * Kind 0 draws temperature and kind 1 draws rain. Any other kind draws snow. Each passes flags
 * with the low bit set, so 4 becomes 5 and 5 stays 5.
 */
public final class WeatherEventContentLambda implements uk0.n_2 {
    public final int kind;
    public final WeatherFragment fragment;
    public final Event event;
    public final y0_2 textStyle;
    public final int flags;

    public WeatherEventContentLambda(WeatherFragment fragment, Event event, y0_2 textStyle, int flags, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.event = event;
        this.textStyle = textStyle;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        ek0.z_2 unit = ek0.z_2.a;
        int flags = this.flags;
        y0_2 textStyle = this.textStyle;
        Event event = this.event;
        WeatherFragment fragment = this.fragment;
        g3.l_2 composer = (g3.l_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0:
                fragment.eventTemperature(event, textStyle, composer, g3.r_2.G(flags | 1));
                return unit;
            case 1:
                fragment.eventRain(event, textStyle, composer, g3.r_2.G(flags | 1));
                return unit;
            default:
                fragment.eventSnow(event, textStyle, composer, g3.r_2.G(flags | 1));
                return unit;
        }
    }
}
