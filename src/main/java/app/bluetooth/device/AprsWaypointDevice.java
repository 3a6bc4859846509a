/*
 * Receives waypoint messages over a Bluetooth stream, turns them into map points and publishes the
 * latest one as a sensor value. createManager hands the socket to a BluetoothDataReader in mode 1,
 * whose text goes to the listener held by sourceLazy; that listener sets pointSensor and calls
 * sendPoint. onDeviceConnected clears a cached temporary entry and applies the configured icon to
 * the point layer. lastSendTime is shared across sendPoint calls to space out repaints.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import app.bluetooth3.MeasureSensor;
import app.bluetooth3.SensorValue;
import app.events3.PaintHolder;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.mapitems.MapItemCache;
import app.overlay.PointLayer;
import app.sensor.SensorController;
import kotlin.text.StringsKt;
import app.ui5.DeferredFactory;
import app.values.LazyValue;
import comm.StreamConnection;
import layers.ConfigFactory;
import locus.api.objects.geoData.Point;
import weltatra.android.locus.R;

public final class AprsWaypointDevice extends BluetoothSensor {

    public final MeasureSensor pointSensor = new MeasureSensor(R.string.point, null, 300000L, true, false, 112, 8);
    /**
     * Created on first access; BluetoothDataReader in mode 1 casts its value to PointDataListener
     * and feeds it each received text chunk.
     */
    public final LazyValue sourceLazy;
    /**
     * Wall-clock millis of the last repaint; it starts at 0, so the first point that reaches a
     * layer always triggers one.
     */
    public long lastSendTime;

    public AprsWaypointDevice(SensorController parent) {
        super(parent);
        sourceLazy =
                new LazyValue(
                        new DeferredFactory(
                                this, 18));

    }

    @Override
    public final StreamConnection createManager(BluetoothSocket socket) {
        // The reader's timeout here is 600000 ms, so ten minutes without data end the read loop.
        return new BluetoothDataReader(this, socket);
    }

    /**
     * Adds point to the point layer and refreshes the map at most once per second.
     */
    public final void sendPoint(Point p) {
        PointLayer point;
        // Passing false and returning on null means nothing is repainted and lastSendTime stays
        // unchanged when no layer exists.
        point = ConfigFactory.getPointLayer(false);

        if (point != null) {
            PointLayer pointLayer = point;
            pointLayer.addPoint(p);
        } else {
            return;
        }

                        long timeSend = System.currentTimeMillis();
                        long lastTimeSend = lastSendTime;
                        // Strictly more than 1000 ms: with a repaint at t, a point at t+1000 only
                        // lands in the layer, while one at t+1001 repaints again.
                        if (timeSend - lastTimeSend > 1000) {
                            MapContent mapState = MapContent.currentInstance;
                            // Falls back to LocusUtils when no current MapContent is set.
                            if(mapState == null) mapState = LocusUtils.getMapContent();
                            mapState.repaintView();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new PaintHolder());
                            lastSendTime = timeSend;
                        }
    }

    @Override
    public final SensorValue[] createHandlers() {
        return new SensorValue[]{pointSensor};
    }

    @Override
    public final void onDeviceConnected(String deviceAddress, String deviceName) {
        super.onDeviceConnected(deviceAddress, deviceName);
        
        // Drops the cached temporary waypoints entry before new data is read.
        MapItemCache.removeItem("TEMP_APRS_WAYPOINTS");

        PointLayer pl = ConfigFactory.getPointLayer(true);
        if (pl != null) {
            // retrieve selected icon for waypoint
            String iconName = this.getSensorRef().sensor.getParameter("aprsIcon");
            // A blank or missing "aprsIcon" parameter leaves the layer's default style unchanged.
            if ((iconName == null) || StringsKt.isBlank(iconName)) {
                iconName = null;
            }
            String icon = iconName;
            if (icon != null) {
                pl.setDefaultStyle(locus.api.objects.extra.GeoDataStyles.fromIconName(icon, false));
            }
        }
    }
}
