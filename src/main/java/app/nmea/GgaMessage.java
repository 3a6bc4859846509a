/*
 * Holds the fields of one GGA sentence as an immutable value: time, position, quality, satellite
 * count, HDOP, altitude, geoid offset and differential data. Equality and hashing cover all ten
 * declared fields, but not the inherited timeMillis. So two messages with the same content,
 * created at different moments, compare equal.
 */
package app.nmea;

import hashing.HashUtils;
import app.dialog.MiscUtilsKt;

public final class GgaMessage extends NmeaMessage {
    public final float diffDataAge;
    public final int diffRefStationId;
    public final float geoidOffset;
    public final float hdop;
    public final double altitude;
    public final double latitude;
    public final double longitude;
    public final int gpsQuality;
    public final int satsInUse;
    public final long time;

    /**
     * Longitude comes before latitude here, unlike the field declarations, so callers must pass
     * the coordinates in this order.
     */
    public GgaMessage(long time, double longitude, double latitude, int gpsQuality, int satsInUse, float hdop, double altitude, float geoidOffset, float diffDataAge, int diffRefStationId) {
        this.time = time;
        this.longitude = longitude;
        this.latitude = latitude;
        this.gpsQuality = gpsQuality;
        this.satsInUse = satsInUse;
        this.hdop = hdop;
        this.altitude = altitude;
        this.geoidOffset = geoidOffset;
        this.diffDataAge = diffDataAge;
        this.diffRefStationId = diffRefStationId;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GgaMessage)) {
            return false;
        }
        GgaMessage ggaMessage = (GgaMessage) obj;
        // Double.compare and Float.compare make NaN equal to NaN and treat 0.0 and -0.0 as
        // different, unlike the == operator.
        return this.time == ggaMessage.time && Double.compare(this.longitude, ggaMessage.longitude) == 0 && Double.compare(this.latitude, ggaMessage.latitude) == 0 && this.gpsQuality == ggaMessage.gpsQuality && this.satsInUse == ggaMessage.satsInUse && Float.compare(this.hdop, ggaMessage.hdop) == 0 && Double.compare(this.altitude, ggaMessage.altitude) == 0 && Float.compare(this.geoidOffset, ggaMessage.geoidOffset) == 0 && Float.compare(this.diffDataAge, ggaMessage.diffDataAge) == 0 && this.diffRefStationId == ggaMessage.diffRefStationId;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Fields are folded with multiplier 31 in the same order that equals checks them, starting
        // from the time hash. diffRefStationId is added last, so equal messages always hash alike.
        return Integer.hashCode(this.diffRefStationId) + HashUtils.hashFloat(HashUtils.hashFloat(MiscUtilsKt.hashWithDouble(HashUtils.hashFloat(HashUtils.hashInt(this.satsInUse, HashUtils.hashInt(this.gpsQuality, MiscUtilsKt.hashWithDouble(MiscUtilsKt.hashWithDouble(Long.hashCode(this.time) * 31, 31, this.longitude), 31, this.latitude), 31), 31), this.hdop, 31), 31, this.altitude), this.geoidOffset, 31), this.diffDataAge, 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The label reads NmeaMessageGGA rather than the class name, and timeMillis is not
        // printed.
        sb.append("NmeaMessageGGA(");
        sb.append("time=").append(this.time).append(", ");
        sb.append("longitude=").append(this.longitude).append(", ");
        sb.append("latitude=").append(this.latitude).append(", ");
        sb.append("gpsQuality=").append(this.gpsQuality).append(", ");
        sb.append("satsInUse=").append(this.satsInUse).append(", ");
        sb.append("hdop=").append(this.hdop).append(", ");
        sb.append("altitude=").append(this.altitude).append(", ");
        sb.append("geoidOffset=").append(this.geoidOffset).append(", ");
        sb.append("diffDataAge=").append(this.diffDataAge).append(", ");
        sb.append("diffRefStationId=").append(this.diffRefStationId).append(")");
        return sb.toString();
    }
}
