/*
 * Receiver for a Glance app widget that ties the widget's lifecycle to the track-recording
 * controller. Updates and enabling register the controller's listener, after the superclass does
 * its own handling. Disabling logs at debug level, removes the controller from the recording
 * service's listeners and cancels any pending restart job.
 */
package com.dradenia.locus.basic.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import androidx.glance.appwidget.GlanceAppWidget;
import androidx.glance.appwidget.GlanceAppWidgetReceiver;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;

import java.util.concurrent.CancellationException;

import app.tracking.WidgetUpdater;
import app.tracking.TrackRecordingController;

import kotlinx.coroutines.Job;

/**
 * Widget receiver for track recorder widget.
 */
public final class WidgetTrackRecordReceiver extends GlanceAppWidgetReceiver {

    /**
     * This same instance is returned as the GlanceAppWidget, so it is the widget that
     * GlanceAppWidgetReceiver drives for every broadcast.
     */
    public final WidgetUpdater stateHolder = new WidgetUpdater();

    /**
     * The widget this receiver updates: updates, deletions, option changes and the debug and
     * locale-change broadcasts are handled by GlanceAppWidgetReceiver for it.
     */
    @Override
    public GlanceAppWidget getGlanceAppWidget() {
        return stateHolder;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The listener is registered on every update as well as in onEnabled.
        TrackRecordingController.INSTANCE.registerListener2();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        TrackRecordingController.INSTANCE.registerListener2();
    }

    @Override
    public void onDisabled(Context context) {
        // Android calls onDisabled when the last instance of this widget is removed.
        super.onDisabled(context);
        TrackRecordingController controller = TrackRecordingController.INSTANCE;
        LogCategory category = LogCategory.CORE;
        // Logs only when the category's minimum level priority is at most 3. If no logger instance
        // is set, LoggerDefault is used.
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(
                    Logger.createTag(category, null),
                    "unregisterListener()",
                    null
            );
        }
        // Detaches the controller so the recording service no longer notifies it.
        TrackRecordingService.listeners.remove(controller);
        Job job = TrackRecordingController.restartJobHandle;
        // The restart job may not exist. It is cancelled with no cause.
        if (job != null) {
            job.cancel((CancellationException) null);
        }
    }
}
