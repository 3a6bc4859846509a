package zc;

import android.app.Activity;
import android.util.Base64;

import device.ScreenLockManager;
import app.track2.markers.PointMarkers;
import locus.api.objects.geoData.Track;
import tracking.PauseChecker;

import java.util.List;
import java.util.TreeSet;

/**
 * Shared track and device helpers.
 */
public final class ListFactory {

    private ListFactory() {
    }

    /** A checker of the track's pauses (its breaks, read once when created). */
    public static PauseChecker createPauseChecker(Track track) {
        return new PauseChecker(track == null ? null : track.getBreaks());
    }

    /**
     * The marked points of the track: its breaks (the points that start a new segment), sorted,
     * without repeats or negative indexes.
     */
    public static PointMarkers markersOf(Track track) {
        List<Integer> breaks = track == null ? null : track.getBreaks();
        if (breaks == null || breaks.isEmpty()) {
            return PointMarkers.EMPTY;
        }
        TreeSet<Integer> sorted = new TreeSet<>();
        for (Integer index : breaks) {
            if (index != null && index >= 0) {
                sorted.add(index);
            }
        }
        int[] indices = new int[sorted.size()];
        int i = 0;
        for (Integer index : sorted) {
            indices[i++] = index;
        }
        return indices.length == 0 ? PointMarkers.EMPTY : new PointMarkers(indices);
    }

    /** The track's segments, split at its breaks (read once when created). */
    public static TrackSegments forTrack(Track track) {
        return new TrackSegments(track == null ? null : track.getBreaks());
    }

    /** Same as {@link #forTrack(Track)}: the segments that the track editor's point menu checks. */
    public static TrackSegments createZoneManager(Track track) {
        return forTrack(track);
    }

    /**
     * Prepares the shared screen lock manager when the app starts (AppInitializer), so that it
     * follows the screen on/off broadcasts from the start and not only from its first use.
     */
    public static void init() {
        getScreenManager();
    }

    /** The shared screen lock manager, created on first use. */
    public static ScreenLockManager getScreenManager() {
        synchronized (ScreenLockManager.lock) {
            if (ScreenLockManager.instance == null) {
                ScreenLockManager.instance = new ScreenLockManager();
            }
            return ScreenLockManager.instance;
        }
    }

    /**
     * The track in its binary form (Storable.getAsBytes) as Base64 text, for an Intent extra,
     * a Bundle or a SavedStateHandle entry ("track"); fromString reads it back.
     */
    public static String serializeTrack(Track track) {
        return Base64.encodeToString(track.getAsBytes(), Base64.NO_WRAP);
    }

    /**
     * The track written by serializeTrack, or null when the text is not a readable track.
     */
    public static Track fromString(String data) {
        try {
            Track track = new Track();
            track.read(Base64.decode(data, Base64.NO_WRAP));
            return track;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the drawable at the end of the text field, a unit label next to a number input (for
     * example the pixel mark beside a line width).
     */
    public static void setEndIcon(android.widget.TextView view, int drawableRes) {
        app.widgets.TextDrawablesKt.setTextDrawable(view, drawableRes);
    }

    /**
     * Shows the number in the input field, converted to and formatted in the units of the
     * formatter (as FormatUtils.setTextNumber does for a plain text field).
     */
    public static void setNumber(com.dradenia.android.library.androidCore.ui.views.InputTextLayout layout,
            double value, ui.units.UnitFormatter units) {
        app.context.FormatUtils.setTextNumber(layout.getEditText(), value, units);
    }

    /**
     * Whether the LorleVik routing app (package btools.routingapp, the one LorleVikRoutingEngine
     * binds) is installed. When it is not and {@code showDialog} is set, a dialog says so and offers
     * its store page: MultiActionListener 13 opens it, the only use of that kind.
     */
    public static boolean checkInstalled(Activity activity, boolean showDialog) {
        if (app.context.IntentHelper.isPackageInstalled("btools.routingapp")) {
            return true;
        }
        if (showDialog && activity != null && !activity.isFinishing()) {
            app.dialog.DialogBuilder dialog = new app.dialog.DialogBuilder(activity, true);
            dialog.setMessage(weltatra.android.locus.R.string.application_not_installed);
            dialog.setPositiveButton(weltatra.android.locus.R.string.download, new app.dispatch20.MultiActionListener(activity, 13));
            dialog.setNegativeButton(weltatra.android.locus.R.string.cancel, app.dialog.AppDialog.CLOSE);
            dialog.create().show();
        }
        return false;
    }
}
