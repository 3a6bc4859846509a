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
 * Basic implementation of track record widget for 4x1 size.
 */
class WidgetTrackRecord41 : AppWidgetProvider() {

    /**
     * Handler of widget content for used layout.
     */
    val delegate = WidgetDelegate(
            this,
            R.layout.widget_track_record_41)

    private companion object {
        // delegate registered in onEnabled, kept across provider instances
        var registeredDelegate: WidgetDelegate? = null
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {

        // update items
        delegate.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Android calls onEnabled for the first placed instance of this provider and onDisabled for
     * the last removed one. The listener follows the provider, not each widget.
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
     * super dispatches the standard widget broadcasts first. The delegate still receives every
     * intent afterwards.
     */
    override fun onReceive(ctx: Context, intent: Intent) {
        super.onReceive(ctx, intent)
        delegate.onReceive(ctx, intent)
    }

}
