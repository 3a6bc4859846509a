/*
 * Adapts a CameraClock to TimeSource: getTime returns the wrapped clock's getTime value unchanged.
 */
package app.camera.usecase;

import app.camera7.CameraClock;

import app.util10.TimeSource;

public final class CameraTimestampSource implements TimeSource {
    public final CameraClock source;

    public CameraTimestampSource(CameraClock source) {
        this.source = source;
    }

    @Override
    public long getTime() {
        return this.source.getTime();
    }
}
