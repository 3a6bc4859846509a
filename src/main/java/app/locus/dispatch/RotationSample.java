package app.locus.dispatch;

/**
 * One entry of the rotation history: the remapped 3x3 rotation matrix of a rotation-vector event,
 * the event's timestamp and the sequence number of the write that stored it (starting at 1).
 */
public final class RotationSample {

    /** The remapped rotation matrix, nine values in row-major order. */
    public final float[] rotation;

    /** Event time in nanoseconds, as given by SensorEvent.timestamp. */
    public final long timestampNs;

    /** Sequence number of the write: 1 for the first sample stored in the buffer. */
    public final long sequence;

    public RotationSample(float[] rotation, long timestampNs, long sequence) {
        this.rotation = rotation;
        this.timestampNs = timestampNs;
        this.sequence = sequence;
    }
}
