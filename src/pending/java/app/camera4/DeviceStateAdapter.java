/*
 * Passes each completion or failure straight to the job given at construction. That job must be
 * non-null, because getClass throws on null.
 */
package app.camera4;

/**
 * Forwards session callbacks to an [AwaitableJob].
 */
public final class DeviceStateAdapter implements CameraSessionCallback {

    public final AwaitableJob device;

    public DeviceStateAdapter(AwaitableJob device) {
        device.getClass();
        this.device = device;
    }

    @Override
    public final void onCompleted() {
        device.onCompleted();
    }

    @Override
    public final void onFailed() {
        device.onFailed();
    }
}
