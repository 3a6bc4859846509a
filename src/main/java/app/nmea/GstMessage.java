/*
 * Holds the fields of one GST sentence as an immutable value: time, RMS value, error ellipse axes
 * and orientation, and per-axis sigmas. Equality and hashing use all eight declared fields and
 * leave out the inherited timeMillis.
 */
package app.nmea;

import hashing.HashUtils;

public final class GstMessage extends NmeaMessage {
    public final float errorAxis11;
    public final float errorAxis12;
    public final float errorOrientation;
    public final float rmsValue;
    public final float sigmaAlt;
    public final float sigmaLat;
    public final float sigmaLon;
    public final long time;

    /**
     * The argument order runs from rmsValue through the two axes and orientation, then the sigmas
     * as latitude, longitude, altitude. Swapping same-typed floats compiles silently.
     */
    public GstMessage(long time, float rmsValue, float errorAxis11, float errorAxis12, float errorOrientation, float sigmaLat, float sigmaLon, float sigmaAlt) {
        this.time = time;
        this.rmsValue = rmsValue;
        this.errorAxis11 = errorAxis11;
        this.errorAxis12 = errorAxis12;
        this.errorOrientation = errorOrientation;
        this.sigmaLat = sigmaLat;
        this.sigmaLon = sigmaLon;
        this.sigmaAlt = sigmaAlt;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GstMessage)) {
            return false;
        }
        GstMessage gstMessage = (GstMessage) obj;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // keeps equals consistent with hashCode.
        return this.time == gstMessage.time && Float.compare(this.rmsValue, gstMessage.rmsValue) == 0 && Float.compare(this.errorAxis11, gstMessage.errorAxis11) == 0 && Float.compare(this.errorAxis12, gstMessage.errorAxis12) == 0 && Float.compare(this.errorOrientation, gstMessage.errorOrientation) == 0 && Float.compare(this.sigmaLat, gstMessage.sigmaLat) == 0 && Float.compare(this.sigmaLon, gstMessage.sigmaLon) == 0 && Float.compare(this.sigmaAlt, gstMessage.sigmaAlt) == 0;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The time hash is multiplied by 31, then each float is folded in equals order, and
        // sigmaAlt's hash is added last.
        return Float.hashCode(this.sigmaAlt) + HashUtils.hashFloat(HashUtils.hashFloat(HashUtils.hashFloat(HashUtils.hashFloat(HashUtils.hashFloat(HashUtils.hashFloat(Long.hashCode(this.time) * 31, this.rmsValue, 31), this.errorAxis11, 31), this.errorAxis12, 31), this.errorOrientation, 31), this.sigmaLat, 31), this.sigmaLon, 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The label reads NmeaMessageGST rather than the class name, and timeMillis is not
        // printed.
        sb.append("NmeaMessageGST(");
        sb.append("time=").append(this.time).append(", ");
        sb.append("rmsValue=").append(this.rmsValue).append(", ");
        sb.append("errorAxis11=").append(this.errorAxis11).append(", ");
        sb.append("errorAxis12=").append(this.errorAxis12).append(", ");
        sb.append("errorOrientation=").append(this.errorOrientation).append(", ");
        sb.append("sigmaLat=").append(this.sigmaLat).append(", ");
        sb.append("sigmaLon=").append(this.sigmaLon).append(", ");
        sb.append("sigmaAlt=").append(this.sigmaAlt).append(")");
        return sb.toString();
    }
}
