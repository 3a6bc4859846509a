/*
 * Exposes the sensor list, the selected sensor and two change counters as state flows, kept
 * current by EventBus events delivered on the main thread. The constructor seeds itemsFlow from
 * SensorManager2, derives selectedSensor from the active GNSS preference flow through a
 * SwitchingFlow, and starts both counters at zero. Add and remove events replace the list, while
 * data, state and metadata events only bump a counter so its StateFlow emits a fresh value.
 */
package app.geocaching;

import androidx.lifecycle.ViewModelKt;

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
import app.sensor.SensorManager2;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SensorViewModel extends EventViewModel {
    public final MutableStateFlow itemsFlow;
    public final StateFlow selectedSensor;
    public final MutableStateFlow updateCounter;
    public final MutableStateFlow refreshCounter;

    public SensorViewModel() {
        itemsFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(SensorManager2.INSTANCE.getSensors());
        kotlinx.coroutines.flow.Flow activeGnssFlow = GnssSourceManager.INSTANCE.getActiveGnssPref().dataFlow;
        SwitchingFlow switchingFlow = new SwitchingFlow(activeGnssFlow, 4);
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        Long zero = 0L;
        // WhileSubscribed(0, Long.MAX_VALUE) stops upstream collection as soon as the last
        // subscriber leaves and never expires the cached value, so a returning subscriber first
        // sees the last selected sensor.
        SharingStarted sharingStarted = kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE);
        // initial value: the only visible sensor matching the active GNSS source, null if none or several match
        Iterator iterator = SensorManager2.INSTANCE.getVisibleSensors().iterator();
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
            // A sensor matches when its createdAt equals the value getActiveGnss returns.
            if (((SensorInfo) next).createdAt != GnssSourceManager.getActiveGnss()) {
                continue;
            }
            // A second match exits here before initial is assigned, so two matches give null while
            // exactly one gives that sensor.
            if (found) {
                break;
            }
            found = true;
            match = next;
        }
        // selectedSensor holds initial until switchingFlow emits, then mirrors it while collected
        // in the view model scope.
        selectedSensor = kotlinx.coroutines.flow.FlowKt.stateIn(switchingFlow, scope, sharingStarted, initial);
        updateCounter = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(zero);
        refreshCounter = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(zero);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SensorAdded sensorAdded) {
        // getClass() makes a null event fail with NullPointerException.
        sensorAdded.getClass();
        ArrayList list = SensorManager2.INSTANCE.getSensors();
        MutableStateFlow items = this.itemsFlow;
        items.getClass();
        // StateFlow drops a value equal to the current one, so a list equal to the previous one
        // notifies no collector.
        items.setValue(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SensorDataReceived sensorDataReceived) {
        sensorDataReceived.getClass();
        // The counter value carries no data: each increment, e.g. 4 to 5, is a new distinct value,
        // so StateFlow emits. Read and write are separate steps, and every handler here runs on
        // the main thread.
        this.updateCounter.setValue(Long.valueOf(((Number) this.updateCounter.getValue()).longValue() + 1L));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OnSensorMetaEdited onSensorMetaEdited) {
        onSensorMetaEdited.getClass();
        // Metadata edits bump refreshCounter rather than updateCounter, which the data and state
        // events share.
        this.refreshCounter.setValue(Long.valueOf(((Number) this.refreshCounter.getValue()).longValue() + 1L));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SensorRemoved sensorRemoved) {
        sensorRemoved.getClass();
        ArrayList list = SensorManager2.INSTANCE.getSensors();
        MutableStateFlow items = this.itemsFlow;
        items.getClass();
        items.setValue(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SensorStateChanged sensorStateChanged) {
        sensorStateChanged.getClass();
        this.updateCounter.setValue(Long.valueOf(((Number) this.updateCounter.getValue()).longValue() + 1L));
    }
}
