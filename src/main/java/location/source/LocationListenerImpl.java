/*
 * Receives map location events for a `ListenerLocationSource` and forwards each one to the owner's
 * `processLocation`. It works on a copy, so the caller's object is never changed. The copy gets
 * `B("")`, and it gets `I(f)` only when the expert preference float is positive.
 */
package location.source;

import app.map.action.MapEventListener;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.locus.settings.PrefsExpert;

import locus.api.objects.extra.Location;

public final class LocationListenerImpl implements MapEventListener {
    public final ListenerLocationSource owner;

    public LocationListenerImpl(ListenerLocationSource listenerLocationSource) {
        this.owner = listenerLocationSource;
    }

    @Override
    public final void onLocationChanged(Location location, boolean bl) {
        Location location2 = new Location(location);
        String string2 = "";
        location2.B(string2);
        app.values.Lazy lazyValue = PrefsExpert.INSTANCE.getMapInputPref0();
        float f = ((PrefString) lazyValue.getValue()).getFloat();
        float f2 = 0.0f;
        // `n` is the sign of the preference value. Zero or negative values leave the copy as it
        // is.
        int n = (f > f2 ? 1 : (f == f2 ? 0 : -1));
        if (n > 0) {
            f = ((PrefString) lazyValue.getValue()).getFloat();
            location2.I(f);
        }
        // The incoming flag is ignored; the owner always receives true.
        bl = true;
        this.owner.processLocation(location2, bl);
    }
}
