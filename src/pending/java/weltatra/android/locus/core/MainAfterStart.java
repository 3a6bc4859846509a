/*
 * Handles one-time startup work and then dispatches the intent that launched the main activity.
 * afterStartAction first compares the stored and current app versions: a first run shows dialog 1,
 * an upgrade shows a news dialog, and the current version is then saved. It then sets a static
 * flag and calls itself, so the second pass goes straight to manageIntentExtra. That method
 * handles resume actions from sub-screens, radar requests, VIEW links (Google Maps URLs, geo:
 * URIs, packed point lists) and SHOW_POINTS payloads. Binary point lists are decoded by
 * processPoints, and failures in either method are logged rather than thrown.
 */
package weltatra.android.locus.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.CustomMain;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.gui.GuideActivity;
import weltatra.android.locus.core.gui.MapManager;
import weltatra.android.locus.core.gui.extension.ActionMan;
import weltatra.android.locus.core.utils.A;
import weltatra.android.settings.Settings;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

public class MainAfterStart {
    private static final String TAG = "MainAfterStart";

    /**
     * Static, so the version check runs once per process; every later call only handles the
     * intent.
     */
    private static boolean stage01Completed = false;

    public static void afterStartAction() {
        if (!stage01Completed) {
            int lastVersion = Settings.getApplicationVersionLast();
            int actualVersion = Settings.getApplicationVersionActual();

            // A stored version of 0 means none has been saved yet, which is treated as a first
            // run.
            if (lastVersion == 0 || actualVersion != lastVersion) {
                if (lastVersion == 0) {
                    A.getMain().showDialog(1);
                } else {
                    WebView view = CustomMain.getFilledWebView(A.getMain(),
                            CustomMain.getNewsFromTo(lastVersion, actualVersion));
                    CustomDialog.Builder builder = new CustomDialog.Builder(A.getMain(), false);
                    builder.setTitle(R.string.news, R.drawable.ic_title_logo).setContentView(view, true)
                            .setNeutralButtonCancel(R.string.ok)
                            .show();
                }

                // save the last version
                Settings.setApplicationVersionLast(actualVersion);
            }

            // stage 01 completed

            stage01Completed = true;

            // and go to second method call
            afterStartAction();
        } else {
            // Second pass, reached through the recursive call once stage one is done.
            manageIntentExtra(A.getMain().getIntent());

        }
    }

