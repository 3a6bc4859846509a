package app.geocaching;

import androidx.lifecycle.a1_2;

import com.dradenia.android.sensors.SensorInfo;

import altitude.GnssSourceManager;

import app.bluetooth3.OnSensorMetaEdited;
import app.bluetooth3.SensorAdded;
import app.bluetooth3.SensorDataReceived;
import app.bluetooth3.SensorRemoved;
import app.bluetooth3.SensorStateChanged;
import app.dialog.EventViewModel;
import app.flow.SwitchingFlow;
import app.fragment.SuspendInvoker;
import app.sensor.SensorManager;

import d9.a_2;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.ThreadMode;

import app.dispatch16.i_2;

import xn0.f1_2;
import xn0.s1_2;
import xn0.v1_2;

/**
 * Sensor list state driven by event-bus events. Every handler runs on the main thread, so the
 * read-then-write counter increments cannot interleave.
 */
public final class SensorViewModel extends EventViewModel {
    public final v1_2 itemsFlow;
    public final f1_2 selectedSensor;
    /**
     * The counters carry no data. Each event raises one by one so collectors see a new value and
     * re-read. After Long.MAX_VALUE the counter wraps to negative, yet each value still differs
     * from the one before.
     */
    public final v1_2 updateCounter;
    public final v1_2 refreshCounter;

    public SensorViewModel() {
        itemsFlow = xn0.s_2.c(SensorManager.getSensors());
        SuspendInvoker activeGnssFlow = GnssSourceManager.activeGnssPref.valueFlow;
        SwitchingFlow switchingFlow = new SwitchingFlow(activeGnssFlow, 4);
        a_2 scope = a1_2.k(this);
        Long zero = 0L;
        s1_2 sharingStarted = new s1_2(0L, Long.MAX_VALUE);
        // initial value: the only visible sensor matching the active GNSS source, null if none or several match
        Iterator iterator = SensorManager.getVisibleSensors().iterator();
        Object initial = null;
        boolean found = false;
        Object match = null;
        while (true) {
            if (!iterator.hasNext()) {
                if (found) {
                    initial = match;
                }
                break;
            }
            Object next = iterator.next();
            // A sensor matches the active GNSS source when its createdAt equals it.
            if (((SensorInfo) next).createdAt != GnssSourceManager.getActiveGnss()) {
                continue;
            }
            if (found) {
                // A second match ends the loop with initial still null.
                break;
            }
            found = true;
            match = next;
        }
        // The loop only sets the first value. Later values come from the flow of the active GNSS
        // preference.
        selectedSensor = xn0.s_2.B(switchingFlow, scope, sharingStarted, initial);
        updateCounter = xn0.s_2.c(zero);
        refreshCounter = xn0.s_2.c(zero);
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(SensorAdded sensorAdded) {
        sensorAdded.getClass();
        // Both additions and removals replace the whole list with the current one from
        // SensorManager.
        ArrayList list = SensorManager.getSensors();
        v1_2 items = this.itemsFlow;
        items.getClass();
        items.n(null, list);
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(SensorDataReceived sensorDataReceived) {
        sensorDataReceived.getClass();
        this.updateCounter.n(null, Long.valueOf(((Number) this.updateCounter.getValue()).longValue() + 1L));
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnSensorMetaEdited onSensorMetaEdited) {
        onSensorMetaEdited.getClass();
        this.refreshCounter.n(null, Long.valueOf(((Number) this.refreshCounter.getValue()).longValue() + 1L));
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(SensorRemoved sensorRemoved) {
        sensorRemoved.getClass();
        ArrayList list = SensorManager.getSensors();
        v1_2 items = this.itemsFlow;
        items.getClass();
        items.n(null, list);
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(SensorStateChanged sensorStateChanged) {
        sensorStateChanged.getClass();
        this.updateCounter.n(null, Long.valueOf(((Number) this.updateCounter.getValue()).longValue() + 1L));
    }
}
