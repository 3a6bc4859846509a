package app.sensor3;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device2.AdapterDescriptor;
import app.device2.ScreenState;
import app.error.ErrorInfo;
import app.sensor.ConnectionType;
import app.sensor.parser.SensorAdapterParserProxy;
import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import locus.api.android.features.sensorAdapter.parser.SensorValueBatch;

@RunWith(RobolectricTestRunner.class)
public class SensorAdapterBridgeTest {

    @Test
    public void receivedDataReachesTheAdapterAndItsValueTheHandler() {
        ScreenState deviceType = new ScreenState() {
            public ConnectionType getCategory() { return ConnectionType.BLUETOOTH_4; }
            public AnnotatedText getDetails() { return null; }
            public ContentHolder getOptions() { return null; }
            public String getTitle() { return "hr"; }
            public List getItems() { return Collections.singletonList(1500); }
        };
        SensorAdapter device = new SensorAdapter() {
            public String getName() { return "hr"; }
            public void stop() { }
            public Object sendData(String str, byte[] bArr, Continuation continuation) { return null; }
            public void onError(ErrorInfo errorInfo) { }
            public CoroutineScope getStatus() { return null; }
        };
        AdapterDescriptor info = new AdapterDescriptor("adapter", 1, "adapter.app",
                new ComponentName("adapter.app", "Parser"), new AnnotatedText(), null,
                Collections.singletonList(deviceType));
        SensorAdapterBridge bridge = new SensorAdapterBridge(info, deviceType, device);
        SensorAdapterParserProxy parser = new SensorAdapterParserProxy();
        // The adapter's service answers every parse with a heart rate of 72.
        parser.remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                LinkedHashMap<Integer, String> values = new LinkedHashMap<>();
                values.put(1500, "72");
                reply.writeNoException();
                reply.writeInt(1);
                new SensorValueBatch(values).writeToParcel(reply, 0);
                return true;
            }
        };
        bridge.adapter = parser;
        bridge.ready = true;

        bridge.onDataReceived("hr", new byte[]{72});

        assertEquals(72, bridge.getHandlers()[0].value);
    }
}
