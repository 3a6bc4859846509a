package locus.api.android.features.geocaching.fieldNotes;

/**
 * A log of a trackable made together with a field note: {@code a} trackable code, {@code b} its
 * name, {@code c} address of its icon, {@code f} log type (the server's id of the type),
 * {@code Z} code of the geocache it is logged in, {@code E0} already published (marked to be
 * deleted).
 */
public class TrackableLog {

    public String a = "";
    public String b = "";
    public String c = "";
    public int f;
    public String Z = "";
    public boolean E0;

    public TrackableLog() {
    }
}
