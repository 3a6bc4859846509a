/*
 * Forwards each BLE scan result, whatever its callback type, to the owning DeviceChooserFragment
 * by launching a SuspendAction through CoroutineLaunchers.launchIo.
 */
package app.bluetooth2;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import app.camera4.SuspendAction;
import app.form.CoroutineLaunchers;

public final class ScanCallbackAdapter extends ScanCallback {
    public final DeviceChooserFragment owner;

    public ScanCallbackAdapter(DeviceChooserFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        DeviceChooserFragment deviceChooserFragment = this.owner;
        CoroutineLaunchers.launchIo(new SuspendAction(deviceChooserFragment, result, null, 12));
    }
}
