package app.locus.dispatch;

import com.dradenia.android.library.arView.domain.model.ArMagAccuracy;

/**
 * Represents an immutable snapshot of magnetic sensor data.
 */
public final class MagneticSample {
    public final float magnitude;

    public final ArMagAccuracy accuracy;

    public final long timestampNanos;

    public MagneticSample(float magnitude, ArMagAccuracy accuracy, long timestampNanos) {
        // Throws NullPointerException for a null accuracy, so a sample always carries one.
        accuracy.getClass();
        this.magnitude = magnitude;
        this.accuracy = accuracy;
        this.timestampNanos = timestampNanos;
    }
}
