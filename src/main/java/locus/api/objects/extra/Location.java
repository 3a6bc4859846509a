package locus.api.objects.extra;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * One geographic location: coordinates (WGS84 degrees), time, provider and optional values.
 * The optional values (altitude aside) are kept by a one-byte key, split by the value's kind,
 * so a location only carries what was measured. Keys in use:
 * <ul>
 * <li>9 provider (string: "gps", "network", ...)</li>
 * <li>11 speed [m/s], 12 bearing [deg], 13 horizontal accuracy [m], 14 vertical accuracy [m]
 * (floats)</li>
 * <li>20 heart rate [bpm], 21 cadence [rpm] (shorts)</li>
 * <li>22 speed from a sensor [m/s], 23 temperature [°C], 24 power [W] (floats)</li>
 * <li>25 number of steps (int)</li>
 * <li>51 GNSS quality indicator, 55 satellites used, 56 satellites visible (shorts)</li>
 * <li>52 HDOP, 53 VDOP, 54 PDOP (floats)</li>
 * <li>60 age of the correction data [ms] (long)</li>
 * </ul>
 * Fields keep the names its callers use: {@code Z} latitude, {@code E0} longitude, {@code Y} time,
 * {@code X} id.
 */
public class Location extends Storable {

    public static final byte KEY_PROVIDER = 9;
    public static final byte KEY_SPEED = 11;
    public static final byte KEY_BEARING = 12;
    public static final byte KEY_ACCURACY_HOR = 13;
    public static final byte KEY_ACCURACY_VER = 14;
    public static final byte KEY_HEART_RATE = 20;
    public static final byte KEY_CADENCE = 21;
    public static final byte KEY_SENSOR_SPEED = 22;
    public static final byte KEY_TEMPERATURE = 23;
    public static final byte KEY_POWER = 24;
    public static final byte KEY_STEPS = 25;
    public static final byte KEY_GNSS_QUALITY = 51;
    public static final byte KEY_GNSS_HDOP = 52;
    public static final byte KEY_GNSS_VDOP = 53;
    public static final byte KEY_GNSS_PDOP = 54;
    public static final byte KEY_GNSS_SATS_USED = 55;
    public static final byte KEY_GNSS_SATS_VISIBLE = 56;
    public static final byte KEY_GNSS_DATA_AGE = 60;

    /** Mean earth radius [m] used by the distance and bearing computations. */
    private static final double EARTH_RADIUS = 6371008.8;

    /** Id of the location (-1 when none). */
    public long X = -1L;
    /** Time of the fix [ms since 1970]. */
    public long Y;
    /** Latitude [deg]. */
    public double Z;
    /** Longitude [deg]. */
    public double E0;

    private Double altitude;
    private Map<Byte, String> extraStrings;
    private Map<Byte, Float> extraFloats;
    private Map<Byte, Short> extraShorts;
    private Map<Byte, Integer> extraInts;
    private Map<Byte, Long> extraLongs;

    public Location() {
    }

    public Location(double latitude, double longitude) {
        this.Z = latitude;
        this.E0 = longitude;
    }

    /** An empty location of the given provider. */
    public Location(String provider) {
        setProvider(provider);
    }

    /** A copy of loc (all values). */
    public Location(Location loc) {
        m(loc);
    }

    //*************************************************
    // BASIC VALUES
    //*************************************************

    public long getId() {
        return X;
    }

    public void setId(long id) {
        this.X = id;
    }

    public double getLatitude() {
        return Z;
    }

    public void setLatitude(double latitude) {
        this.Z = latitude;
    }

    /** Sets the latitude. */
    public void y(double latitude) {
        this.Z = latitude;
    }

    public double getLongitude() {
        return E0;
    }

    public void setLongitude(double longitude) {
        this.E0 = longitude;
    }

    /** Sets the longitude. */
    public void A(double longitude) {
        this.E0 = longitude;
    }

    public long getTime() {
        return Y;
    }

    public void setTime(long time) {
        this.Y = time;
    }

    /** Provider name ("gps", "network", ...); "" when none is set. */
    public String getProvider() {
        String p = j(KEY_PROVIDER);
        return p == null ? "" : p;
    }

    public void setProvider(String provider) {
        s(KEY_PROVIDER, provider);
    }

