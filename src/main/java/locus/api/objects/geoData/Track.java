package locus.api.objects.geoData;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * A track: a list of locations split into segments by breaks, its waypoints, activity type and
 * statistics. Fields keep the names its callers use: {@code G0} points, {@code H0} breaks (indexes
 * of the points that start a new segment), {@code I0} waypoints, {@code J0} use the folder's style,
 * {@code K0} activity type, {@code L0} statistics.
 */
public class Track extends GeoData {

    /** Locations of the track. */
    public ArrayList<Location> G0 = new ArrayList<>();
    /** Indexes of the points that start a new segment. */
    public ArrayList<Integer> H0 = new ArrayList<>();
    /** Waypoints of the track. */
    public ArrayList<Point> I0 = new ArrayList<>();
    /** True when the track is drawn with the style of its folder instead of its own. */
    public boolean J0;
    /** Activity type id (0 when not set). */
    public int K0;
    /** Statistics. */
    public TrackStats L0 = new TrackStats();

    public Track() {
    }

    //*************************************************
    // POINTS, BREAKS, WAYPOINTS
    //*************************************************

    public List<Location> getPoints() {
        return G0;
    }

    public void setPoints(List<Location> points) {
        this.G0 = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    /** The location at index, or null outside the list. */
    public Location A(int index) {
        if (index < 0 || index >= G0.size()) {
            return null;
        }
        return G0.get(index);
    }

    /** The location at index, or null outside the list. */
    public Location getPoint(int index) {
        return A(index);
    }

    public List<Point> getWaypoints() {
        return I0;
    }

    public void setWaypoints(List<Point> waypoints) {
        this.I0 = waypoints == null ? new ArrayList<>() : new ArrayList<>(waypoints);
    }

    public List<Integer> getBreaks() {
        return H0;
    }

    /** The breaks as bytes: each index as a big-endian int; empty without breaks. */
    public byte[] y() {
        byte[] data = new byte[H0.size() * 4];
        for (int i = 0; i < H0.size(); i++) {
            int v = H0.get(i);
            data[i * 4] = (byte) (v >>> 24);
            data[i * 4 + 1] = (byte) (v >>> 16);
            data[i * 4 + 2] = (byte) (v >>> 8);
            data[i * 4 + 3] = (byte) v;
        }
        return data;
    }

    /** Sets the breaks from the bytes made by {@link #y()}; null clears them. */
    public void B(byte[] data) {
        H0 = new ArrayList<>();
        if (data == null) {
            return;
        }
        for (int i = 0; i + 3 < data.length; i += 4) {
            H0.add(((data[i] & 0xFF) << 24) | ((data[i + 1] & 0xFF) << 16)
                    | ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF));
        }
    }

    //*************************************************
    // OTHER VALUES
    //*************************************************

    public int getActivityType() {
        return K0;
    }

    public void setActivityType(int activityType) {
        this.K0 = activityType;
    }

    public boolean isUseFolderStyle() {
        return J0;
    }

    public void setUseFolderStyle(boolean useFolderStyle) {
        this.J0 = useFolderStyle;
    }

    public TrackStats getStats() {
        return L0;
    }

    public void setStats(TrackStats stats) {
        this.L0 = stats == null ? new TrackStats() : stats;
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
        readGeoDataBase(dr);
        G0 = new ArrayList<>(dr.readListStorable(Location.class));
        B(dr.readBytes(dr.readInt()));
        I0 = new ArrayList<>(dr.readListStorable(Point.class));
        J0 = dr.readBoolean();
        K0 = dr.readInt();
        L0 = new TrackStats();
        L0.read(dr);
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        writeGeoDataBase(dw);
        dw.writeListStorable(G0);
        byte[] breaks = y();
        dw.writeInt(breaks.length);
        dw.write(breaks);
        dw.writeListStorable(I0);
        dw.writeBoolean(J0);
        dw.writeInt(K0);
        L0.write(dw);
    }
}
