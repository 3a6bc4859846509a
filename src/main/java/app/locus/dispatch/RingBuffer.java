package app.locus.dispatch;

/**
 * Fixed-size ring buffer of the most recent rotation samples.
 */
public final class RingBuffer {
    public final RotationSample[] entries = new RotationSample[32];
    /**
     * Counts every write; the slot is writeIndex modulo 32, overwriting the oldest.
     */
    public volatile long writeIndex;
}