    public static void manageIntentExtra(Intent intent) {

        Logger.d(TAG, "manageIntentExtra(), action:" + intent.getAction() + ", extraAction:" +
                intent.getStringExtra("action") + ", used:" + intent.getBooleanExtra("used", false));

        try {
            // The "used" flag is written into the intent itself, so the same Intent object
            // returned again by getIntent is not handled twice.
            if (intent.getBooleanExtra("used", false))
                return;
            else
                intent.putExtra("used", true);

            // returning back after making changes in application sub-component
            String action = intent.getStringExtra("EXTRA_RESUME");
            if (action != null) {
                Logger.d(TAG, "onGoingAction: " + action);
                // Resume actions are compared case-insensitively, and each returns early so the
                // normal action handling below is skipped; RESUME_TO_TRACK_RECORD only stops
                // processing.
                if (action.equalsIgnoreCase("RESUME_TO_MAP_DOWNLOAD")) {
                    Intent inte = new Intent(A.getMain(), MapManager.class);
                    inte.putExtra("EXTRA_TAB", "2");
                    A.getMain().startActivity(inte);
                    return;
                } else if (action.equalsIgnoreCase("RESUME_TO_PARKING")) {
                    ActionMan.getAction(10004).doAction();
                    return;
                } else if (action.equalsIgnoreCase("RESUME_TO_TRACK_RECORD")) {
                    return;
                }
            }

            if (intent.getAction() != null) {
                if (intent.getAction().equals("com.google.android.radar.SHOW_RADAR")) {
                    Waypoint wpt = new Waypoint(intent.getStringExtra("name"));
                    Location loc = new Location("MainAfterStart");
                    // Missing extras default to 0, so a radar intent without coordinates yields a
                    // waypoint at 0,0.
                    loc.setLatitude(intent.getFloatExtra("latitude", 0));
                    loc.setLongitude(intent.getFloatExtra("longitude", 0));
                    wpt.setLocation(loc, true);
                    UtilsGeoData.showWaypointOnMap(wpt);

                    // and start the Radar for this waypoint
                    A.getGuidingContent().guideStart(wpt);
                    // The guiding screen is opened from the current activity after guidance has
                    // already started for the waypoint.
                    Intent inte = new Intent(Settings.getCurrentActivity(), GuideActivity.class);
                    Settings.getCurrentActivity().startActivity(inte);
                }
                // this was called by opening url link, or similar
                else if (intent.getAction().equals("android.intent.action.VIEW")) {
                    String data = intent.getDataString();
                    if (data.startsWith("http://maps.google.com/maps/ms?")) {
                        // not supported
                    } else if (data.startsWith("http://maps.google.com/maps?")) {
                        // Query parameters are split by turning "&" into spaces. For example,
                        // "...maps?q=50.1,14.4&z=10" gives the tokens "q=50.1,14.4" and "z=10". q
                        // adds a waypoint, ll only centres the map, and other tokens are ignored.
                        String gmData = data.substring("http://maps.google.com/maps?".length()).replace("&", " ");
                        StringTokenizer tokens = new StringTokenizer(gmData, " ");
                        while (tokens.hasMoreTokens()) {
                            String token = tokens.nextToken();
                            if (token.startsWith("q=")) {
                                // Expects "lat,lon"; a value without a comma throws and ends in
                                // the outer catch.
                                StringTokenizer coord = new StringTokenizer(token.substring("q=".length()), ",");
                                double lat = Utils.parseDouble(coord.nextToken());
                                double lon = Utils.parseDouble(coord.nextToken());
                                Location loc = new Location("MainAfterStart");
                                loc.setLatitude(lat);
                                loc.setLongitude(lon);
                                Waypoint wpt = new Waypoint("Google maps");
                                wpt.setLocation(loc, true);
                                UtilsGeoData.showWaypointOnMap(wpt);
                            } else if (token.startsWith("ll=")) {
                                StringTokenizer coord = new StringTokenizer(token.substring("ll=".length()), ",");
                                double lat = Utils.parseDouble(coord.nextToken());
                                double lon = Utils.parseDouble(coord.nextToken());
                                Location loc = new Location("MainAfterStart");
                                loc.setLatitude(lat);
                                loc.setLongitude(lon);
                                A.getMapContent().centerMap(loc, false);
                            }
                        }
                    } else if (data.startsWith("geo:")) {
                        Logger.d(TAG, "index:" + data);
                        // For "geo:50.1,14.4?z=5", lat is the text between "geo:" and the first
                        // comma (50.1). The longitude ends at '?', or else at the first space, or
                        // else at the end of the string, which gives 14.4.
                        double lat = Utils.parseDouble(data.substring("geo:".length(), data.indexOf(",")));
                        int index01 = data.indexOf(",") + 1;
                        int index02 = data.indexOf("?");
                        Logger.d(TAG, "index:" + index01 + ", " + index02);
                        if (index02 < 0)
                            index02 = data.indexOf(" ");
                        if (index02 < 0)
                            index02 = data.length();
                        Logger.d(TAG, "index:" + index01 + ", " + index02);

                        if (index01 >= 0 && index02 >= 0) {
                            double lon = Utils.parseDouble(data.substring(index01, index02));
                            // A point with either coordinate exactly 0 is discarded without any
                            // message.
                            if (lat != 0.0 && lon != 0.0) {
                                Waypoint wpt = new Waypoint(intent.getStringExtra("name"));
                                Location loc = new Location("MainAfterStart");
                                loc.setLatitude(lat);
                                loc.setLongitude(lon);
                                wpt.setLocation(loc, true);
                                UtilsGeoData.showWaypointOnMap(wpt);
                                A.getMapContent().centerMap(wpt.getLocation(), false);
                            }
                        }
                    } else if (data.startsWith("weltatra.points:")) {
                        // data is stored in key
                        // ex. weltatra.points:data
                        byte[] points = intent.getByteArrayExtra(data.substring("weltatra.points:".length()));
                        // The text after the prefix names the extra holding the payload; for
                        // example, "weltatra.points:data" reads the byte array stored under
                        // "data".
                        processPoints(points);
                    } else
                        Logger.w(TAG, "manageIntentExtra() - wrong data:" + data);
                }
                // this was called by weltatra.android intent by adding points
                else if (intent.getAction().equals("android.intent.action.SHOW_POINTS")) {
                    // SHOW_POINTS carries the binary payload directly in the "data" extra.
                    byte[] data = intent.getByteArrayExtra("data");
                    processPoints(data);

                } else if (intent.getAction().equals("EXTRA_RESUME")) {

                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "manageIntentExtra(" + intent + ")", e);
        }
    }

    /**
     * Method for processing list of points sent in binary form
     */
    private static void processPoints(byte[] data) {
        // Expected layout, read with DataInputStream in big-endian order: int version (1), int
        // count, then for each point an int icon size, the icon bytes, three modified-UTF strings
        // (name, description, extra data), and latitude and longitude as doubles.
        Logger.i(TAG, "processPoints(" + data + "), size:" + (data != null ? data.length : 0));
        if (data == null || data.length == 0) return;

        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            int version = dis.readInt();
            // Payloads of any other version are ignored silently.
            if (version != 1)
                return;

            int count = dis.readInt();
            ArrayList<Waypoint> wpts = new ArrayList<Waypoint>();
            for (int i = 0; i < count; i++) {
                int bitmapSize = dis.readInt();
                // An icon size of 0 produces an empty array, which later means "no icon".
                byte[] bitmapData = new byte[bitmapSize];
                dis.read(bitmapData);
                String name = dis.readUTF();
                String description = dis.readUTF();
                String addData = dis.readUTF();
                double lat = dis.readDouble();
                double lon = dis.readDouble();

                Waypoint wpt = new Waypoint(name);
                wpt.addParameter("SOURCE_MAP_TEMP", 7);
                wpt.addParameter(description, 10);
                Location loc = new Location("MainAfterStart");
                loc.setLatitude(lat);
                loc.setLongitude(lon);
                wpt.setLocation(loc, true);

                Logger.w(TAG, "addWaypoint:" + name + ", " + description + ", " + lat + ", " + lon);

                // Normal and highlight styles share one decoded bitmap, shown at scale 1 and 1.25.
                if (bitmapData != null && bitmapData.length != 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapSize);
                    GeoFileStyle styleN = new GeoFileStyle(name);
                    styleN.setIcon(bitmap, 1f);
                    wpt.styleNormal = styleN;
                    GeoFileStyle styleH = new GeoFileStyle(name);
                    styleH.setIcon(bitmap, 1.25f);
                    wpt.styleHighlight = styleH;
                }

                if (addData != null && addData.length() > 0)
                    wpt.addParameter(addData, 6);
                // As with geo: links, a point on the equator or the prime meridian is neither
                // shown nor used for zooming.
                if (wpt.getLocation().getLatitude() != 0 && wpt.getLocation().getLongitude() != 0) {
                    UtilsGeoData.showWaypointOnMap(wpt);
                    wpts.add(wpt);
                }
            }

            // Fits the map to all accepted waypoints only after the whole payload has been read.
            A.getMapContent().getActualMapLayer().setCenterAndOptimalZoom(wpts);
            A.getMapContent().repaint();
        } catch (Exception e) {
            // On a truncated or malformed payload, waypoints already shown stay on the map, but
            // the zoom and repaint above do not happen.
            Logger.e(TAG, "manageIntentExtra(), data:" + data, e);
        }
    }
}
