package app.backup3;

import android.view.View;
import android.widget.TextView;


import app.compass.calibration.DeviceUtils;
import app.compass.calibration.BearingConversion;
import app.context.CoordinateFormat;
import app.context.FormatUtils;
import app.locus.util2.DateFormats;
import app.locus.util2.LocusUtils;
import app.track5.RecordingController;
import app.location.guidance.LocationTracker;
import app.location.guidance.PointGuidance;
import app.location.guidance.TrackNavigator;
import ui.units.UnitFormatter;

import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;
import com.dradenia.locus.basic.features.customScreen.RotateView;
import com.dradenia.locus.basic.features.customScreen.SlideView;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;

import java.util.ArrayList;
import java.util.HashMap;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Point;

/**
 * ValueUpdater stores list of views that have to be updated when new value is provided.
 * Remember that more than one view may be registered for one single token (used on several places).
 */
public final class ValueUpdater extends TemplateTokens {

    public final CustomUserActivity activity;
    /**
     * Keyed by token index, meaning the position in tokens. Bindings are updated in the order they
     * were registered.
     */
    public final HashMap<Integer, ArrayList<ValueBinding>> bindings;
    /**
     * Kept apart from bindings. It is used only by setEnabledFor and hasEnabledBindings, not by
     * the value setters.
     */
    public final HashMap<Integer, ArrayList<ValueBinding>> enableBindings;

    public ValueUpdater(CustomUserActivity activity) {
        super();
        this.activity = activity;
        this.bindings = new HashMap<Integer, ArrayList<ValueBinding>>();
        this.enableBindings = new HashMap<Integer, ArrayList<ValueBinding>>();
    }

    // =======================================
    // TOKEN DATA BINDING
    // =======================================

    /**
    * Notify that elements behind token should be enabled or disabled.
    */
    public final void setEnabledFor(int token, boolean value) {
        // A missing or empty list leaves every view unchanged.
        final ArrayList<ValueBinding> array = enableBindings.get(token);
        if (array != null && !array.isEmpty()) {
            for (ValueBinding vb : array) {
                vb.view.setEnabled(value);
            }
        }
    }

    public final void register(ValueBinding vb) {
        // A null binding is ignored without error.
        if (vb == null) {
            // nothing to do
            return;
        }

        // The list for a key is created the first time that key is registered. Registering the
        // same binding twice keeps both entries, so its view is written twice on each update.
        ArrayList<ValueBinding> array = bindings.get(vb.key);
        if (array == null) {
            array = new ArrayList<ValueBinding>();
            bindings.put(vb.key, array);
        }
        array.add(vb);
    }

    public final boolean hasBindings(int token) {
        final ArrayList<ValueBinding> arr = bindings.get(token);
        return arr != null && !arr.isEmpty();
    }

    public final boolean hasEnabledBindings(int token) {
        final ArrayList<ValueBinding> arr = enableBindings.get(token);
        return arr != null && !arr.isEmpty();
    }

    // =======================================
    // SETTERS FOR TOKEN WITH DIFFERENT INPUT
    // =======================================

