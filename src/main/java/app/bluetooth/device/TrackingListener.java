/*
 * Feeds GGA positions from a StonexDevice's NMEA stream into the device. Each position becomes a
 * Location passed, in order, to the lazy delegate listener, the track state, TrackerCallback, the
 * additional buffer set and the device's dispatch. Other message types are ignored. Batches go to
 * the long buffer set, followed by a change notice.
 */
package app.bluetooth.device;

import java.util.ArrayList;

import app.locus.util.AppHelpers;
import app.nmea.GgaMessage;
import app.nmea.NmeaMessage;
import locus.api.objects.extra.Location;
import nmea2.MessageListener;
import tracking.TrackerCallback;

/**
 * Location listener.
 */
public final class TrackingListener extends MessageListener {

    public final StonexDevice device;

    public TrackingListener(StonexDevice device) {
        super(true);
        this.device = device;
    }

    @Override
    public void onMessage(NmeaMessage msg) {
        if (msg instanceof GgaMessage) {
            Location loc = AppHelpers.toLocation((GgaMessage) msg);
            StonexDevice device = this.device;
            ((TrackingListener) device.getLazyDelegate().getValue()).onLocation(loc);
            device.getTrackState().updateLocation(loc);
            TrackerCallback.handleLocation(device, loc);
            device.getAdditionalBufferSet().setValue(loc);
            device.dispatchLocation(device, loc);
        }
    }

    @Override
    public void onBatch(ArrayList list) {
        StonexDevice device = this.device;
        device.getLongBufferSet().setValue(list);
        device.notifyDataChanged();
    }
}
