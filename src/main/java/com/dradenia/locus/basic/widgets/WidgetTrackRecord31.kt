package com.dradenia.locus.basic.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import weltatra.android.locus.R
import trackrecord.TrackRecordingListeners
import trackwidgets.WidgetDelegate

/**
 * Basic implementation of track record widget for 3x1 size.
 */
class WidgetTrackRecord31 : AppWidgetProvider() {

    /**
     * Handler of widget content for used layout.
     */
    val delegate = WidgetDelegate(
            this,
            R.layout.widget_track_record_31)

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {

        // update items
        delegate.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Android calls onEnabled when the first instance of this provider is placed and onDisabled
     * when the last one is removed. The listener is therefore tied to the provider, not to each
     * widget.
     */
    override fun onEnabled(context: Context) {
        // add listener about recording
        registeredDelegate = delegate
        TrackRecordingListeners.register(delegate)
    }

    override fun onDisabled(context: Context) {
        registeredDelegate?.let { TrackRecordingService.listeners.remove(it) }
        registeredDelegate = null
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // nothing to clean up
    }

    /**
     * super runs first so the standard widget broadcasts reach onUpdate/onEnabled/onDisabled. The
     * delegate then still sees every intent, including those.
     */
    override fun onReceive(ctx: Context, intent: Intent) {
        super.onReceive(ctx, intent)
        delegate.onReceive(ctx, intent)
    }

    private companion object {

        /**
         * Delegate registered in onEnabled, kept so a later provider instance can remove it.
         */
        private var registeredDelegate: WidgetDelegate? = null
    }

}
