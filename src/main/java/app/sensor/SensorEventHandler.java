/*
 * Runs sensor setup and teardown on application lifecycle changes, matched by state ordinal. At
 * ordinal 4 it subscribes SensorManager2 to the default EventBus. When the basic item is enabled,
 * it then rejects duplicate sensor type entries. At ordinal 7 it unsubscribes, stops every sensor,
 * clears the raw recorder's bookkeeping, closes its capture writers and saves the sensors. Every
 * other state goes straight to the superclass. A subscribed event handler turns one task result
 * into a ConnectionEvent.
 */
package app.sensor;

import app.base.AppLifecycleState;
import app.base.BaseApplication;
import app.bluetooth3.ConnectionEvent;
import app.connection.CaptureSession;
import app.connection.SensorRawRecorder;
import app.errors.CodedException;
import app.event.OnTaskResult;
import app.logging.LogCategories;
import app.modules.EventBusListener;
import app.store.items.ItemRegistry;
import app.support2.ObjectWrapper;
import app.util9.AppHelpers;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.android.sensors.SensorInfo;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SensorEventHandler extends EventBusListener {
    @Override
    public final void dispatchState(BaseApplication app, AppLifecycleState state) {
        int ordinal = state.ordinal();
        if (ordinal == 4) {
            // At ordinal 4 the superclass runs first. At ordinal 7 it runs last, after teardown.
            super.dispatchState(app, state);

            SensorManager2 manager2 = SensorManager2.INSTANCE;
            org.greenrobot.eventbus.EventBus.getDefault().register(manager2);

            if (ItemRegistry.getBasicItem().isEnabled()) {
                java.util.List entries = SensorType.ENTRIES;
                // Maps each key of the wrapped entries to how often it occurs. Two entries sharing
                // a key give a count of 2.
                Map countedSensors = AppHelpers.countOccurrences(new ObjectWrapper(entries, 23));

                LinkedHashMap multipleEntries = new LinkedHashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>) countedSensors.entrySet()) {
                    // Keeps only keys seen more than once.
                    if (((Number) entry.getValue()).intValue() > 1) {
                        multipleEntries.put(entry.getKey(), entry.getValue());
                    }
                }

                Collection types = CollectionsKt.toList((Iterable) multipleEntries.keySet());
                if (!types.isEmpty()) {
                    // The exception ends startup. The message lists every duplicate,
                    // comma-separated, because a limit of -1 means joinToString does not truncate.
                    throw codedException(
                            "Duplicate sensor type entries detected: ".concat(
                                    CollectionsKt.joinToString(types, ", ", "", "", -1, "...", null)), 13);
                }
            }
        } else if (ordinal != 7) {
            super.dispatchState(app, state);
        } else {
            SensorManager2 manager2 = SensorManager2.INSTANCE;
            org.greenrobot.eventbus.EventBus.getDefault().unregister(manager2);

            LogCategory category = LogCategories.sensors;
            if (category.minPriority.priority <= 3) {
                ILogger instance = Logger.instance;
                if (instance == null) instance = LoggerDefault.INSTANCE;
                instance.debug(Logger.buildTag(category, null), "stopAllSensors()", null);
            }

            Iterator it = SensorManager2.sensors.iterator();
            while (it.hasNext()) {
                SensorInfo sensor = (SensorInfo) it.next();
                SensorManager2.stopSensor2(sensor);
            }

            // Both recorder collections are guarded by the same lock.
            Object lock = SensorRawRecorder.lock;
            synchronized (lock) {
                SensorRawRecorder.skippedIds.clear();
            }

            Map capturedSessions;
            synchronized (lock) {
                LinkedHashMap sessions = SensorRawRecorder.sessionsById;
                // The sessions are copied and cleared under the lock, so the writers can be closed
                // after the lock is released.
                capturedSessions = MapsKt.toMap(sessions);
                sessions.clear();
            }

            Iterator<CaptureSession> sessionIt = capturedSessions.values().iterator();
            while (sessionIt.hasNext()) {
                try {
                    // An IOException from one writer is swallowed so the remaining writers still
                    // get closed.
                    sessionIt.next().writer.close();
                } catch (IOException e) {
                }
            }

            // Saves only after every sensor has been stopped.
            SensorManager2.saveSensors2();
            super.dispatchState(app, state);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnTaskResult r) {
        r.getClass();
        // Both conditions must hold: request code 31500 and result code -1, Android's RESULT_OK.
        if (r.getRequestCode() == 31500 && r.getResultCode() == -1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ConnectionEvent());
        }
    }

    /**
     * Throws CodedException(message, code) from dispatchState, which declares no checked
     * exception (the duplicate-types check aborts the start with it).
     */
    private static RuntimeException codedException(String message, int code) {
        return SensorEventHandler.<RuntimeException>sneakyThrow(new CodedException(message, code));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does no check. The checked CodedException escapes
        // even though no throws clause declares it.
        throw (T) thrown;
    }
}
