/*
 * Turns a numeric chart value into label text, with the constructor's id choosing one of three
 * formats. Id 0 gives a plain integer. Id 1 gives a humidity value. Any other id gives a speed
 * value in the unit stored in the chart's extras.
 */
package app.weather.ui;

import app.ui6.RichTextComponents;

import app.ui.actions.TrackStatsLine;

import app.chart.ChartUtils;

import app.sensor4.ValueUnit;

import app.context.FormatUtils;

import ui.units.UnitFormatter;

public final class AxisLabelFormatter implements si0.c0_2 {
    public final int $r8$classId;

    public AxisLabelFormatter(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final CharSequence a(qi0.q_2 providerContext, double d) {
        UnitFormatter unitFormatterHumidity;
        switch (this.$r8$classId) {
            case 0:
                providerContext.getClass();
                // The cast truncates toward zero, so 3.9 prints "3" and -2.7 prints "-2".
                return String.valueOf((int) d);
            case 1:
                providerContext.getClass();
                // Negative humidity values get an empty label rather than being formatted.
                if (d < 0.0d) {
                    return "";
                }
                FormatUtils formatUtils = FormatUtils.INSTANCE;
                unitFormatterHumidity = (UnitFormatter) FormatUtils.getHumidityUnits();
                return unitFormatterHumidity.formatToValue(d).value;
            default:
                providerContext.getClass();
                // unit stored in the chart model's extras under the speed key
                yi0.b_2 extras = providerContext.f().c;
                rf.g_2 speedKey = ChartUtils.speedKey;
                extras.getClass();
                speedKey.getClass();
                // The unit is read from the chart context on every call, so labels follow whatever
                // unit the chart model currently holds.
                Object value = extras.a.get(speedKey);
                // If no unit is stored under the speed key, this throws a NullPointerException
                // instead of producing a label.
                value.getClass();
                ValueUnit valueUnit = (ValueUnit) value;
                return RichTextComponents.buildRichText(new TrackStatsLine(valueUnit, d, 1)).value;
        }
    }
}
