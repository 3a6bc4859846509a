package app.ads;

import android.content.Context;

import app.actionlist.ActionListItem;
import app.actionlist.MenuItemType;
import app.actions7.ActionRegistry2;

import app.base.AppLifecycleState;
import app.coloring.ColoringItems;
import app.base.BaseApplication;
import app.context.AppContextHolder;
import app.hotspot.TrackColorMode;
import app.initialize.InitializationState;
import app.map.util.GeoHelper;
import app.startup.AppInitializer;

import geometry.LocationUtils;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

/**
 * Application entry-point helpers shared by the components the system may start first
 * (application, receivers, content providers, services, workers, activities).
 */
public final class AppHelpers {

    private static final Object INIT_LOCK = new Object();

    private AppHelpers() {
    }

    /**
     * Same as {@link #checkInitialization2(Context)}.
     */
    public static void checkInitialization(Context context) {
        checkInitialization2(context);
    }

    /**
     * Makes sure the primary initialization of the whole application has run in this process.
     * Runs it on the calling thread the first time (the application's initializer goes from
     * NOT_INITIALIZED to DONE); later calls return at once. Whatever component the system starts
     * first, the application structures are ready when this returns.
     */
    public static void checkInitialization2(Context context) {
        BaseApplication app = resolveApplication(context);
        if (app == null) {
            return;
        }
        AppInitializer initializer = app.getSettings();
        if (initializer.getInitState() == InitializationState.DONE) {
            return;
        }
        synchronized (INIT_LOCK) {
            // checked again under the lock: another thread may have finished it meanwhile
            if (initializer.getInitState() == InitializationState.DONE) {
                return;
            }
            initializer.initializePrimary();
            initializer.setInitState(InitializationState.DONE);
        }
        // report the state only when it has not moved further yet (e.g. a restart)
        Object state = AppLifecycleState.stateFlow.getValue();
        if (state instanceof AppLifecycleState
                && ((AppLifecycleState) state).compareTo(AppLifecycleState.INITIALIZED_PRIMARY) < 0) {
            GeoHelper.dispatchAppLifecycle(AppLifecycleState.INITIALIZED_PRIMARY);
        }
    }

    private static BaseApplication resolveApplication(Context context) {
        if (context != null) {
            if (context instanceof BaseApplication) {
                return (BaseApplication) context;
            }
            Context appContext = context.getApplicationContext();
            if (appContext instanceof BaseApplication) {
                return (BaseApplication) appContext;
            }
        }
        return AppContextHolder.getApp();
    }

