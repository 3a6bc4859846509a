package app.locus.dispatch;

import com.dradenia.android.library.arView.domain.model.ArMagAccuracy;

public final class SensorState {
    public float magnitude;
    public ArMagAccuracy accuracy;
    /**
     * Becomes true with the first magnetic reading; gates accuracy-only samples.
     */
    public boolean ready;

    // Latest published sample
    public volatile MagneticSample latestSample;
}
