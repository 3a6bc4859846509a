/*
 * Street with a geometry and houses stored as a compressed byte blob that is decoded on demand.
 * getHouses2 inflates housesRaw, reads a base point, then passes each record to parseHouse, and
 * caches the list in houses. getLocation reduces the geometry to one point near its centroid.
 */
package app.address2;

import com.dradenia.android.library.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import app.connectivity.StringUtils;
import locus.api.utils.DataReaderBigEndian;
import geometry.GeometryUtils;
import app.streams.StreamUtils;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import locus.api.objects.extra.Location;

public final class Street extends AddressEntity2 {

    public String code;
    public Geometry geom;

    /**
     * zlib-wrapped house records, because the Inflater is built with nowrap false. They are read
     * only while houses is null.
     */
    public byte[] housesRaw;
    public ArrayList<House> houses;

    /**
     * Returns null without geometry; if nearestPoint finds nothing, it falls back to the
     * coordinates of geom.getCentroid().
     */
    public final Location getLocation() {
        if (geom == null) return null;
        Coordinate point = GeometryUtils.nearestPoint(geom, geom.getCentroid());
        if (point != null) {
            return new Location(point.y, point.x);
        }
        return new Location(geom.getCentroid().getY(), geom.getCentroid().getX());
    }

    public final List<House> getHouses2() {
        // A list cached by an earlier decode is returned as is, even an empty or partial one. The
        // early exits below return a new empty list without caching it.
        if (houses != null) return houses;
        ArrayList<House> list = new ArrayList<>();

        if (geom == null || geom.getNumPoints() == 0) return list;
        else if (housesRaw == null || housesRaw.length == 0) return list;

        try {
            Inflater inflater = new Inflater(false);
            InflaterInputStream stream = new InflaterInputStream(new ByteArrayInputStream(housesRaw), inflater);
            DataReaderBigEndian reader;
            try {
                reader = new DataReaderBigEndian(StreamUtils.readLimited(0, stream));
            } finally {
                stream.close();
                inflater.end();
            }

            // The base point is stored as integers scaled by 100000, so a raw 4812345 gives
            // 48.12345 degrees.
            double lat0 = reader.readInt() * 1.0 / 100000;
            double lon0 = reader.readInt() * 1.0 / 100000;

            // read until the buffer is exhausted
            while (reader.available() > 0) {
                // Rejected records come back as null and are skipped. A read past the end throws,
                // and the houses parsed so far are still cached.
                House house = parseHouse(reader, lat0, lon0);
                if (house != null)
                    list.add(house);
            }
        } catch (Exception ex) {
            Logger.logError(ex, "getHouses()");
        }
        houses = list;
        return list;
    }

    public static House parseHouse(DataReaderBigEndian reader, double lat0, double lon0) {
        House house = new House();
        house.specialName = "";
        house.number = "";
        house.location = null;
        house.postCodeId = 0;

        // houses
        byte houseType = reader.readBytes(1)[0];
        if ((houseType & 1) == 1) {
            String str = reader.readString();
            if (StringUtils.isNotEmpty(str))
                house.number = str;
        }
        if (((houseType >> 1) & 1) == 1) {
            String str = reader.readString();
            if (StringUtils.isNotEmpty(str))
                house.specialName = str;
        }
        if (((houseType >> 2) & 1) == 1) {
            house.postCodeId = reader.readInt();
        }

        // location
        double lat = lat0 + reader.readVarInt() * 1.0 / 100000;
        double lon = lon0 + reader.readVarInt() * 1.0 / 100000;

        // check
        if (GeometryUtils.isValidPosition(lat, lon, false) && lat != lat0 && lon != lon0) {
            house.location = new Location(lat, lon);
            return house;
        } else return null;
    }

    @Override
    public final String toString() {
        return "Street [id:" + id + ", name:" + name + ", housesRaw:" + (housesRaw != null ? housesRaw.length : -1) + ", houses:" + (houses != null ? houses.size() : -1) + ", geom:" + geom + "]";
    }
}
