/*
 * Handles a tap on a map row of CalvoFenSwitchScreen: every layer of the car map view is
 * destroyed, the row's map file is loaded into it, and the boolean result goes to
 * reportMapSelectionCompleted.
 */
package app.auto.screens;

import androidx.car.app.model.OnClickListener;

import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.map.action.MapContent;

import app.dispatch2.MapUtils;

public final class MapSourceClickListener implements OnClickListener {
    public final MapSourceInfo mapSource;
    public final CalvoFenSwitchScreen screen;

    public MapSourceClickListener(CalvoFenSwitchScreen calvoFenSwitchScreen, MapSourceInfo mapSourceInfo) {
        this.screen = calvoFenSwitchScreen;
        this.mapSource = mapSourceInfo;
    }

    @Override
    public final void onClick() {
        CalvoFenSwitchScreen calvoFenSwitchScreen = this.screen;
        MapContent mapContent = calvoFenSwitchScreen.mapView;
        // Runs before the load, so the new map is loaded into an emptied view.
        mapContent.destroyAllLayers(true);
        calvoFenSwitchScreen.reportMapSelectionCompleted(MapUtils.loadMapFileOrDefault(mapContent, this.mapSource.filePath, null, 12));
    }
}
