package locus.api.objects.geocaching;


import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * One attribute of a geocache. {@code a} holds the attribute id, raised by 100 when the attribute
 * is switched on (positive), so 105 is attribute 5 "yes" and 5 is attribute 5 "no".
 */
public class GeocachingAttribute extends Storable {

    public int a;

    public GeocachingAttribute() {
    }

    /** Attribute id without the positive offset. */
    public int a() {
        return a > 100 ? a - 100 : a;
    }

    /** True for a switched-on attribute. */
    public boolean b() {
        return a > 100;
    }

    public int getId() {
        return a();
    }

    public boolean isPositive() {
        return b();
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readInt();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeInt(a);
    }
}