    /** Sets the provider. */
    public void B(String provider) {
        setProvider(provider);
    }

    /** True for a fix of the "gps" provider. */
    public boolean isGpsLocation() {
        return "gps".equalsIgnoreCase(getProvider());
    }

    /** True for a fix of the "network" provider. */
    public boolean isNetworkLocation() {
        return "network".equalsIgnoreCase(getProvider());
    }

    //*************************************************
    // ALTITUDE, SPEED, BEARING, ACCURACY
    //*************************************************

    public boolean hasAltitude() {
        return altitude != null;
    }

    /** Altitude [m], or null when unknown. */
    public Double getAltitude() {
        return altitude;
    }

    /** Sets the altitude [m]; null removes it. */
    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    /** Altitude [m], or null when unknown. */
    public Double d() {
        return altitude;
    }

    /** Sets the altitude [m]. */
    public void p(double altitude) {
        this.altitude = altitude;
    }

    public boolean hasSpeed() {
        return e(KEY_SPEED) != null;
    }

    /** Speed [m/s], or null when unknown. */
    public Float getSpeed() {
        return e(KEY_SPEED);
    }

    public void setSpeed(Float speed) {
        t(KEY_SPEED, speed);
    }

    /** Speed [m/s], or null when unknown. */
    public Float l() {
        return e(KEY_SPEED);
    }

    /** Sets the speed [m/s]. */
    public void I(float speed) {
        t(KEY_SPEED, speed);
    }

    public boolean hasBearing() {
        return e(KEY_BEARING) != null;
    }

    /** Bearing [deg], or null when unknown. */
    public Float getBearing() {
        return e(KEY_BEARING);
    }

    public void setBearing(Float bearing) {
        t(KEY_BEARING, bearing);
    }

    /** Sets the bearing [deg]. */
    public void q(float bearing) {
        t(KEY_BEARING, bearing);
    }

    public boolean hasAccuracy() {
        return e(KEY_ACCURACY_HOR) != null;
    }

    /** Horizontal accuracy [m], or null when unknown. */
    public Float getAccuracy() {
        return e(KEY_ACCURACY_HOR);
    }

    public void setAccuracy(Float accuracy) {
        t(KEY_ACCURACY_HOR, accuracy);
    }

    /** Horizontal accuracy [m], or null when unknown. */
    public Float getAccuracyHor() {
        return e(KEY_ACCURACY_HOR);
    }

    public void setAccuracyHor(Float accuracy) {
        t(KEY_ACCURACY_HOR, accuracy);
    }

    /** Vertical accuracy [m], or null when unknown. */
    public Float getAccuracyVer() {
        return e(KEY_ACCURACY_VER);
    }

    public void setAccuracyVer(Float accuracy) {
        t(KEY_ACCURACY_VER, accuracy);
    }

    /** Sets the horizontal accuracy [m]. */
    public void n(float accuracy) {
        t(KEY_ACCURACY_HOR, accuracy);
    }

    /** Sets the vertical accuracy [m]. */
    public void o(float accuracy) {
        t(KEY_ACCURACY_VER, accuracy);
    }

    //*************************************************
    // SENSORS
    //*************************************************

    /** Number of steps, or null when unknown. */
    public Integer k() {
        return extraInts == null ? null : extraInts.get(KEY_STEPS);
    }

    /** Sets the cadence [rpm]; null removes it. */
    public void C(Short cadence) {
        w(KEY_CADENCE, cadence);
    }

    /** Sets the heart rate [bpm]; null removes it. */
    public void D(Short heartRate) {
        w(KEY_HEART_RATE, heartRate);
    }

    /** Sets the power [W]; null removes it. */
    public void E(Float power) {
        t(KEY_POWER, power);
    }

    /** Sets the speed measured by a sensor [m/s]; null removes it. */
    public void F(Float speed) {
        t(KEY_SENSOR_SPEED, speed);
    }

    /** Sets the number of steps; null removes it. */
    public void G(Integer steps) {
        if (steps == null) {
            if (extraInts != null) {
                extraInts.remove(KEY_STEPS);
            }
        } else {
            if (extraInts == null) {
                extraInts = new TreeMap<>();
            }
            extraInts.put(KEY_STEPS, steps);
        }
    }

