/*
 * Single-method callbacks over one track, chosen by caseIndex. Three bind values from the track
 * into a dashboard item view, one writes a distance-and-time summary into a styled text builder,
 * one passes the track's a field to TrackActions.openById, and the last shows the track on a map
 * screen and zooms to it. The type of the argument depends on the case, so a caller must pair each
 * case with the matching object or the cast fails.
 */
package routeplanner;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import dashboard.DashboardValues;

import format.DistanceText;
import format.ValueFormatter;

import geometry.GeoBounds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import locus.api.objects.geoData.Track;

import map.MapScreen;

import mapitems.TrackMapItem;

import projection.BoundsConverter;

import render.MapRect;

import text.StyledTextBuilder;

import tracks.TrackActions;

import utils.Formatter;
import utils.TimeFormat;

public final class DashboardItemBinder implements Function1 {
    /**
     * Fixed at construction; 0 to 4 pick the cases below and any other value runs the map branch.
     */
    public final int caseIndex;
    public final Track track;

    public DashboardItemBinder(int i, Track track) {
        this.caseIndex = i;
        this.track = track;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0: {
                DashboardItemBasicView dashboardItemBasicView = (DashboardItemBasicView) obj;
                int i = RoutePlannerActivity.$stable;
                ValueFormatter valueFormatter = DashboardValues.FORMAT;
                DashboardValues.bindDuration(dashboardItemBasicView, this.track.L0.f);
                return Unit.INSTANCE;
            }
            case 1: {
                DashboardItemBasicView dashboardItemBasicView = (DashboardItemBasicView) obj;
                int i = RoutePlannerActivity.$stable;
                ValueFormatter valueFormatter = DashboardValues.FORMAT;
                DashboardValues.bindDoubleNoRange(dashboardItemBasicView, (double) this.track.L0.I0);
                return Unit.INSTANCE;
            }
            case 2: {
                DashboardItemBasicView dashboardItemBasicView = (DashboardItemBasicView) obj;
                int i = RoutePlannerActivity.$stable;
                ValueFormatter valueFormatter = DashboardValues.FORMAT;
                DashboardValues.bindDoubleNoRange(dashboardItemBasicView, (double) this.track.L0.K0);
                return Unit.INSTANCE;
            }
            case 3: {
                StyledTextBuilder textBuilder = (StyledTextBuilder) obj;
                Formatter formatter = Formatter.INSTANCE;
                // The distance is always written. The separator and time follow only when the
                // value passed to bindDuration in case 0 is above zero, so for 0 the text holds
                // the distance alone.
                DistanceText.appendDistance(Formatter.getDistanceFormat(), textBuilder, this.track.L0.d, false, null, 28);
                if (this.track.L0.f > 0) {
                    StyledTextBuilder.append(textBuilder, " \u2022 ", null, 0, 0, null, null, 510);
                    StyledTextBuilder.append(textBuilder, Formatter.formatTime(this.track.L0.f, TimeFormat.HH_MM_SS).toString(), null, 0, 0, null, null, 510);
                }
                return Unit.INSTANCE;
            }
            case 4:
                // The argument is ignored, and this case returns Boolean.TRUE where the others
                // return Unit.
                TrackActions.openById(this.track.a, null, 6);
                return Boolean.TRUE;
            default: {
                MapScreen mapScreen = (MapScreen) obj;
                // The item is configured and refreshed before its bounds are read, and before it
                // is added to the layers under the key ITEM with its own id.
                TrackMapItem trackMapItem = new TrackMapItem(this.track, false);
                trackMapItem.layerIndex = 0;
                trackMapItem.enabled = false;
                trackMapItem.style.enabled = false;
                trackMapItem.refresh();
                mapScreen.getLayers().put("ITEM", trackMapItem, trackMapItem.id);
                GeoBounds bounds = trackMapItem.bounds;
                MapRect mapRect = BoundsConverter.toMapRect(bounds);
                BoundsConverter boundsConverter = BoundsConverter.INSTANCE;
                // The bounds rectangle is widened through expand with 300.0 before the camera
                // zooms to it, and the screen is dismissed only after the zoom call.
                MapRect expandedRect = BoundsConverter.expand(mapRect, 300.0d, true);
                mapScreen.camera.zoomTo(expandedRect);
                mapScreen.dismiss();
                return Unit.INSTANCE;
            }
        }
    }
}
