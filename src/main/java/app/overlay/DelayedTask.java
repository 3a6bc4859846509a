package app.overlay;

import android.content.Context;

import altitude.GnssSourceManager;
import altitude.PassiveLocationListener;

import app.map.action.MapContent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom {@link TimerTask} implementation that allows passing additional objects
 * which are needed in task for some internal work.
 */
public final class DelayedTask extends TimerTask {

    /**
     * Type of work done by this task.
     */
    public final int type;

    /**
     * The meaning depends on type: 0 is the GestureLayer, 1 is the TtsPlayer, and any other value
     * is the PassiveLocationListener.
     */
    public final Object obj1;

    /**
     * For type 0 the Timer running this task, for 1 the timer key as a String, otherwise a Context
     * used only in the log message.
     */
    public final Object obj2;

    public DelayedTask(int type, Object obj1, Object obj2) {
        super();
        this.type = type;
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // evaluate gesture while the layer is on the map, otherwise stop the timer
                GestureLayer layer = (GestureLayer) obj1;
                MapContent mapView = MapItem.mapView;
                // The timer cancels itself once the layer is no longer registered on the map,
                // which ends its background thread.
                if (mapView != null && mapView.getItemManager().hasItem(layer.getItemName())) {
                    layer.evaluateSamples();
                } else {
                    ((Timer) obj2).cancel();
                }
                return;
            }
            case 1:
                // The TtsPlayer timeout: TtsPlayer schedules app.timer.TimerTaskWrapper for it
                // in this version, so no site builds this type (see DelayedTaskUnbuiltCases).
                throw new IllegalArgumentException("DelayedTask type 1 is not built");
            default: {
                Context context = (Context) obj2;
                LogCategory category = LogCategory.f;
                if (category.b.a <= 3) {
                    ILogger logger = Logger.a;
                    (logger == null ? LoggerDefault.a : logger).b(Logger.a(category, null), "run(" + context + "), timer done", null);
                }
                PassiveLocationListener listener = (PassiveLocationListener) obj1;
                // The listener's timer reference is cleared before it is unregistered from GNSS
                // updates.
                listener.timer = null;
                GnssSourceManager.INSTANCE.removeListener(listener);
                return;
            }
        }
    }
}
