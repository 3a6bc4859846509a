package app.camera.debug;

/**
 * Parallel arrays of 8192 slots, where one index addresses the same sample in every array.
 * writeIndex is volatile so other threads see its latest value.
 */
public final class SensorSampleBuffer {
    public final long cameraTimestamps[] = new long[8192];
    public final long frameIds[] = new long[8192];
    public final boolean rotationValid[] = new boolean[8192];
    public final float accelX[] = new float[8192];
    public final float accelY[] = new float[8192];
    public final float accelZ[] = new float[8192];
    public final float gyroX[] = new float[8192];
    public final float gyroY[] = new float[8192];
    public final long timestampsNs[] = new long[8192];
    public final float azimuths[] = new float[8192];
    public final float pitches[] = new float[8192];
    public final float rolls[] = new float[8192];
    public final float headings[] = new float[8192];
    public volatile long writeIndex;
}