    /** Sets the temperature [°C]; null removes it. */
    public void H(Float temperature) {
        t(KEY_TEMPERATURE, temperature);
    }

    //*************************************************
    // KEYED VALUES
    //*************************************************

    /** The float value stored under key, or null. */
    public Float e(byte key) {
        return extraFloats == null ? null : extraFloats.get(key);
    }

    /** The short value stored under key, or null. */
    public Short f(byte key) {
        return extraShorts == null ? null : extraShorts.get(key);
    }

    /** The string value stored under key, or null. */
    public String j(byte key) {
        return extraStrings == null ? null : extraStrings.get(key);
    }

    /** The number stored under key, whatever its kind, or null. */
    public Number getExtraValue(byte key) {
        if (extraFloats != null && extraFloats.containsKey(key)) {
            return extraFloats.get(key);
        }
        if (extraShorts != null && extraShorts.containsKey(key)) {
            return extraShorts.get(key);
        }
        if (extraInts != null && extraInts.containsKey(key)) {
            return extraInts.get(key);
        }
        if (extraLongs != null && extraLongs.containsKey(key)) {
            return extraLongs.get(key);
        }
        return null;
    }

    /** Stores a float under key; null (or NaN) removes it. */
    public void t(byte key, Float value) {
        if (value == null || value.isNaN()) {
            if (extraFloats != null) {
                extraFloats.remove(key);
            }
            return;
        }
        if (extraFloats == null) {
            extraFloats = new TreeMap<>();
        }
        extraFloats.put(key, value);
    }

    /** Stores a short under key; null removes it. */
    public void w(byte key, Short value) {
        if (value == null) {
            if (extraShorts != null) {
                extraShorts.remove(key);
            }
            return;
        }
        if (extraShorts == null) {
            extraShorts = new TreeMap<>();
        }
        extraShorts.put(key, value);
    }

    /** Stores a long under key; null removes it. */
    public void v(byte key, Long value) {
        if (value == null) {
            if (extraLongs != null) {
                extraLongs.remove(key);
            }
            return;
        }
        if (extraLongs == null) {
            extraLongs = new TreeMap<>();
        }
        extraLongs.put(key, value);
    }

    /** Stores a string under key; null or "" removes it. */
    public void s(byte key, String value) {
        if (value == null || value.isEmpty()) {
            if (extraStrings != null) {
                extraStrings.remove(key);
            }
            return;
        }
        if (extraStrings == null) {
            extraStrings = new TreeMap<>();
        }
        extraStrings.put(key, value);
    }

    /** Removes the value of any kind stored under key. */
    public void removeExtra(byte key) {
        if (extraStrings != null) extraStrings.remove(key);
        if (extraFloats != null) extraFloats.remove(key);
        if (extraShorts != null) extraShorts.remove(key);
        if (extraInts != null) extraInts.remove(key);
        if (extraLongs != null) extraLongs.remove(key);
    }

    //*************************************************
    // COPY, GEOMETRY
    //*************************************************

    /** Sets all values of this location from loc (a null loc leaves this unchanged). */
    public void m(Location loc) {
        if (loc == null) {
            return;
        }
        this.X = loc.X;
        this.Y = loc.Y;
        this.Z = loc.Z;
        this.E0 = loc.E0;
        this.altitude = loc.altitude;
        this.extraStrings = loc.extraStrings == null ? null : new TreeMap<>(loc.extraStrings);
        this.extraFloats = loc.extraFloats == null ? null : new TreeMap<>(loc.extraFloats);
        this.extraShorts = loc.extraShorts == null ? null : new TreeMap<>(loc.extraShorts);
        this.extraInts = loc.extraInts == null ? null : new TreeMap<>(loc.extraInts);
        this.extraLongs = loc.extraLongs == null ? null : new TreeMap<>(loc.extraLongs);
    }

    /** Sets all values of this location from loc. */
    public void set(Location loc) {
        m(loc);
    }

    /** Great-circle (haversine) distance to loc [m]. */
    public float distanceTo(Location loc) {
        double lat1 = Math.toRadians(Z);
        double lat2 = Math.toRadians(loc.Z);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(loc.E0 - E0);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }

