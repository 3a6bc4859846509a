/*
 * An immutable pair of doubles whose equality and hash use both fields.
 */
package com.dradenia.locus.settings.values;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Pair of a speed and the scale used for it.
 */
public final class SpeedScale {

    public final double speed;
    public final double scale;

    public SpeedScale(double speed, double scale) {
        this.speed = speed;
        this.scale = scale;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof SpeedScale)) return false;

        SpeedScale that = (SpeedScale) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which ==
        // would not do. This keeps equals consistent with Double.hashCode.
        if (Double.compare(that.speed, speed) != 0) return false;
        return Double.compare(that.scale, scale) == 0;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(speed);
        // The two field hashes are combined with the usual multiply-by-31 step, so swapping speed
        // and scale usually changes the hash.
        result = 31 * result + Double.hashCode(scale);
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return "SpeedScale(speed=" + speed + ", scale=" + scale + ')';
    }
}
