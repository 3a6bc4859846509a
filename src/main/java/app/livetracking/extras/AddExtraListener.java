/*
 * Builds one extra field for the numeric kind picked from a list and hands it to the dashboard
 * listener through addListenerAndAttach. Each call creates a fresh field, so picking the same kind
 * twice attaches two separate fields.
 */
package app.livetracking.extras;

import app.dashboard4.DashboardActionListener;
import kotlin.jvm.functions.Function1;
import app.listing.ListItemParams;

/**
 * Listener that adds the chosen kind of extra field.
 */
public final class AddExtraListener implements Function1 {

    public final DashboardActionListener listener;
    public final int kind;

    public AddExtraListener(DashboardActionListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        ListItemParams params = (ListItemParams) obj;
        // Kind 0 is the uid field. Kinds 1 to 4 pass sensor modes 1, 3, 4 and 5, and kinds 7 and 8
        // pass modes 0 and 2. Kinds 5 and 6 are altitude and speed, and kind 9 is the time field.
        // Any other kind, including a negative one, falls through to the free-text field.
        switch (this.kind) {
            case 0:
                listener.addListenerAndAttach(new UidExtraField());
                return true;
            case 1:
                listener.addListenerAndAttach(new SensorExtraField(1));
                return true;
            case 2:
                listener.addListenerAndAttach(new SensorExtraField(3));
                return true;
            case 3:
                listener.addListenerAndAttach(new SensorExtraField(4));
                return true;
            case 4:
                listener.addListenerAndAttach(new SensorExtraField(5));
                return true;
            case 5:
                listener.addListenerAndAttach(new DistanceUnitExtraField(0));
                return true;
            case 6:
                listener.addListenerAndAttach(new DistanceUnitExtraField(1));
                return true;
            case 7:
                listener.addListenerAndAttach(new SensorExtraField(0));
                return true;
            case 8:
                listener.addListenerAndAttach(new SensorExtraField(2));
                return true;
            case 9:
                listener.addListenerAndAttach(new TimeExtraField(1));
                return true;
            default:
                listener.addListenerAndAttach(new TimeExtraField(0));
                return true;
        }
    }
}
