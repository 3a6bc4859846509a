/*
 * Fills one chart series from the events. The x values are each event's hour offset from
 * WeatherFragment.getHourOffset, and the y values depend on kind: 0 gives temperature, 1 gives
 * rain per hour and any other value gives snow per hour. Both lists go to g0_2.a together.
 */
package app.weather.ui;

import com.dradenia.android.library.weather.api.domain.model.Event;

import java.util.ArrayList;

import app.cache3.g0_2;

public final class WeatherChartSeries implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Event[] events;
    public final int offset;

    public WeatherChartSeries(Event[] events, int offset, int kind) {
        this.kind = kind;
        this.events = events;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object seriesArg) {
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // i serves only the second loop of whichever branch runs. The first loop uses for-each
        // instead.
        int i = 0;
        int offset = this.offset;
        Event[] events = this.events;
        g0_2 series = (g0_2) seriesArg;
        switch (kind) {
            case 0:
                {
                    // Both lists hold one entry per event in array order, so x and y values pair
                    // up by index. An empty array yields two empty lists.
                    ArrayList arrayList = new ArrayList<>(events.length);
                    for (Event event : events) {
                        arrayList.add(Double.valueOf(WeatherFragment.getHourOffset(event, offset)));
                    }
                    ArrayList arrayList2 = new ArrayList<>(events.length);
                    int length = events.length;
                    for (; i < length; i++) {
                        arrayList2.add(Double.valueOf(events[i].getTemp()));
                    }
                    g0_2.a(series, arrayList, arrayList2);
                    return unit;
                }
            case 1:
                {
                    ArrayList arrayList3 = new ArrayList<>(events.length);
                    for (Event event : events) {
                        arrayList3.add(Double.valueOf(WeatherFragment.getHourOffset(event, offset)));
                    }
                    ArrayList arrayList4 = new ArrayList<>(events.length);
                    int length = events.length;
                    for (; i < length; i++) {
                        Event event = events[i];
                        // The rain volume is divided by the interval's hours to give a rate; for
                        // example, 6.0 over a 3-hour interval gives 2.0.
                        arrayList4.add(Double.valueOf(event.getRainVolume() / event.getInterval().getHours()));
                    }
                    g0_2.a(series, arrayList3, arrayList4);
                    return unit;
                }
            default:
                {
                    ArrayList arrayList5 = new ArrayList<>(events.length);
                    for (Event event : events) {
                        arrayList5.add(Double.valueOf(WeatherFragment.getHourOffset(event, offset)));
                    }
                    ArrayList arrayList6 = new ArrayList<>(events.length);
                    int length = events.length;
                    for (; i < length; i++) {
                        Event event = events[i];
                        // Snow uses the same per-hour division as rain, for example 4.0 over 2
                        // hours gives 2.0.
                        arrayList6.add(Double.valueOf(event.getSnowVolume() / event.getInterval().getHours()));
                    }
                    g0_2.a(series, arrayList5, arrayList6);
                    return unit;
                }
        }
    }
}