    /**
     * Index of the track location nearest to the location (by distance), searching from
     * startIndex to the end of the track; -1 for a track without locations. The last argument is
     * the defaults mask of the callers' form: with bit 4 set the search starts at 0.
     */
    public static int findNearestPointIndexDefault(Track track, Location location, int startIndex,
            int defaultsMask) {
        if ((defaultsMask & 4) != 0 || startIndex < 0) {
            startIndex = 0;
        }
        int size = track.G0.size();
        int nearest = -1;
        double minDistance = Double.MAX_VALUE;
        for (int i = startIndex; i < size; i++) {
            double distance = LocationUtils.distance(track.G0.get(i), location);
            if (distance < minDistance) {
                minDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * Index of the first track location whose distance along the track (summed from its start)
     * reaches the distance in metres; the last location when the track is shorter, -1 for a track
     * without locations or a negative distance.
     */
    public static int findPointIndexAtDistance(Track track, double distance) {
        int size = track.G0.size();
        if (size == 0 || distance < 0) {
            return -1;
        }
        double walked = 0;
        for (int i = 1; i < size; i++) {
            if (walked >= distance) {
                return i - 1;
            }
            walked += LocationUtils.distance(track.G0.get(i - 1), track.G0.get(i));
        }
        return size - 1;
    }

    /**
     * The track's waypoint placed on the track location with the index (its nav index, see
     * app.map.util.LocusUtils.getNavIndex), or null when no waypoint sits there.
     */
    public static Point getPointByIndex(int index, Track track) {
        for (Point point : track.I0) {
            if (app.map.util.LocusUtils.getNavIndex(point) == index) {
                return point;
            }
        }
        return null;
    }

    /**
     * Whether the track can be walked as a line: not null and with at least two locations. With
     * needsTime (the time-based lookups: location at a percent duration, time intervals, timed
     * statistics) its recorded duration must also be positive.
     */
    public static boolean isTrackValid(Track track, boolean needsTime) {
        if (track == null || track.G0 == null || track.G0.size() < 2) {
            return false;
        }
        return !needsTime || (track.L0 != null && track.L0.f > 0L);
    }

    /**
     * Appends a first-level header of the action picker list (ActionRegistry's flat list of
     * headers and actions): its title and icon, no action ID. The picker turns it into a list
     * header and shows the icon when it is not negative.
     */
    public static void addHeader(int iconRes, String title, java.util.ArrayList list) {
        list.add(new ActionListItem(MenuItemType.HEADER, 0L, title, iconRes));
    }

    /**
     * Appends a second-level header (title only, no icon) of the action picker list.
     */
    public static void addSubHeader(String title, java.util.ArrayList list) {
        list.add(new ActionListItem(MenuItemType.SUB_HEADER, 0L, title, -1));
    }

    /**
     * Appends the action with this ID to the action picker list, only while an action is
     * registered under the ID; the entry carries the ID only, its name and icon come from the
     * registered action. The lookup goes through ActionRegistry2.getAction, which registers the
     * default actions first (under the registry lock), so the list is complete even when it is
     * built before anything else touched the registry.
     */
    public static void addActionIfExists(long actionId, java.util.ArrayList list) {
        if (ActionRegistry2.getAction(actionId) != null) {
            list.add(new ActionListItem(MenuItemType.ACTION, actionId, "", -1));
        }
    }

    /**
     * The line style a style editor returned in its result intent (extra "EXTRA_STYLE", the bytes
     * of the edited GeoDataStyle, as FolderStyleCallback puts them), or null when the intent is
     * null or holds no style.
     */
    public static locus.api.objects.styles.GeoDataStyle getStyleFromIntent(android.content.Intent intent) {
        if (intent == null) {
            return null;
        }
        return locus.api.objects.styles.GeoDataStyle.fromBytes(intent.getByteArrayExtra("EXTRA_STYLE"));
    }

    /**
     * Appends the counts of a download run as HTML to sb: downloaded, skipped and failed items, in
     * that order, each label in the app's language followed by its count in bold, separated by
     * commas (for example "Downloaded: <b>12</b>, Skipped: <b>3</b>, Error: <b>0</b>").
     */
    public static void appendDownloadStats(StringBuilder sb, int downloaded, int skipped, int errors) {
        sb.append(app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.downloaded))
                .append(": <b>").append(downloaded).append("</b>, ");
        sb.append(app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.skipped))
                .append(": <b>").append(skipped).append("</b>, ");
        sb.append(app.context.ResourceUtils.getStringRes(weltatra.android.locus.R.string.error))
                .append(": <b>").append(errors).append("</b>");
    }

    /**
     * Extra-data key of a track's altitude threshold: the change of altitude in metres that its
     * elevation statistics count (ElmeVio folds a climb or descent once the altitude moves more
     * than this from its anchor), set in the track editor's "altitude threshold".
     */
    public static final int PAR_ALTITUDE_THRESHOLD = 128;

    /** Altitude threshold of a track that has none stored (the track editor's default). */
    public static final int DEFAULT_ALTITUDE_THRESHOLD = 5;

    /**
     * Stores the altitude threshold of the track, in metres.
     */
    public static void setTrackTag(int threshold, Track track) {
        track.a(PAR_ALTITUDE_THRESHOLD, String.valueOf(threshold));
    }

    /**
     * The altitude threshold of the track in metres ({@link #setTrackTag}), or
     * {@link #DEFAULT_ALTITUDE_THRESHOLD} when none (or no number) is stored.
     */
    public static int getTrackLineWidth(Track track) {
        String value = track.b(PAR_ALTITUDE_THRESHOLD);
        if (value != null) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                // not a number, default below
            }
        }
        return DEFAULT_ALTITUDE_THRESHOLD;
    }

    /**
     * Readable name of the track coloring [type] (plain, speed, altitude, ...), as the line-style
     * dialog's coloring spinner shows it.
     */
    public static String getLabelForType(TrackColorMode type) {
        return ColoringItems.getLabel(type);
    }
}
