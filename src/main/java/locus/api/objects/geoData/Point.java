package locus.api.objects.geoData;


import locus.api.objects.extra.Location;
import locus.api.objects.geocaching.GeocachingData;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * A single point on the map: a location with a name, extra data and styles; geocaches carry their
 * cache data as well. Fields keep the names its callers use: {@code G0} location, {@code H0}
 * geocaching data.
 */
public class Point extends GeoData {

    /** Location of the point. */
    public Location G0;
    /** Geocache data, or null for a point that is not a geocache. */
    public GeocachingData H0;

    /** An empty point at 0,0. */
    public Point() {
        this.G0 = new Location();
    }

    /** A point with the given name and location. */
    public Point(String name, Location location) {
        setName(name);
        this.G0 = location == null ? new Location() : location;
    }

    public Location getLocation() {
        return G0;
    }

    public void setLocation(Location location) {
        this.G0 = location;
    }

    public GeocachingData getGcData() {
        return H0;
    }

    public void setGcData(GeocachingData gcData) {
        this.H0 = gcData;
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
        G0 = new Location();
        G0.read(dr);
        if (dr.readBoolean()) {
            H0 = new GeocachingData();
            H0.read(dr);
        } else {
            H0 = null;
        }
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        writeGeoDataBase(dw);
        (G0 == null ? new Location() : G0).write(dw);
        dw.writeBoolean(H0 != null);
        if (H0 != null) {
            H0.write(dw);
        }
    }
}
