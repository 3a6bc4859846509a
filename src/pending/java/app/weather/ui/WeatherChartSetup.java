/*
 * Configures the chart's series. The temperature series is added every time; rain and snow series
 * follow only when their flags are set. All three read the same events and offset.
 */
package app.weather.ui;

import com.dradenia.android.library.weather.api.domain.model.Event;

public final class WeatherChartSetup implements kotlin.jvm.functions.Function1 {
    public final boolean showRain;
    public final boolean showSnow;
    public final Event[] events;
    public final int offset;

    public WeatherChartSetup(boolean showRain, boolean showSnow, Event[] events, int offset) {
        this.showRain = showRain;
        this.showSnow = showSnow;
        this.events = events;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object setupArg) {
        si0.o_2 setup = (si0.o_2) setupArg;
        Event[] events = this.events;
        int offset = this.offset;
        // Temperature (kind 0) is added first and unconditionally, followed by rain and then snow.
        wf0.b_2.K(setup, new WeatherChartSeries(events, offset, 0));
        if (showRain) {
            wf0.b_2.K(setup, new WeatherChartSeries(events, offset, 1));
        }
        if (showSnow) {
            wf0.b_2.K(setup, new WeatherChartSeries(events, offset, 2));
        }
        return kotlin.Unit.INSTANCE;
    }
}
