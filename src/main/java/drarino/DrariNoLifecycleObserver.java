/*
 * Ties one map view to its lifecycle: on destroy it removes that view from DrariNoManager's shared
 * refresher list, so later updates no longer reach it, then detaches itself from the lifecycle.
 */
package drarino;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

import java.util.List;

import app.map.action.MapContent;

public final class DrariNoLifecycleObserver implements DefaultLifecycleObserver
{
    public final MapContent mapView;

    public DrariNoLifecycleObserver(MapContent mapView)
    {
        this.mapView = mapView;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner)
    {
        List refreshers = DrariNoManager.refreshers;
        MapContent mapView = this.mapView;
        refreshers.remove(mapView);
        mapView.lifecycle.removeObserver(this);
    }
}