    public final void updateFromLocation(int sats, int satsAll, Location loc) {
        double value;

        // latitude
        value = loc.Z;
        // The guard skips formatting the latitude to 6 decimals when no view shows token 0.
        if (hasBindings(0)) {
            setValue((float) value, app.map.util.GeoHelper.formatLatitudeDefault(value, 6, null), 0);
        }

        // longitude
        value = loc.E0;
        if (hasBindings(1)) {
            setValue((float) value, app.map.util.GeoHelper.formatLongitudeDefault(value, 6, null), 1);
        }

        // altitude
        value = loc.d() != null ? loc.d().doubleValue() : 0.0;
        // A location with no altitude is shown as altitude 0.0, not as a missing value.
        this.setAltitude(value, 2);

        // accuracy
        value = loc.e((byte) 13) != null ? loc.e((byte) 13).floatValue() : 0.0;
        if (hasBindings(3)) {
            setFormatted(3, (float) value,
                    FormatUtils.getLengthUnits().formatValue(value, true),
                    FormatUtils.getLengthUnits().formatValue(value, false),
                    FormatUtils.getLengthUnits().formatUnit(value).toString());
        }

        // time
        final String time = FormatUtils.formatTime(System.currentTimeMillis());
        // Token 13 shows the current wall-clock time as text; any dial bound to it is held at 0.
        setValue(0.0f, time, 13);
        // speed
        setMeasure(loc.e((byte) 11) != null ? loc.e((byte) 11).floatValue() : 0.0f, 14);

        // satellites
        setValue(sats, String.valueOf(sats), 4);
        // Satellite counts are passed both as the numeric value for dials and as plain text.
        setValue(satsAll, String.valueOf(satsAll), 5);

        // declination
        value = DeviceUtils.getDeclination2();
        // Declination is formatted through the angle path of setSpeed.
        this.setSpeed((float) value, 6);

        // GPS shift
        value = altitude.LocationTracker.fixState.heading;
        // The GPS heading is shown raw on token 11; token 12, the same heading minus the azimuth,
        // is set by ScreenRefreshTask.
        setSpeed((float) value, 11);

        // TRACK
        if (RecordingController.isRecording) {
            TrackRecordingService ts = TrackRecordingService.instance;

            // Track statistics come from the recording service's current track and are read only
            // while RecordingController reports recording.
            final TrackStats tStats = TrackRecordingService.currentTrack.getStats();
            final long duration = tStats.X;

            // distance
            setDuration(RecordingController.threshold, 15);
            setDuration(tStats.J0, 16);
            setDuration(tStats.H0, 17);

            // altitude
            setAltitude(tStats.E0, 18);
            // Tokens 18 to 21 each take one statistics field, formatted in altitude units.
            setAltitude(tStats.Z, 19);
            setAltitude(tStats.K0, 20);
            setAltitude(tStats.I0, 21);

            // time
            setTime(23, RecordingController.startTime);
            // Token 23 formats RecordingController.startTime and token 24 the track duration, both
            // as durations.
            setTime(24, duration);

            // speed
            setMeasure(tStats.j(false), 25);
            // j(false) and j(true) feed tokens 25 and 26 in speed units.
            setMeasure(tStats.j(true), 26);
            setMeasure(tStats.Y, 27);

            // points
            final int points = RecordingController.interval;
            // Token 28 shows RecordingController.interval as a plain integer.
            this.setValue(points, String.valueOf(points), 28);

            // pace
            value = (duration / 1000.0) / RecordingController.threshold;
            // Pace is the duration in seconds divided by threshold: 600000 ms with a threshold of
            // 2000 gives 600 / 2000 = 0.3. A positive duration with a threshold of 0 gives
            // Infinity, which setFormatted shows as "-".
            this.setFormatted(29, (float) value,
                    FormatUtils.getPaceUnits().formatValue(value, true),
                    FormatUtils.getPaceUnits().formatValue(value, false),
                    FormatUtils.getPaceUnits().formatUnit(value).toString());
        } else {
            // set zero values
            setDuration(0.0, 15);
            setDuration(0.0, 16);
            setDuration(0.0, 17);
            setAltitude(0.0, 18);
            setAltitude(0.0, 19);
            setAltitude(0.0, 20);
            setAltitude(0.0, 21);
            // Token 22 is reset here even though the recording branch does not set it.
            setAltitude(0.0, 22);
            setTime(23, 0L);
            setTime(24, 0L);
            setMeasure(0.0f, 25);
            setMeasure(0.0f, 26);
            setMeasure(0.0f, 27);
            setValue(0.0f, String.valueOf(0), 28);
            // Pace is reset to a plain "0" with no unit, unlike the formatted zeros above.
            setValue(0.0f, String.valueOf(0), 29);
        }

        // map center
        final Location loc2 = LocusUtils.getMapContent().cameraState.getLocation();

        // latitude
        value = loc2.Z;
        if (hasBindings(30)) {
            setValue((float) value, app.map.util.GeoHelper.formatLatitudeDefault(value, 6, null), 30);
        }

        // longitude
        value = loc2.E0;
        if (hasBindings(31)) {
            setValue((float) value, app.map.util.GeoHelper.formatLongitudeDefault(value, 6, null), 31);
        }

        // map rotation
        value = -1.0f * LocusUtils.getMapContent().cameraState.rotation;
        // The camera rotation is negated, so token 32 turns the opposite way to the camera.
        this.setSpeed((float) value, 32);

        // tracking values
        if (LocusUtils.getCache().isActive()) {
            // tr and currentGuide are the same object; it is read twice through the cache.
            LocationTracker tr = LocusUtils.getCache().currentGuide;
            Point p = LocusUtils.getCache().getCurrentPoint();

            // target name
            String description = p.b;
            if (hasBindings(33)) {
                // The target's text field is shown as the waypoint name on token 33.
                setValue(0.0f, description, 33);
            }

            // target location
            Location loc3 = p.G0;
            value = loc3.Z;
            if (hasBindings(34)) {
                setValue((float) value, app.map.util.GeoHelper.formatLatitudeDefault(value, 6, null), 34);
            }
            value = loc3.E0;
            if (hasBindings(35)) {
                setValue((float) value, app.map.util.GeoHelper.formatLongitudeDefault(value, 6, null), 35);
            }
            value = loc3.d() != null ? loc3.d().doubleValue() : 0.0;
            // Target altitude falls back to 0.0 when the point has none.
            setAltitude(value, 36);

            // target azimuth
            value = LocusUtils.getCache().currentGuide.getBearing();
            // Token 39 is the absolute bearing to the target; token 40 (relative) is set by
            // ScreenRefreshTask.
            this.setSpeed((float) value, 39);

            // target distance
            value = tr.getDistance();
            // Token 37 is the distance to the target in length units; token 41 is the time to it.
            setDuration(value, 37);
            setTime(41, tr.getTimeToTarget());

            // Tokens 38 and 42 depend on the guide type. Point guidance uses its distance field
            // and the same time to target. A track navigator uses its remaining distance and its
            // time from the start. Any other type leaves both tokens at their previous values.
            if (tr instanceof PointGuidance) {
                PointGuidance pg = (PointGuidance) tr;
                setDuration(pg.distance, 38);
                setTime(42, tr.getTimeToTarget());
            } else if (tr instanceof TrackNavigator) {
                TrackNavigator tn = (TrackNavigator) tr;
                value = tn.getRemainingDistance();
                setDuration(value, 38);
                setTime(42, tn.getTimeFromStart());
            }
        } else {
            // Without guidance every guiding token shows "-" with value 0. These calls bypass unit
            // formatting, so a format string on the binding is ignored.
            setValue(0.0f, "-", 33);
            setValue(0.0f, "-", 34);
            setValue(0.0f, "-", 35);
            setValue(0.0f, "-", 36);
            setValue(0.0f, "-", 39);
            setValue(0.0f, "-", 37);
            setValue(0.0f, "-", 41);
            setValue(0.0f, "-", 38);
            setValue(0.0f, "-", 42);
        }
    }

