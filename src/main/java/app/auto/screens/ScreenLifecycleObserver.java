/*
 * Ties a MapControlScreen to its map content's listener set for the length of the screen's
 * lifecycle. The screen is added as a listener on create and removed on destroy, so it no longer
 * receives map callbacks after destruction.
 */
package app.auto.screens;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ScreenLifecycleObserver implements DefaultLifecycleObserver {

    public final MapControlScreen screen;

    public ScreenLifecycleObserver(MapControlScreen mapControlScreen) {
        this.screen = mapControlScreen;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        MapControlScreen mapControlScreen = this.screen;
        mapControlScreen.mapState.mapView.addListener(mapControlScreen);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        MapControlScreen mapControlScreen = this.screen;
        mapControlScreen.mapState.mapView.removeListener(mapControlScreen);
    }
}
