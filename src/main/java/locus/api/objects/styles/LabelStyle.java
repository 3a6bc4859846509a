package locus.api.objects.styles;


import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Style of a point's label: {@code a} text color, {@code b} scale.
 */
public class LabelStyle extends Storable {

    public int a = -1;
    public float b = 1.0f;

    public LabelStyle() {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readInt();
        b = dr.readFloat();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeInt(a);
        dw.writeFloat(b);
    }
}
