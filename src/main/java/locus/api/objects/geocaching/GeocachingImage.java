package locus.api.objects.geocaching;


import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * An image of a geocache or of a log: {@code a} name, {@code b} description, {@code c} address of
 * the thumbnail, {@code d} address of the full image.
 */
public class GeocachingImage extends Storable {

    public String a = "";
    public String b = "";
    public String c = "";
    public String d = "";

    public GeocachingImage() {
    }

    public String getName() {
        return a;
    }

    public void setName(String name) {
        this.a = name == null ? "" : name;
    }

    public String getDescription() {
        return b;
    }

    public void setDescription(String description) {
        this.b = description == null ? "" : description;
    }

    public String getThumbUrl() {
        return c;
    }

    public void setThumbUrl(String thumbUrl) {
        this.c = thumbUrl == null ? "" : thumbUrl;
    }

    public String getUrl() {
        return d;
    }

    public void setUrl(String url) {
        this.d = url == null ? "" : url;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readString();
        b = dr.readString();
        c = dr.readString();
        d = dr.readString();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeString(a);
        dw.writeString(b);
        dw.writeString(c);
        dw.writeString(d);
    }
}
