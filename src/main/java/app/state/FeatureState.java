package app.state;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import app.context.AppContextHolder;

import com.dradenia.locus.basic.widgets.WidgetTrackRecordReceiver;

/**
 * Whether the track-recording widget feature is in use, i.e. at least one track-record widget is
 * placed on a home screen. The widget's recording listener lives only in the process, so a new
 * process registers it again at start when this is true (the widget receiver registers it itself
 * only on its own update/enable broadcasts).
 */
public final class FeatureState {

    public static final FeatureState INSTANCE = new FeatureState();

    private FeatureState() {
    }

    /**
     * True when the home screen holds at least one track-record widget. A failing widget-manager
     * lookup (no widget service on the device) counts as none.
     */
    public boolean isActive() {
        Context context = AppContextHolder.getApp();
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                return false;
            }
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetTrackRecordReceiver.class));
            return ids != null && ids.length > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
