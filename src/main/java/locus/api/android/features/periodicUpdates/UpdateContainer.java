package locus.api.android.features.periodicUpdates;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.PointRteAction;
import locus.api.objects.extra.TrackStats;

/**
 * State of the app sent to add-ons by the periodic-update broadcast. UpdateBuilder.toUpdateContainer
 * fills it, LocusUtilKt.sendPeriodicUpdateIntent puts each field under its numbered extra. Fields
 * keep the names its callers use (the groups follow the builder's comments; extra keys in []):
 * <ul>
 * <li>location: b [1000], c current location [1001], d, e [1005], f [1006], X [1007], I0 [1014],
 * J0 [1015], H0 [1013]</li>
 * <li>orientation: Y [1008], Z [1009], E0 [1016], F0 [1010], G0 [1011]</li>
 * <li>map and recording: K0 [1300], M0/N0/O0 locations [1302/1303/1304], P0 [1305], L0 [1301],
 * a [1306]</li>
 * <li>track statistics: Q0 statistics present [1200], R0 [1201], S0 [1216], T0 statistics [1217]</li>
 * <li>guidance: U0 guidance state, -1 none [1410]; W0 target name [1401], X0 target location
 * [1402], Y0 [1403], Z0 [1405], a1 bearing relative to the device heading [1406], b1 [1407],
 * d1 [1409], e1 [1404], f1 [1408], c1 [1421]; V0</li>
 * <li>next navigation point (states 2, 3): g1 name, h1 location, k1 maneuver, i1 distance, j1, l1
 * (the fields of an app.container.TrackWaypoint); destination point: m1, n1, q1, o1, p1, r1
 * alike; s1, t1, u1 recording-info values</li>
 * <li>application: v1 shown dashboard id ("" when hidden) [1502], w1 live-tracking id ("" none,
 * "-1" flagged without item) [1503], x1 [1500], y1 [1501]</li>
 * </ul>
 */
public class UpdateContainer {

    public boolean a;
    public boolean b;
    public Location c;
    public boolean d;
    public int e;
    public int f;
    public float X;
    public float Y;
    public float Z;
    public float E0;
    public float F0;
    public float G0;
    public float H0;
    public float I0;
    public float J0;
    public boolean K0;
    public float L0;
    public Location M0;
    public Location N0;
    public Location O0;
    public int P0;
    public boolean Q0;
    public boolean R0;
    public String S0 = "";
    public TrackStats T0 = new TrackStats();
    public int U0 = -1;
    public String V0 = "";
    public String W0 = "";
    public Location X0;
    public double Y0;
    public long Z0;
    public float a1;
    public float b1;
    public double c1;
    public long d1;
    public double e1;
    public long f1;
    public String g1 = "";
    public Location h1;
    public double i1;
    public long j1;
    public PointRteAction k1 = PointRteAction.UNDEFINED;
    public String l1;
    public String m1 = "";
    public Location n1;
    public double o1;
    public long p1;
    public PointRteAction q1 = PointRteAction.UNDEFINED;
    public String r1;
    public double s1;
    public long t1;
    public String u1;
    public String v1 = "";
    public String w1 = "";
    public int x1;
    public float y1;

    public UpdateContainer() {
    }
}