    /** Distance to loc [m]. */
    public float b(Location loc) {
        return distanceTo(loc);
    }

    /** Distance to loc [m]. */
    public float computeDistance(Location loc) {
        return distanceTo(loc);
    }

    /** Initial bearing of the great circle to loc [deg, 0..360). */
    public float bearingTo(Location loc) {
        double lat1 = Math.toRadians(Z);
        double lat2 = Math.toRadians(loc.Z);
        double dLon = Math.toRadians(loc.E0 - E0);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        double deg = Math.toDegrees(Math.atan2(y, x));
        return (float) ((deg + 360.0) % 360.0);
    }

    /** Bearing to loc [deg]. */
    public float a(Location loc) {
        return bearingTo(loc);
    }

    /** Bearing to loc [deg]. */
    public float computeBearing(Location loc) {
        return bearingTo(loc);
    }

    //*************************************************
    // STORABLE
    //*************************************************

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        X = dr.readLong();
        Y = dr.readLong();
        Z = dr.readDouble();
        E0 = dr.readDouble();
        altitude = dr.readBoolean() ? dr.readDouble() : null;
        extraStrings = null;
        extraFloats = null;
        extraShorts = null;
        extraInts = null;
        extraLongs = null;
        int count = dr.readByte();
        for (int i = 0; i < count; i++) {
            byte key = dr.readByte();
            s(key, dr.readString());
        }
        count = dr.readByte();
        for (int i = 0; i < count; i++) {
            byte key = dr.readByte();
            t(key, dr.readFloat());
        }
        count = dr.readByte();
        for (int i = 0; i < count; i++) {
            byte key = dr.readByte();
            w(key, dr.readShort());
        }
        count = dr.readByte();
        for (int i = 0; i < count; i++) {
            byte key = dr.readByte();
            int value = dr.readInt();
            if (extraInts == null) {
                extraInts = new TreeMap<>();
            }
            extraInts.put(key, value);
        }
        count = dr.readByte();
        for (int i = 0; i < count; i++) {
            byte key = dr.readByte();
            v(key, dr.readLong());
        }
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeLong(X);
        dw.writeLong(Y);
        dw.writeDouble(Z);
        dw.writeDouble(E0);
        dw.writeBoolean(altitude != null);
        if (altitude != null) {
            dw.writeDouble(altitude);
        }
        dw.writeByte(extraStrings == null ? 0 : extraStrings.size());
        if (extraStrings != null) {
            for (Map.Entry<Byte, String> e : extraStrings.entrySet()) {
                dw.writeByte(e.getKey());
                dw.writeString(e.getValue());
            }
        }
        dw.writeByte(extraFloats == null ? 0 : extraFloats.size());
        if (extraFloats != null) {
            for (Map.Entry<Byte, Float> e : extraFloats.entrySet()) {
                dw.writeByte(e.getKey());
                dw.writeFloat(e.getValue());
            }
        }
        dw.writeByte(extraShorts == null ? 0 : extraShorts.size());
        if (extraShorts != null) {
            for (Map.Entry<Byte, Short> e : extraShorts.entrySet()) {
                dw.writeByte(e.getKey());
                dw.writeShort(e.getValue());
            }
        }
        dw.writeByte(extraInts == null ? 0 : extraInts.size());
        if (extraInts != null) {
            for (Map.Entry<Byte, Integer> e : extraInts.entrySet()) {
                dw.writeByte(e.getKey());
                dw.writeInt(e.getValue());
            }
        }
        dw.writeByte(extraLongs == null ? 0 : extraLongs.size());
        if (extraLongs != null) {
            for (Map.Entry<Byte, Long> e : extraLongs.entrySet()) {
                dw.writeByte(e.getKey());
                dw.writeLong(e.getValue());
            }
        }
    }

    @Override
    public Location getCopy() {
        return new Location(this);
    }

    /** Short text form for logs: provider, coordinates, time and the main values. */
    public String toStringL() {
        return String.format(Locale.US, "Location[%s, %.6f, %.6f, t:%d, alt:%s, spd:%s, brg:%s, acc:%s]",
                getProvider(), Z, E0, Y, altitude, getSpeed(), getBearing(), getAccuracy());
    }

    @Override
    public String toString() {
        return toStringL();
    }
}
