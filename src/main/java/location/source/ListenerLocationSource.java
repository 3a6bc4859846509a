/*
 * Feeds locations from a `MapContent` into the location pipeline. `initProvider` registers a new
 * `LocationListenerImpl` with it, and `stopProvider` unregisters that same listener.
 */
package location.source;

import app.base.BaseApplication;
import app.map.action.MapContent;

public final class ListenerLocationSource extends LocationSource {
    public LocationListenerImpl listener2;
    public final MapContent manager;

    public ListenerLocationSource(MapContent mapContent) {
        super(false);
        this.manager = mapContent;
    }

    @Override
    public final LocationSourceType getSourceType() {
        return LocationSourceType.UNDEFINED;
    }

    @Override
    public final boolean initProvider(BaseApplication baseApplication) {
        LocationListenerImpl locationListenerImpl;
        // Kept in `listener2` so that `stopProvider` removes the exact instance that was added.
        this.listener2 = locationListenerImpl = new LocationListenerImpl(this);
        this.manager.addListener(locationListenerImpl);
        return true;
    }

    @Override
    public final void stopProvider() {
        LocationListenerImpl locationListenerImpl = this.listener2;
        // Returns early if `initProvider` never ran.
        if (locationListenerImpl == null) return;
        this.manager.removeListener(locationListenerImpl);
    }
}