    // =======================================
    // SPECIAL TOKEN MEASURES
    // =======================================

    public final void setAltitude(double value, int key) {
        // The unit labels come from the altitude formatter, which can differ from the length units
        // used for distances.
        if (hasBindings(key)) {
            // altitude
            this.setFormatted(key, (float) value,
                    FormatUtils.getAltitudeUnits().formatValue(value, true),
                    FormatUtils.getAltitudeUnits().formatValue(value, false),
                    FormatUtils.getAltitudeUnits().formatUnit(value).toString());
        }
    }

    public final void setSpeed(float value, int token) {
        if (hasBindings(token)) {
            // Text shows the converted direction, while dial views get the unconverted value.
            double direction = BearingConversion.convertAngle(value, false, true);

            setValue(value, FormatUtils.getAngleUnits().formatValue(direction, true), token);
        }
    }

    public final void setDuration(double value, int token) {
        // formatValue(value, true) becomes the default label and formatValue(value, false) becomes
        // the bare number for format placeholders.
        if (hasBindings(token)) {
            this.setFormatted(token, (float) value,
                    FormatUtils.getLengthUnits().formatValue(value, true),
                    FormatUtils.getLengthUnits().formatValue(value, false),
                    FormatUtils.getLengthUnits().formatUnit(value).toString());
        }
    }

    public final void setMeasure(float value, int token) {
        // Same pattern as setDuration but with speed units; the value is already a float.
        if (hasBindings(token)) {
            this.setFormatted(token, value,
                    FormatUtils.getSpeedUnits().formatValue(value, true),
                    FormatUtils.getSpeedUnits().formatValue(value, false),
                    FormatUtils.getSpeedUnits().formatUnit(value).toString());
        }
    }

    public final void setTime(int token, long time) {
        if (hasBindings(token)) {
            // hasBindings has already ensured the list exists and is not empty.
            ArrayList<ValueBinding> array = bindings.get(token);
            if (array != null) {
                for (int i = 0, n = array.size(); i < n; i++) {
                    ValueBinding vb = array.get(i);
                    if (vb.view instanceof TextView) {
                        // HH_MM_SS is the default; a binding whose format contains "{i.d}"
                        // switches to DYNAMIC. Only TextViews are updated, and dial views on time
                        // tokens stay unchanged.
                        CoordinateFormat formatType = CoordinateFormat.HH_MM_SS;
                        if (vb.format != null && vb.format.contains("{i.d}")) {
                            formatType = CoordinateFormat.DYNAMIC;
                        }

                        ((TextView) vb.view).setText(vb.template.replace(tokens[token], FormatUtils.formatDuration(time, formatType)));
                    }
                }
            }
        }
    }

