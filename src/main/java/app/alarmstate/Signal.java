/*
 * Immutable pair of carrier frequency and signal strength for one satellite row.
 * GnssStatusCallback fills snr with C/N0 in dB-Hz and frequency in Hz, using 0 when the frequency
 * is unknown.
 */
package app.alarmstate;

import pointer.PointerUtils;

public final class Signal {
    public final float frequency;
    public final float snr;

    /**
     * Frequency defaults to 0, the value also used for an unknown carrier.
     */
    public Signal(float snr) {
        this(0f, snr);
    }

    public Signal(float frequency, float snr) {
        this.frequency = frequency;
        this.snr = snr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Signal)) {
            return false;
        }
        Signal signalVar = (Signal) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the Float.hashCode values used in hashCode.
        if (Float.compare(this.frequency, signalVar.frequency) != 0) {
            return false;
        }
        return Float.compare(this.snr, signalVar.snr) == 0;
    }

    @Override
    public final int hashCode() {
        int iJ = Float.hashCode(this.frequency) * 31;
        return Float.hashCode(this.snr) + iJ;
    }

    @Override
    public final String toString() {
        return PointerUtils.concatTwoFloats("Signal(frequency=", this.frequency, ", snr=", this.snr, ")");
    }
}
