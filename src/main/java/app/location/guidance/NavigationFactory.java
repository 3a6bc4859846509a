/*
 * Collects a track and its options and turns them into a TrackNavigator through create2:
 * GuidanceTracker for type ordinals 0 and 1, NavigationTracker for ordinals 2 to 4, each
 * initialized before it is returned. The type can be resolved from the track's waypoints. create2
 * falls back to a guide type when a navigation type meets a track whose G0 holds one element or
 * none. trackType is fixed at construction, while type and reason stay mutable until create2 reads
 * them.
 */
package app.location.guidance;

import app.device2.ActionHandler;

import app.layout.compose.ErrorReporter;

import app.map.util.LocusUtils;

import app.platform.StateHolder;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import navigation.NavMode;
import navigation.NavigationType;

public final class NavigationFactory {
    public final Track track;
    public NavigationType type;
    public final boolean reversed;
    /**
     * Computed once in the constructor from LocusUtils.getTrackWidth of the track.
     */
    public final int trackType;

    /**
     * Starts as BASIC and may be changed before create2. For NavigationTracker, create2 builds
     * routeRecalculator with a flag that is true only for BASIC.
     */
    public NavMode reason;

    public NavigationFactory(Track track) {
        // Mask 14 sets bits 2, 4 and 8, so the type is resolved from the track, reversed is false
        // and no init callback runs.
        this(track, null, false, null, 14);
    }

    public NavigationFactory(Track track, NavigationType nav, boolean reversed, Function1 init) {
        super();
        // getClass() throws NullPointerException on a null track or type, so both are required.
        track.getClass();
        nav.getClass();
        this.track = track;
        this.type = nav;
        this.reversed = reversed;
        this.trackType = LocusUtils.getTrackWidth(this.track);
        this.reason = NavMode.BASIC;

        // init runs after every field is set, so it can override type or reason.
        if (init != null) {
            init.invoke(this);
        }
    }

    // Bits of the mask select the defaults: 2 for the type, 4 for reversed, 8 for init
    public NavigationFactory(
            Track track,
            NavigationType type,
            boolean reversed,
            ActionHandler init,
            int mask
    ) {
        this(track,
                (mask & 2) != 0 ? resolveType(track) : type,
                (mask & 4) != 0 ? false : reversed,
                (mask & 8) != 0 ? null : init);
    }

    // Navigation when some waypoint has a valid navigation index and passes the navigation point check
    private static NavigationType resolveType(Track track) {
        // A null or empty I0 gives TYPE_GUIDE. Otherwise the loop stops at the first point that
        // passes both checks.
        ArrayList list = track.I0;
        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Point point = (Point) iterator.next();
                if (LocusUtils.getNavIndex(point) >= 0 && LocusUtils.isValidNavPoint(point, false)) {
                    return NavigationType.TYPE_NAVIGATION;
                }
            }
        }
        return NavigationType.TYPE_GUIDE;
    }

    public final TrackNavigator create2() {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        // A navigation type needs more than one element in G0. Otherwise the reverse direction is
        // kept, but the type becomes a guide type.
        if (this.type.isNavigation && this.track.G0.size() <= 1) {
            LogCategory warnCategory = LogCategory.CORE;
            if (warnCategory.level.priority <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = defaultLogger;
                }

                String tag = Logger.buildTag(warnCategory, null);
                logger.warn(tag, "create(), invalid amount of locations, switching to guidance", null);
            }

            this.type = !this.type.isReverse ? NavigationType.TYPE_GUIDE : NavigationType.TYPE_GUIDE_REVERSE;
        }

        LogCategory debugCategory = LogCategory.CORE;
        // Debug output is built only at priority 3 or lower, and the warning above only at 5 or
        // lower.
        if (debugCategory.level.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = defaultLogger;
            }

            String tag = Logger.buildTag(debugCategory, null);
            NavigationType currentType = this.type;
            int currentTrackType = this.trackType;
            NavMode currentReason = this.reason;
            logger.debug(tag, "create(), type: " + currentType + ", trackType: " + currentTrackType + ", reason: " + currentReason, null);
        }

        TrackNavigator navigator;
        switch (this.type.ordinal()) {
            case 0:
            case 1:
                GuidanceTracker guidanceTracker = new GuidanceTracker(this.track, this.type, this.trackType, this.reason, this.reversed);
                // Gives turnMessage a non-null starting maneuver that is not CONTINUE_STRAIGHT.
                guidanceTracker.lastManeuver = PointRteAction.UNDEFINED;
                navigator = guidanceTracker;
                break;
            case 2:
            case 3:
            case 4:
                NavigationTracker navigationTracker = new NavigationTracker(this.track, this.type, this.trackType, this.reason, this.reversed);
                navigator = navigationTracker;
                navigationTracker.routeRecalculator = new StateHolder(navigationTracker, this.reason == NavMode.BASIC);
                break;
            // Any other ordinal is reported and yields null, with no navigator initialized.
            default:
                ErrorReporter.unexpectedValue();
                return null;
        }

        navigator.initialize();
        return navigator;
    }

}
