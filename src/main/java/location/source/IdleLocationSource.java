/*
 * Acts as a location source that does nothing: it reports the UNDEFINED type, always starts
 * successfully and has nothing to stop.
 */
package location.source;

import app.base.BaseApplication;

public final class IdleLocationSource extends LocationSource {
    public IdleLocationSource(boolean bl) {
        super(bl);
    }

    @Override
    public final LocationSourceType getSourceType() {
        return LocationSourceType.UNDEFINED;
    }

    @Override
    public final boolean initProvider(BaseApplication baseApplication) {
        return true;
    }

    @Override
    public final void stopProvider() {
    }
}
