/*
 * Wraps one of three WeatherFragment composable calls for a single event and text style: kind 0
 * shows temperature, 1 shows rain and any other value shows snow. The captured flags get bit 0 set
 * and pass through ComposerUtils.updateChangedFlags, while the changed argument is ignored.
 */
package app.weather.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.weather.api.domain.model.Event;

import app.rating.y0_2;

public final class WeatherEventContentLambda implements kotlin.jvm.functions.Function2 {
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
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int flags = this.flags;
        y0_2 textStyle = this.textStyle;
        Event event = this.event;
        WeatherFragment fragment = this.fragment;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0:
                fragment.eventTemperature(event, textStyle, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 1:
                fragment.eventRain(event, textStyle, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            // Every kind other than 0 and 1 ends up here and renders snow.
            default:
                fragment.eventSnow(event, textStyle, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
