/*
 * Reports altitude or speed from a live tracking event in a unit picked through a popup menu. The
 * constructor seeds format with a unit placeholder. The popup items attach UnitLabelUpdater
 * callbacks that rewrite the label's text, and the readValue inherited from EditableExtraField
 * copies that text back into format. formatValue then compares format with the known placeholders
 * to choose the conversion.
 */
package app.livetracking.extras;

import android.view.View;
import android.widget.TextView;

import app.context.FormatUtils;
import app.popup.PopupMenuHelper;
import com.dradenia.locus.api.livetracking.client.LtEvent;
import weltatra.android.locus.R;
import ui.units.UnitSpeed;

/**
 * Extras for altitude and speed with a selectable unit.
 */
public final class DistanceUnitExtraField extends EditableExtraField {

    public final int variant;

    public DistanceUnitExtraField(int variant) {
        // Variant 1 gets id 4 and key "speed"; any other value gets id 3 and key "alt". Mode 1
        // makes the inherited createView return a plain label instead of an editor.
        super(variant == 1 ? 4 : 3, 1, variant == 1 ? "speed" : "alt");
        this.variant = variant;
        format = variant == 1 ? "{m/s}" : "{m}";
    }

    @Override
    public final void bindOptions(PopupMenuHelper helper, View view) {
        switch (variant) {
            case 0: {
                TextView textView = (TextView) view;
                // Item 100 writes "{m}" and item 101 writes "{f}". Each item has its own updater
                // kind, so the item ids are not consulted here.
                UnitLabelUpdater altListener = new UnitLabelUpdater(textView, 0);
                Integer valueOf = R.string.meters;
                Integer valueOf2 = R.drawable.ic_edit;
                helper.addItem(100L, valueOf, valueOf2, altListener);
                helper.addItem(101L, R.string.feet, valueOf2, new UnitLabelUpdater(textView, 1));
                return;
            }
            default: {
                TextView textView = (TextView) view;
                // One updater serves all four speed items and picks the placeholder from the item
                // id, so ids 100 to 103 must match the cases in UnitLabelUpdater.
                UnitLabelUpdater speedListener = new UnitLabelUpdater(textView, 2);
                Integer iconRes = R.drawable.ic_edit;
                helper.addItem(100L, "m / s", iconRes, speedListener);
                helper.addItem(101L, "km / h", iconRes, speedListener);
                helper.addItem(102L, "mi / h", iconRes, speedListener);
                helper.addItem(103L, "nmi / h (knots)", iconRes, speedListener);
                return;
            }
        }
    }

    @Override
    public final String formatValue(LtEvent event) {
        switch (variant) {
            case 0: {
                String result = "";
                if (event.location != null) {
                    // Only "{f}" selects unit index 1 (feet); any other text, including "{m}",
                    // converts with index 0.
                    boolean useFeet = this.format.equalsIgnoreCase("{f}");
                    result = FormatUtils.formatDecimalEnglish(1, 1, FormatUtils.getAltitudeUnits().convertValue(event.location.getAltitude(), useFeet ? 1 : 0));
                }
                return result;
            }
            default: {
                String result = "";
                if (event.location != null) {
                    String str = this.format;
                    UnitSpeed model = new UnitSpeed();
                    // For example "{mi/h}" sets scale 1 and the speed is formatted with its unit.
                    // "{m/s}" or any unknown text returns the raw speed number without conversion.
                    if (str.equalsIgnoreCase("{km/h}")) {
                        model.scale = 0;
                    } else if (str.equalsIgnoreCase("{mi/h}")) {
                        model.scale = 1;
                    } else if (str.equalsIgnoreCase("{nmi/h}")) {
                        model.scale = 2;
                    } else {
                        return FormatUtils.formatDecimalEnglish(1, 1, event.location.getSpeed().floatValue());
                    }
                    result = model.formatWithUnit(event.location.getSpeed().floatValue(), false);
                }
                return result;
            }
        }
    }
}
