package locus.api.android.features.computeTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import locus.api.objects.Storable;
import locus.api.objects.extra.Location;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Parameters of one route computation that is handed to an external compute-track service:
 * {@code a} the route type (compute type id), {@code b} whether navigation instructions are wanted,
 * {@code c} the direction of movement at the start (degrees) and {@code d} whether {@code c} is
 * set, {@code e} the route's locations (start, via points, end).
 */
public class ComputeTrackParameters extends Storable {

    public int a;
    public boolean b;
    public float c;
    public boolean d;
    public Location[] e = new Location[0];

    public ComputeTrackParameters() {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readInt();
        b = dr.readBoolean();
        c = dr.readFloat();
        d = dr.readBoolean();
        List<Location> locations = dr.readListStorable(Location.class);
        e = locations.toArray(new Location[0]);
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeInt(a);
        dw.writeBoolean(b);
        dw.writeFloat(c);
        dw.writeBoolean(d);
        dw.writeListStorable(new ArrayList<>(Arrays.asList(e)));
    }
}
