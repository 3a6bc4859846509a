/*
 * Turns map touch callbacks into actions on the MainActivityMap it wraps. A tap on map data opens
 * the screen or dialog for that data, and the map controller can consume taps first. A tap on
 * empty map first tidies panels and features. The location callback opens details for a loading
 * point. Map draws show the feature overlay unless the Google control style is set.
 */
package app.map;

import android.os.Bundle;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.data.directions.nogo.NoGoPlace;
import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.maps.items.utils.MapItemAction;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.PrefMapControlStyle;

import app.geo2.MapEventListener;
import app.geo.intent.PointUtils;
import app.geo.intent.WaypointActions;
import app.geocaching2.GeocachingUtils;
import app.locus.util2.LocusUtils;
import app.nogo.NoGoSettingsFragment;
import app.dashboard.items.LayerType;
import app.dashboard.items.TrackDetailScreens;
import app.ui.actions.PointDetailsAction;
import app.ui.actions.PointDetailsUi;

import org.locationtech.jts.geom.Coordinate;
import app.screen.ScreenPoint;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

public final class MapTapListener implements MapEventListener {
    public final MainActivityMap activity;

    static {
        // touches MainActivityMap so that its static state is initialized
    }

    public MapTapListener(MainActivityMap activity) {
        this.activity = activity;
    }

    /**
     * Null data means an empty-map tap, handled by the UI steps and the map controller. If the
     * controller declines it, null falls through every instanceof check below and the method ends
     * with nothing more done.
     */
    @Override
    public final void onGeoDataChanged(ScreenPoint screenPoint, GeoData data) {
        MapScreenView mapScreenView = this.activity.mapView;
        if (mapScreenView == null) {
            LogCategory category = LogCategory.CORE;
            // The warning is written only when the CORE level priority is at most 5, but the
            // method returns either way because there is no map view to act on.
            if (category.level.priority <= 5) {
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.warn(Logger.buildTag(category, null),
                        "doSelection(" + mapScreenView + ", " + screenPoint + ", " + data
                                + "), activity or map screen are not correct",
                        null);
                return;
            }
            return;
        } else if (data == null) {
            // A true result from applyLabels, like a visible activity, keeps the feature overlay
            // from being shown below.
            boolean arrowled = mapScreenView.applyLabels(true);
            // When the panel state holds a value, a back press is dispatched before the tap goes
            // any further.
            if (this.activity.getViewModel().panelState.getValue() != null) {
                this.activity.getOnBackPressedDispatcher().onBackPressed();
            }
            boolean arrowled2 = this.activity.isVisible();
            // Features show only in the Google control style, and only when both checks above
            // returned false.
            if (!arrowled && !arrowled2 && Prefs.mapControlStyle.style == PrefMapControlStyle.googleStyleValue) {
                this.activity.featureManager.showFeatures();
            }
            if (mapScreenView.getMapContent().getMapController().handleTap(screenPoint.x, screenPoint.y)) {
                return;
            }
        }
        if (data instanceof Point) {
            MainActivityMap mainActivityMap = this.activity;
            Point point = (Point) data;
            // A point carrying a "nogo" extra opens the no-go settings dialog, with the place's
            // getCreated value passed as the "id" argument.
            if (point.e("nogo") != null) {
                NoGoPlace noGoPlace = (NoGoPlace) point.e("nogo");
                androidx.fragment.app.DialogFragment dialog = new NoGoSettingsFragment();
                Bundle properties = new Bundle();
                properties.putLong("id", noGoPlace.getCreated());
                dialog.setArguments(properties);
                GeocachingUtils.showFragment(mainActivityMap, dialog, "DIALOG_TAG_NOGO");
                return;
            } else if (PointUtils.isRecordedTrack(point)) {
                LocusUtils.getDataStore().openPoint(mainActivityMap, point);
                return;
            } else if (mapScreenView.getMapContent().getMapController().handleTapOnPoint(mainActivityMap, point)) {
                return;
            } else {
                PointDetailsUi.showPoint(this.activity, point, PointDetailsAction.NOTHING);
                return;
            }
        } else if (data instanceof Track) {
            TrackDetailScreens.openTrack(this.activity, (Track) data, LayerType.MAP);
            return;
        } else if (data instanceof MapItemAction) {
            ((MapItemAction) data).getAction().run();
        }
    }

    /**
     * Logs "onTapLong()" when the CORE priority is at most 3. Then it shows details for a loading
     * point built from the location, passing the precise flag through unchanged.
     */
    @Override
    public final void onLocationChanged(final ScreenPoint screenPoint, final Location location, final boolean precise) {
        LogCategory category = LogCategory.CORE;
        if (category.level.priority <= 3) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            iLogger.debug(Logger.buildTag(category, null), "onTapLong()", null);
        }

        PointDetailsUi.showPoint(this.activity, WaypointActions.INSTANCE.createLoadingPoint(location, precise),
                PointDetailsAction.NOTHING);
    }

    /**
     * The Google control style leaves draws to the interface's default handling; every other style
     * shows the feature overlay instead.
     */
    @Override
    public final void onMapDraw(final MapScreenView view, final ScreenPoint screenPoint, final Coordinate geoPoint) {
        if (Prefs.mapControlStyle.style == PrefMapControlStyle.googleStyleValue) {
            MapEventListener.super.onMapDraw(view, screenPoint, geoPoint);
            return;
        }

        this.activity.featureManager.showFeatures();
    }
}
