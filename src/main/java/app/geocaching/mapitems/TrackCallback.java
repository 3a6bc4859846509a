package app.geocaching.mapitems;

import app.overlay.OverlayGroup;

/**
 * Callback receiving loaded data.
 */
public interface TrackCallback {

    /**
     * Receives the parsed group as is; ClearCacheTask calls it once per saveArchive.
     */
    void accept(OverlayGroup group);
}
