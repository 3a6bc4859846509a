package locus.api.android.objects;

import app.parcel.UpdateType;

/**
 * An installed version of the map application: {@code a} package name, {@code b} version name,
 * {@code c} version code. The edition is told by the package name.
 */
public class LocusVersion {

    public final String a;
    public final String b;
    public final int c;

    public LocusVersion(String packageName, String versionName, int versionCode) {
        this.a = packageName == null ? "" : packageName;
        this.b = versionName == null ? "" : versionName;
        this.c = versionCode;
    }

    /**
     * The free edition: the plain package, as the first of the installed editions that
     * getInstalledLocusVersions looks for, or one of its ".free" variants.
     */
    public boolean a() {
        return a.equals("weltatra.android.locus") || a.contains(".free");
    }

    /** The pro edition (package name containing ".pro"). */
    public boolean b() {
        return a.contains(".pro");
    }

    /** The GIS edition (package name containing ".gis"). */
    public boolean e() {
        return a.contains(".gis");
    }

    /**
     * Whether this installed version serves the data-provider level {@code type}: its version code
     * reaches the level's code.
     */
    public boolean d(UpdateType type) {
        return c >= type.versionCode;
    }

    @Override
    public String toString() {
        return "LocusVersion[" + a + ", " + b + ", " + c + "]";
    }
}
