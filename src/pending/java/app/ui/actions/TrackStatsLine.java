/*
 * Appends text to a TextBuilder, chosen by id. Id 0 writes a comma-separated track summary: a
 * distance, then a duration, an uphill value and a downhill value when each is present. Any other
 * id formats the single distance number as either a length or a duration in minutes, depending on
 * which ValueType the track field holds. The track field is typed Object because it carries a
 * Track for id 0 and a ValueType otherwise.
 */
package app.ui.actions;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import app.context.CoordinateFormat;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.dashboard3.DashboardItems;
import app.layout.compose.WhenErrors;
import app.sensor4.ValueType;
import app.ui6.TextBuilder;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import ui.units.UnitFormatter;

public final class TrackStatsLine implements Function1 {
    public final int id;
    public final Object track;
    public final double distance;

    public TrackStatsLine(Object obj, double d, int i) {
        this.id = i;
        this.track = obj;
        this.distance = d;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        Object obj2 = this.track;
        switch (this.id) {
            case 0:
                Track track = (Track) obj2;
                TextBuilder buildRichText = (TextBuilder) obj;
                TextBuilder.appendText(buildRichText, DashboardItems.distance.end, 0L, 0L, null, 30);
                FormatUtils formatUtils = FormatUtils.INSTANCE;
                // The shown length is L0.d plus the extra distance; for example, 1200 and 300 are
                // formatted as 1500 in the current length units.
                TextBuilder.appendStyled(buildRichText, FormatUtils.getLengthUnits().formatValue(track.L0.d + this.distance, true), null, 0L, 0L, null, " ", 254);
                // Each later part begins with ",  " so the parts join with commas; the duration
                // appears only when L0.f is above zero.
                if (track.L0.f > 0L) {
                    TextBuilder.appendText(buildRichText, DashboardItems.trackTime.end, 0L, 0L, ",  ", 14);
                    TextBuilder.appendStyled(buildRichText, FormatUtils.formatDuration(track.L0.f, CoordinateFormat.DYNAMIC).toString(), null, 0L, 0L, null, " ", 254);
                }
                if (track.L0.I0 != 0.0f) {
                    TextBuilder.appendText(buildRichText, DashboardItems.elevationUphill.end, 0L, 0L, ",  ", 14);
                    TextBuilder.appendStyled(buildRichText, FormatUtils.getAltitudeUnits().formatValue(track.L0.I0, true), null, 0L, 0L, null, " ", 254);
                }
                // The downhill part needs a non-zero L0.K0 and also the isTablet boolean resource
                // to be true.
                if (!(track.L0.K0 == 0.0f)) {
                    int i2 = DisplayUtils.screenWidth;
                    if (ResourceUtils.getBooleanRes(R.bool.isTablet, true)) {
                        TextBuilder.appendText(buildRichText, DashboardItems.elevationDownhill.end, 0L, 0L, ",  ", 14);
                        TextBuilder.appendStyled(buildRichText, FormatUtils.getAltitudeUnits().formatValue(track.L0.K0, true), null, 0L, 0L, null, " ", 254);
                    }
                }
                return unit;
            default:
                TextBuilder buildRichText2 = (TextBuilder) obj;
                ValueType item = (ValueType) obj2;
                double value = this.distance;
                switch (item.ordinal()) {
                    case 0:
                        FormatUtils formatUtils2 = FormatUtils.INSTANCE;
                        UnitFormatter unitFormatter = FormatUtils.getLengthUnits();
                        unitFormatter.fillValue(buildRichText2, value, false, null);
                        return unit;
                    case 1:
                        FormatUtils formatUtils3 = FormatUtils.INSTANCE;
                        // The value is taken as minutes: 90 becomes 90 × 60000 = 5,400,000 ms, an
                        // hour and a half, shown in HH_MM form.
                        TextBuilder.appendStyled(buildRichText2, FormatUtils.formatDuration((long) (((float) value) * 60000.0), CoordinateFormat.HH_MM).toString(), null, 0L, 0L, null, null, 510);
                        return unit;
                    default:
                        // Any ValueType beyond the first two ordinals reaches noWhenBranchMatched,
                        // and null is returned after that call.
                        WhenErrors.noWhenBranchMatched();
                        return null;
                }
        }
    }
}
