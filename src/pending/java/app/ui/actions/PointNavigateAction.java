/*
 * Adds a point as a via point to the route being navigated. Id 0 gives a ButtonsBarButton the
 * navigate-to title and a new instance with id 1 as its click handler, sharing the holder and
 * tracker. Any other id is that click: it logs analytics, records a POI-use event and picks a
 * recalculation mode from preferences. It then finds where the point meets the current track,
 * prepares a route request and starts computing it with a callback that receives the two prepared
 * tracks. The holder posts an update afterwards, whether or not the recalculation started.
 */
package app.ui.actions;

import android.view.View;

import com.dradenia.android.library.dataCollector.domain.model.DcEventPoiUseEvent;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.PrefNavigationRecalculate;

import java.util.ArrayList;

import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import app.ads.TrackHelpers;
import app.helpers.AppHelpers;
import app.location.guidance.NavigationTracker;
import app.location.guidance.TrackNavigator;
import app.location2.RouteRequest;
import app.map.util.LocusUtils;
import app.maps.model.ViaPointRecalculateCallback;
import app.routing.RouteRecalculator;
import app.storeitems.ButtonsBarButton;
import app.values.Tuple3;
import app.values.Unit2;
import app.wrapper.MultiTypeHolder;
import kotlin.jvm.functions.Function1;
import parse.lexer.Analytics;
import pointer.PointerUtils;
import v1.HashUtils;

public final class PointNavigateAction implements Function1 {
    public final int id;
    public final MultiTypeHolder state;
    public final NavigationTracker route;

    public PointNavigateAction(MultiTypeHolder multiTypeHolder, NavigationTracker navigationTracker, int i) {
        this.id = i;
        this.state = multiTypeHolder;
        this.route = navigationTracker;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        boolean z;
        Unit2 unit = Unit2.INSTANCE;
        switch (this.id) {
            case 0: {
                MultiTypeHolder state = this.state;
                NavigationTracker navigationTracker = this.route;
                ButtonsBarButton button = (ButtonsBarButton) obj;
                button.title = PointerUtils.toText(button, R.string.navigate_to);
                button.onClick = new PointNavigateAction(state, navigationTracker, 1);
                return unit;
            }
            default: {
                MultiTypeHolder holder = this.state;
                TrackNavigator trackNavigator = this.route;
                View view = (View) obj;
                Analytics.logEvent("item_name", "addToNavigate", "map_point_bottom");
                AppHelpers.collectPoiUseEvent((Point) holder.primary, DcEventPoiUseEvent.NAVIGATION);
                Point point = (Point) holder.primary;
                PrefNavigationRecalculate pref = Prefs.navigationRecalculate;
                int mode;
                // The mode is the preference's manualMode when the preference is enabled,
                // otherwise 0; only mode 2 selects the along-the-route preparation below.
                if (pref.getPrefState().isEnabled()) {
                    mode = pref.manualMode;
                } else {
                    mode = 0;
                }
                ILogger defaultLogger = LoggerDefault.INSTANCE;
                LogCategory logCategory = LogCategory.CORE;
                // The debug message is built only when the CORE category allows level 3, so the
                // string building is skipped otherwise; LoggerDefault is used when Logger.instance
                // is null.
                if (logCategory.minPriority.level <= 3) {
                    ILogger iLogger = Logger.instance;
                    (iLogger == null ? defaultLogger : iLogger).debug(Logger.buildTag(logCategory, null),
                            HashUtils.concat(mode, ")", new StringBuilder("recalculateOverViaPoint(").append(trackNavigator).append(", ").append(point).append(", ")), null);
                }
                try {
                    Track track = trackNavigator.track;
                    int currentIndex = trackNavigator.currentIndex;
                    // The nearest-point search uses the point's G0 and starts at the navigator's
                    // current index.
                    int nearestIndex = TrackHelpers.findNearestPointIndex(track, point.G0, currentIndex, 12);
                    // Mode 2 prepares the via point along the route; mode 0, 1 or any other value
                    // uses the target preparation. Both return the request first and two tracks
                    // second and third.
                    Tuple3 parts = mode == 2 ? RouteRecalculator.prepareRecalculateViaPointAlong(trackNavigator, point, nearestIndex) : RouteRecalculator.prepareRecalculateViaPointTarget(trackNavigator, point, nearestIndex);
                    RouteRequest routeRequest = (RouteRequest) parts.first;
                    Track rloc1 = (Track) parts.second;
                    Track rloc2 = (Track) parts.third;
                    ArrayList list = trackNavigator.track.I0;
                    // instructions are needed only if the track has at least one real maneuver
                    if (list != null && !list.isEmpty()) {
                        boolean z2 = false;
                        // The scan stops at the first point with a nav index of 0 or more whose
                        // maneuver is not UNDEFINED, NO_MANEUVER, NO_MANEUVER_NAME_CHANGE,
                        // ENTER_STATE or PASS_PLACE. Example: a list of only PASS_PLACE and
                        // NO_MANEUVER points leaves z false, while adding one point with any other
                        // maneuver and index 0 makes it true.
                        for (Point item : (ArrayList<Point>) list) {
                            if (LocusUtils.getNavIndex(item) >= 0) {
                                PointRteAction manType = LocusUtils.getNavManeuver(item);
                                if (!(manType == PointRteAction.UNDEFINED || manType == PointRteAction.NO_MANEUVER || manType == PointRteAction.NO_MANEUVER_NAME_CHANGE || manType == PointRteAction.ENTER_STATE || manType == PointRteAction.PASS_PLACE)) {
                                    z2 = true;
                                    break;
                                }
                            }
                        }
                        z = z2;
                    } else {
                        z = false;
                    }
                    routeRequest.isComputeInstructions = z;
                    // The callback is stored in the static lastListener before computeRoute
                    // starts, and that same reference is passed in.
                    RouteRecalculator.lastListener = new ViaPointRecalculateCallback(trackNavigator, rloc1, rloc2, mode);
                    RouteRecalculator.computeRoute(routeRequest, RouteRecalculator.lastListener);
                } catch (Exception e) {
                    LogCategory logCategory2 = LogCategory.CORE;
                    if (logCategory2.minPriority.level <= 6) {
                        ILogger iLogger2 = Logger.instance;
                        (iLogger2 != null ? iLogger2 : defaultLogger).error(Logger.buildTag(logCategory2, null), "recalculateOverViaPoint()", e);
                    }
                }
                holder.runAndPostUpdate(false);
                return unit;
            }
        }
    }
}
