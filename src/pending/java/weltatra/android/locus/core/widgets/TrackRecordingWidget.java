/*
 * Home-screen widget that shows the track recording state and turns its four button taps into
 * recording commands. onUpdate builds the views for each widget id, enabling buttons from the
 * RecordingState flags and showing distance and duration, then registers itself as a recording
 * listener and caches context, manager and ids in static fields. onReceive runs the matching
 * RecordingControl call, fills the cache if no instance is stored yet, and redraws through
 * refreshWidgets, which calls onUpdate with nulls so the cached values are used. Recording state
 * changes reach the same redraw path through onRecordingStateChanged.
 */
package weltatra.android.locus.core.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ScreenOnOffHandler;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.services.RecordingControl;
import weltatra.android.locus.core.services.RecordingState;
import weltatra.android.locus.core.services.TrackRecordingService;
import app.context.AppContextHolder;

public class TrackRecordingWidget extends AppWidgetProvider implements RecordingState.RecordingListener {

    /**
     * Provider object used by refreshWidgets to redraw; while it is null, refreshWidgets does
     * nothing.
     */
    public static TrackRecordingWidget instance = null;
    /**
     * Static so the values survive between separate provider objects; written by onUpdate and by
     * onReceive.
     */
    public static Context savedContext;
    public static int[] savedWidgetIds;
    public static AppWidgetManager savedAppWidgetManager;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        TrackRecordingService.removeListener(this); // stop listening for recording state changes
        // The static instance and cached values stay set after the listener is removed.
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // null arguments mean an internal refresh, use the stored values
        if (context == null) context = savedContext;
        // A redraw through refreshWidgets passes all three arguments as null, so all three fall
        // back to the cache here.
        if (appWidgetManager == null) appWidgetManager = savedAppWidgetManager;
        if (appWidgetIds == null) appWidgetIds = savedWidgetIds;

        // Registration happens on every draw, not only in onEnabled, so the listener is attached
        // whenever the widget is drawn.
        TrackRecordingService.addListener(this);
        // Stored after the null fallback, so a refresh with nulls writes back the same cached
        // values.
        instance = this;
        TrackRecordingWidget.savedContext = context;
        TrackRecordingWidget.savedAppWidgetManager = appWidgetManager;
        TrackRecordingWidget.savedWidgetIds = appWidgetIds;

        // Process each widget instance
        for (int appWidgetId : appWidgetIds) {
            // Create a RemoteViews instance for it
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.track_recording_widget);
            // Set the click handlers for the four buttons

            views.setOnClickPendingIntent(
                    R.id.btn_track_record_start, PendingIntent.getBroadcast(
                            context,
                            0,
                            new Intent(context, TrackRecordingWidget.class)
                                    .setAction("ACTION_START"), 0));
            // Every button uses request code 0, but each Intent has a different action, so each
            // gets its own PendingIntent rather than reusing the first one.
            views.setOnClickPendingIntent(
                    R.id.btn_track_record_end, PendingIntent.getBroadcast(
                            context,
                            0,
                            new Intent(context, TrackRecordingWidget.class)
                                    .setAction("ACTION_END"), 0));
            views.setOnClickPendingIntent(
                    R.id.btn_track_record_pause, PendingIntent.getBroadcast(
                            context,
                            0,
                            new Intent(context, TrackRecordingWidget.class)
                                    .setAction("ACTION_PAUSE"), 0));
            views.setOnClickPendingIntent(
                    R.id.btn_track_record_add_wpt, PendingIntent.getBroadcast(
                            context,
                            0,
                            new Intent(context, TrackRecordingWidget.class)
                                    .setAction("ACTION_ADD_WPT"), 0));

            // For example, active and recording but not paused enables pause, end and add waypoint
            // and disables start. Active but not recording enables only start. Inactive disables
            // all four.
            if (RecordingState.active) {
                if (RecordingState.recording) {
                    if (RecordingState.paused) {
                        setButtonsEnabled(views, true, false, true, true);
                    } else {
                        setButtonsEnabled(views, false, true, true, true);
                    }
                } else {
                    setButtonsEnabled(views, true, false, false, false);
                }
            } else {
                setButtonsEnabled(views, false, false, false, false);
            }

            views.setTextViewText(
                    R.id.text_view_distance,
                    FormatUtils.formatDistance(RecordingState.distance, false));

            // Shows the duration as reported by RecordingState.getDuration at the moment of
            // drawing; it changes on screen only when onUpdate runs again.
            views.setTextViewText(
                    R.id.text_view_time,
                    FormatUtils.formatTime(false, RecordingState.getDuration(),
                            true));

            // Tell the widget manager
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Arguments are in the order start, pause, end, addWpt. An exception is logged instead of
     * thrown, so the later setBoolean calls are skipped but the caller still pushes the views.
     */
    private static void setButtonsEnabled(RemoteViews views, boolean start, boolean pause, boolean end, boolean addWpt) {
        try {
            views.setBoolean(R.id.btn_track_record_start, "setEnabled", start);
            views.setBoolean(R.id.btn_track_record_pause, "setEnabled", pause);
            views.setBoolean(R.id.btn_track_record_end, "setEnabled", end);
            views.setBoolean(R.id.btn_track_record_add_wpt, "setEnabled", addWpt);
        } catch (Exception e) {
            Logger.error("TrackRecordingWidget", "setVisibles()", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles the standard widget broadcasts and dispatches them to onUpdate,
        // onEnabled and onDisabled before the custom actions are checked.
        super.onReceive(context, intent);

        if (intent.getAction().equals("ACTION_START")) {
            RecordingControl.start(context);
        } else if (intent.getAction().equals("ACTION_END")) {
            RecordingControl.stop(context, false);
        } else if (intent.getAction().equals("ACTION_PAUSE")) {
            RecordingControl.pause(context, false);
        } else if (intent.getAction().equals("ACTION_ADD_WPT")) {
            RecordingControl.addWaypoint(context);
        }

        // If this process has not run onUpdate yet, the cache is empty. It is filled by looking up
        // every widget id registered for this provider, so refreshWidgets can redraw.
        if (instance == null) {
            instance = this;
            TrackRecordingWidget.savedContext = context;
            savedAppWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context.getPackageName(),
                    TrackRecordingWidget.class.getName());
            savedWidgetIds = savedAppWidgetManager.getAppWidgetIds(cn);
        }
        // Runs after every broadcast, including standard ones, so the buttons reflect the state
        // the command just set.
        refreshWidgets();
    }

    private static void refreshWidgets() {
        if (instance != null) {
            instance.onUpdate(null, null, null);
        }
    }

    // ///////////////////////////////////////////////////////
    // RECORDING LISTENER //
    // ///////////////////////////////////////////////////////

    @Override
    public final void onRecordingStateChanged(boolean justRefreshState) {
        boolean updateScreen = true;
        if (justRefreshState) {
            // A plain state refresh redraws only when the app exists, its screen is not off, and
            // settings are missing or track recording is disabled. With the screen off, the redraw
            // is skipped.
            updateScreen = false;

            if ((AppContextHolder.getApp() != null
                    && !ScreenOnOffHandler.getInstance(AppContextHolder.getApp())
                    .isScreenOff())
                    && (AppSettings2.getInstance() == null
                    || !AppSettings2.getInstance()
                    .isTrackRecordingEnabled())) {
                updateScreen = true;
            }
        }

        // A full state change, where justRefreshState is false, always redraws.
        if (updateScreen) {
            refreshWidgets();
        }
    }
}
