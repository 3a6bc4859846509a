package locus.api.objects.geoData;


import locus.api.objects.extra.Location;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * A circle on the map: {@code G0} center, {@code H0} radius, {@code I0} the radius is scaled by the
 * map resolution when drawn, {@code J0} drawn on top of the map as an outline through projected
 * points (otherwise as a plain screen circle around the center).
 */
public class Circle extends GeoData {

    public Location G0 = new Location();
    public float H0;
    public boolean I0;
    public boolean J0;

    public Circle() {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        readGeoDataBase(dr);
        G0 = new Location();
        G0.read(dr);
        H0 = dr.readFloat();
        I0 = dr.readBoolean();
        J0 = dr.readBoolean();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        writeGeoDataBase(dw);
        G0.write(dw);
        dw.writeFloat(H0);
        dw.writeBoolean(I0);
        dw.writeBoolean(J0);
    }
}