    // =======================================
    // DEFAULT SETTER FOR VALUE BINDINGS
    // =======================================

    public final void setValue(float value, String strVal, int token) {
        // token must be below 43, the length of tokens, because tokens[token] is the text replaced
        // in the template.
        if (hasBindings(token)) {
            ArrayList<ValueBinding> array = bindings.get(token);
            for (int i = 0, n = array.size(); i < n; i++) {
                ValueBinding vb = array.get(i);
                final View v = vb.view;
                if (v instanceof TextView) {
                    ((TextView) v).setText(vb.template.replace(tokens[token], strVal));
                } else if (v instanceof RotateView) {
                    // set value to rotate view
                    final RotateView rv = (RotateView) v;
                    // Tokens 7 and 8 are negated only for dial views; TextViews still show strVal
                    // unchanged.
                    if (token == 7) {
                        rv.setActualValue(-1.0f*value);
                    } else if (token == 8) {
                        rv.setActualValue(-1.0f*value);
                    } else {
                        rv.setActualValue(value);
                    }
                    // Each dial is redrawn right away, from any thread.
                    rv.postInvalidate();
                } else if (v instanceof SlideView) {
                    // set value to slide view
                    final SlideView sv = (SlideView) v;
                    if (token == 7) {
                        sv.setActualValue(-1.0f*value);
                    } else if (token == 8) {
                        sv.setActualValue(-1.0f*value);
                    } else {
                        sv.setActualValue(value);
                    }
                    sv.postInvalidate();
                }
            }
        }
    }

    /**
     * key is the token index. label is the full text used when a binding has no format, while
     * number and unit feed the placeholders of a custom format.
     */
    public final void setFormatted(int key, float value, final String label, final String number, final String unit) {
        // bindings registered for the token
        ArrayList<ValueBinding> array = bindings.get(key);
        if (array == null) {
            // no saved reference for identifier
            return;
        }

        // infinite values are shown as "-"
        if (value == Float.POSITIVE_INFINITY || value ==  Float.NEGATIVE_INFINITY) {
            for (int i = 0, n = array.size(); i < n; i++) {
                final View v = array.get(i).view;

                if (v instanceof TextView) {
                    ((TextView)v).setText("-");
                } else if (v instanceof RotateView) {
                    ((RotateView)v).setActualValue(value);
                } else if (v instanceof SlideView) {
                    ((SlideView)v).setActualValue(value);
                }
            }
        } else {
            //  loop through all bindings
            for (int i = 0, n = array.size(); i < n; i++) {
                final ValueBinding vb = array.get(i);
                final View v = vb.view;
                if (v instanceof TextView) {
                    // Example: number "12.34", unit "km/h" and format "{i}{d} {u1}/{u2}" give
                    // "12", ".34" (the dot is kept), "km" and "h", so the text is "12.34 km/h".
                    // With no dot in number, {d} becomes "0".
                    String res = vb.format;
                    if (res == null) {
                        res = label;
                    } else {
                        if (res.contains("{i}")) {
                            res = res.replace("{i}", number.contains(".") ? number.substring(0, number.indexOf(".")) : number);
                        }
                        if (res.contains("{d}")) {
                            res = res.replace("{d}", number.contains(".") ? number.substring(number.indexOf(".")) : "0");
                        }
                        // "{i.d}" does not contain "{i}", so the earlier replacement leaves it
                        // intact.
                        if (res.contains("{i.d}")) {
                            res = res.replace("{i.d}", number);
                        }
                        if (res.contains("{u}")) {
                            res = res.replace("{u}", unit);
                        }
                        if (res.contains("{u1}")) {
                            res = res.replace("{u1}", unit.contains("/") ? unit.substring(0, unit.indexOf("/")) : unit);
                        }
                        if (res.contains("{u2}")) {
                            res = res.replace("{u2}", unit.contains("/") ? unit.substring(unit.indexOf("/") + 1) : "");
                        }
                    }

                    ((TextView)v).setText(vb.template.replace(tokens[key], res));
                } else if (v instanceof RotateView) {
                    ((RotateView)v).setActualValue(value);
                } else if (v instanceof SlideView) {
                    ((SlideView)v).setActualValue(value);
                }
            }
        }
    }
}
