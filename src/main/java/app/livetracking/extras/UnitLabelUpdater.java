/*
 * Writes a unit placeholder into a label when a popup item is chosen, so the label text later read
 * into the field's format selects the unit. Kinds 0 and 1 always write the meters and feet
 * placeholders. Any other kind picks a speed placeholder from the chosen item's id.
 */
package app.livetracking.extras;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import app.listing.ListItemParams;

/**
 * Helper for updating unit labels in the UI as soon as an option is chosen.
 */
public final class UnitLabelUpdater implements Function1 {

    public final TextView view;
    public final int kind;

    public UnitLabelUpdater(TextView textView, int kind) {
        this.kind = kind;
        this.view = textView;
    }

    @Override
    public final Object invoke(Object obj) {
        ListItemParams params = (ListItemParams) obj;
        switch (this.kind) {
            case 0:
                view.setText("{m}");
                return true;
            case 1:
                view.setText("{f}");
                return true;
            default:
                // An id outside 100 to 103 leaves the text as it was, and the callback still
                // returns true.
                switch ((int) params.itemId) {
                    case 100:
                        view.setText("{m/s}");
                        break;
                    case 101:
                        view.setText("{km/h}");
                        break;
                    case 102:
                        view.setText("{mi/h}");
                        break;
                    case 103:
                        view.setText("{nmi/h}");
                        break;
                }
                return true;
        }
    }
}
