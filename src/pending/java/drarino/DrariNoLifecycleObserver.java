package drarino;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.h_2;

import java.util.List;

import app.map.action.MapContent;

public final class DrariNoLifecycleObserver implements h_2
{
    public final MapContent mapView;

    public DrariNoLifecycleObserver(MapContent mapView)
    {
        this.mapView = mapView;
    }

    @Override
    public final void onDestroy(a0_2 owner)
    {
        List refreshers = DrariNoManager.refreshers;
        MapContent mapView = this.mapView;
        refreshers.remove(mapView);
        mapView.lifecycle.b(this);
    }
}
