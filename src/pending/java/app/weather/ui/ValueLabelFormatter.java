/*
 * Formats a chart value with the fragment's unitFormatter, reading the field on every call so that
 * replacing the formatter changes the labels that follow.
 */
package app.weather.ui;

import ui.units.UnitFormatter;

public final class ValueLabelFormatter implements si0.c0_2 {
    public final WeatherFragment fragment;

    public ValueLabelFormatter(WeatherFragment weatherFragment) {
        this.fragment = weatherFragment;
    }

    @Override
    public final CharSequence a(qi0.q_2 providerContext, double d) {
        providerContext.getClass();
        return this.fragment.unitFormatter.formatToValue(d).value;
    }
}
