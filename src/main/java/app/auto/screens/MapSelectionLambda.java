/*
 * One class serves as several callbacks chosen by action. Built with a CalvoFenSwitchScreen,
 * invoke configures a MapSourceFinder (0), handles the device-match toggle (1) or reports a map
 * load result (any other code). Built with a preference instead, it is a toggle listener that
 * stores the new state and forwards it.
 */
package app.auto.screens;

import app.locus.util2.LocusUtils;

import geometry.GeometryConverter;

import app.jobs.MapSourceFinder;
import app.jobs.SearchMode;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.car.app.model.Toggle;

import app.dispatch3.AbstractPreference;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import org.locationtech.jts.geom.Polygon;

public final class MapSelectionLambda implements Function1, Toggle.OnCheckedChangeListener {
    public final int action;
    public final CalvoFenSwitchScreen screen;
    public final PrefBoolean pref;
    public final Function1 onChanged;

    /**
     * Leaves pref and onChanged null, so an instance built here is used through invoke only.
     */
    public MapSelectionLambda(CalvoFenSwitchScreen calvoFenSwitchScreen, int i) {
        this.action = i;
        this.screen = calvoFenSwitchScreen;
        this.pref = null;
        this.onChanged = null;
    }

    /**
     * Toggle listener of a preference row (CarUiHelper.addToggleRow): the new state is written to
     * pref, then handed to onChanged when the screen gave one.
     */
    public MapSelectionLambda(int i, PrefBoolean pref, Function1 onChanged) {
        // With screen null, invoke has no screen to act on; only onCheckedChange applies.
        this.action = i;
        this.screen = null;
        this.pref = pref;
        this.onChanged = onChanged;
    }

    @Override
    public final void onCheckedChange(boolean isChecked) {
        AbstractPreference.setValueWithDefaults(this.pref, Boolean.valueOf(isChecked), false, false, 14);
        if (this.onChanged != null) {
            this.onChanged.invoke(Boolean.valueOf(isChecked));
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        CalvoFenSwitchScreen calvoFenSwitchScreen = this.screen;
        switch (this.action) {
            case 0:
                MapSourceFinder mapSourceFinder = (MapSourceFinder) obj;
                // The finder searches local sources only, around the polygon of the visible map
                // corners, with scales from the fixed lower bound up to Double.MAX_VALUE.
                mapSourceFinder.allowRemote = false;
                Polygon polygon = GeometryConverter.toPolygon2(java.util.Arrays.asList(calvoFenSwitchScreen.mapView.positionProvider.getVisibleCorners(2.0f)));
                mapSourceFinder.searchCenter = polygon;
                mapSourceFinder.searchMode = SearchMode.AROUND;
                mapSourceFinder.scaleRange = new Pair(728.1779626166099d, Double.MAX_VALUE);
                return unit;
            case 1:
                // On true the app's map layers are copied onto the car map view and the screen
                // closes; on false a refresh brings the map sections back.
                if ((Boolean) obj) {
                    LocusUtils.getMapContent().syncMapLayersTo2(calvoFenSwitchScreen.mapView, false);
                    calvoFenSwitchScreen.finish();
                } else {
                    calvoFenSwitchScreen.requestRefresh();
                }
                return unit;
            default:
                // Here obj is the Boolean success of loading a map.
                calvoFenSwitchScreen.reportMapSelectionCompleted((Boolean) obj);
                return unit;
        }
    }
}
