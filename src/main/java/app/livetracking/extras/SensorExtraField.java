/*
 * Reports one reading taken straight from a live tracking event or its location, chosen by mode.
 * The constructor maps the mode to an id and key, and createView shows a unit placeholder as a
 * label. formatValue reads the matching value without any unit conversion.
 */
package app.livetracking.extras;

import android.content.Context;
import android.view.View;

import app.context.FormatUtils;
import com.dradenia.locus.api.livetracking.client.LtEvent;
import locus.api.objects.extra.Location;

/**
 * Simple extra based on event unformatted value.
 */
public final class SensorExtraField extends ExtraField {

    public final int mode;

    public SensorExtraField(int i) {
        // Mode 1 gives id 30 "battery", 2 gives 7 "bearing", 3 gives 31 "gsm_signal", 4 gives 1
        // "lat", and 5 gives 2 "lon". Any other mode gives id 6 "acc".
        super(i == 1 ? 30 : i == 2 ? 7 : i == 3 ? 31 : i == 4 ? 1 : i == 5 ? 2 : 6, i == 1 ? "battery" : i == 2 ? "bearing" : i == 3 ? "gsm_signal" : i == 4 ? "lat" : i == 5 ? "lon" : "acc");
        this.mode = i;
    }

    @Override
    public View createView(Context context) {
        switch (mode) {
            case 0:
                return ExtraField.createLabelView(context, "{m}");
            case 1:
                return ExtraField.createLabelView(context, "{%}");
            case 2:
                return ExtraField.createLabelView(context, "{ °}");
            case 3:
                return ExtraField.createLabelView(context, "{%}");
            // Modes 4 and 5, and any unlisted mode, get null from super, so no view is shown.
            default:
                return super.createView(context);
        }
    }

    @Override
    public final String formatValue(LtEvent event) {
        switch (mode) {
            case 0: {
                String result = "";
                Location location = event.location;
                // With no location, or no extra value under that key, the result is empty text
                // rather than a zero.
                if (location != null && location.getExtraValue((byte) 13) != null) {
                    result = FormatUtils.formatDecimalEnglish(1, 1, event.location.getExtraValue((byte) 13).floatValue());
                }
                return result;
            }
            case 1: {
                return FormatUtils.formatDecimalEnglish(1, 0, event.eventFlags);
            }
            case 2: {
                String result = "";
                Location location = event.location;
                if (location != null && location.getExtraValue((byte) 12) != null) {
                    result = FormatUtils.formatDecimalEnglish(1, 1, event.location.getExtraValue((byte) 12).floatValue());
                }
                return result;
            }
            case 3: {
                return FormatUtils.formatDecimalEnglish(1, 0, event.eventCount);
            }
            case 4: {
                return FormatUtils.formatDecimalEnglish(1, 5, event.location.Z);
            }
            default: {
                return FormatUtils.formatDecimalEnglish(1, 5, event.location.E0);
            }
        }
    }
}
