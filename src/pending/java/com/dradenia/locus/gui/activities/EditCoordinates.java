/*
 * Activity for viewing and entering one geographic point in a chosen coordinate format or
 * projection, returned to the caller as a Waypoint. start() launches it with an OK-button label
 * and an optional starting point, and parseResult() turns the result intent back into a Waypoint.
 * onCreate picks the starting point from saved state, the intent or the map center, and restores
 * the last used coordinate system id into coordType. The activity fields lat, lon, coordType and
 * panel are the shared state. refreshPanel() builds a CoordinatePanel for coordType and fills it
 * from lat/lon, and readCoordinates() copies the panel's values back into lat/lon.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dradenia.locus.gui.custom.ActionDialog;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Geometry2.PointTools.GeoPointPair;
import com.dradenia.locus.utils.Logger;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.PointUtils;
import locus.api.objects.extra.Waypoint;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.projection.UtilsProj4;
import weltatra.android.locus.core.projection.coordinates.AlternativeLatLonFormat;
import weltatra.android.locus.core.projection.coordinates.CoordinateSystems;
import weltatra.android.locus.core.projection.coordinates.GridConverter;
import weltatra.android.locus.core.projection.coordinates.LatLonFormat;
import weltatra.android.locus.core.projection.coordinates.LonLatFormat;
import weltatra.android.locus.core.utils.StreamUtils;
import org.proj4.c_2;

public class EditCoordinates extends CustomActivity {

    /**
     * Working point in degrees. readCoordinates() writes it from the current panel and
     * refreshPanel() pushes it into a new panel, so it carries the point across changes of
     * coordinate system.
     */
    double lat;
    double lon;

    private Spinner coordSpinner;
    /**
     * Id of the selected coordinate system, matched against ListItem.getId() and not against a
     * spinner position. refreshPanel() switches on it, and it is saved to settings in onStop.
     */
    int coordType;
    /**
     * Items from CoordinateSystems.getSystems(false), read as ListItem when searching for the
     * stored id.
     */
    ArrayList coordinateSystems;

    /**
     * Panel currently shown, or null when none could be created. readCoordinates() does nothing
     * while it is null.
     */
    CoordinatePanel panel;

    /**
     * Holds exactly one panel view at a time; refreshPanel() clears it before adding the new one.
     */
    LinearLayout panelContainer;

    // ================================================================================
    // INIT PART
    // ================================================================================

    public static void start(Activity activity, int requestCode, String okLabel, Location center) {
        // prepare intent
        Intent intent = new Intent(activity, EditCoordinates.class);
        // onCreate reads this back; when it is absent the button falls back to the "move" string.
        intent.putExtra("okLabel", okLabel);
        // With no center, no lat/lon extras are sent, so onCreate's getDoubleExtra defaults fall
        // back to the current map center.
        if (center != null) {
            intent.putExtra("lon", center.getLongitude());
            intent.putExtra("lat", center.getLatitude());
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the name, lat and lon extras and returns null for a null intent. It also returns null
     * and logs a warning when either coordinate is exactly 0, for example lat 48.1 with lon 0.0,
     * because a missing extra also reads as 0.0.
     */
    public static Waypoint parseResult(Intent intent) {
        if (intent != null) {
            String name = intent.getStringExtra("name");
            double lat = intent.getDoubleExtra("lat", 0.0d);
            double lon = intent.getDoubleExtra("lon", 0.0d);

            if (lat != 0 && lon != 0) {
                Location gp = new Location("EditCoordinates");
                gp.setLatitude(lat);
                gp.setLongitude(lon);
                // Location gets only latitude and longitude, so the created waypoint carries no
                // altitude or other fix data from this screen.
                return PointUtils.createWaypoint(name, gp, true, false);
            }

            Logger.logW("EditCoordinates", "Problem in result - lat: " + lat + ", lon: " + lon
                    + ", name: " + name);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_coordinates_layout);
        // Window is prepared right after the content view is set, before any views are looked up.
        DialogUtils.prepareWindow(getWindow(), -1);
        new ActionBarHelper(this).setup();

        // create list of coordinate systems
        coordinateSystems = CoordinateSystems.getSystems(false);

        // create spinner for type of coordinate systems
        coordSpinner = (Spinner) findViewById(R.id.spinner_coordinate_system);
        // The same list object backs the adapter and the later id search, so spinner positions and
        // list indices line up.
        ExtendedListAdapter coordAdapter = new ExtendedListAdapter(this,
                coordinateSystems, coordSpinner);
        coordSpinner.setAdapter(coordAdapter);
        coordSpinner.setOnItemSelectedListener(new SystemItemSelectedListener(this));

        // Container into which refreshPanel() inserts the view of the current panel.
        panelContainer = (LinearLayout) findViewById(R.id.linear_layout_coordinates);

        // load data
        if (savedInstanceState != null) {
            // load reference point
            lon = savedInstanceState.getDouble("lon");
            // Saved state wins over intent extras, so values the user typed survive a restart.
            // onSaveInstanceState calls readCoordinates() first so that these values are current.
            lat = savedInstanceState.getDouble("lat");
        } else {
            // center point
            Location gp = MapController.getMapCenter();

            // read point
            lon = getIntent().getDoubleExtra("lon", gp.getLongitude());
            // Map center is the default for each extra on its own. An intent with only "lon" would
            // pair that longitude with the map center's latitude.
            lat = getIntent().getDoubleExtra("lat", gp.getLatitude());
        }

        // set type
        coordType = AppSettings2.getInt(this,
                "KEY_I_GET_COORDINATES_LAST_INDEX",
                0);
        // Finds the spinner position whose item id equals the stored coordType; ids need not match
        // positions.
        boolean completed = false;
        for (int i = 0; i < coordinateSystems.size(); i++) {
            if (((ListItem) coordinateSystems.get(i)).getId() == coordType) {
                this.coordSpinner.setSelection(i);
                completed = true;
                break;
            }
        }
        if (!completed) {
            // Stored id not found in the list, so the second entry is selected. coordType itself
            // still holds the unmatched id, which onStop will save again unless it changes first.
            this.coordSpinner.setSelection(1);
        }

        // prepare action dialog
        ActionDialog ad = new ActionDialog(this);
        // One listener serves both the OK and Cancel buttons; the middle button is left unset with
        // null label and listener.
        DialogButtonListener al = new DialogButtonListener(this);
        // prepare ok button label, default is "move"
        String okLabel = getIntent().getStringExtra("okLabel");
        if (okLabel == null) {
            okLabel = getString(R.string.move);
        }
        ad.setButtons(okLabel, al, null, null, getString(R.string.cancel), al);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the system id, not the spinner position, so the next onCreate can find it even if
        // the list order differs.
        AppSettings2.setInt(this,
                "KEY_I_GET_COORDINATES_LAST_INDEX",
                coordType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pulls any edits out of the current panel first. Without this, typed but unread values
        // would be lost when the activity is recreated.
        readCoordinates();
        outState.putDouble("lon", lon);
        outState.putDouble("lat", lat);
    }

    // ================================================================================
    // CONTROL PART
    // ================================================================================

    /**
     * Create panel for current coordinate type and fill it with stored coordinates.
     */
    void refreshPanel() {
        // Reads coordType, lat and lon, so all three must be set before the call. Any exception is
        // caught and logged, leaving the previous panel field and view as they were.
        Logger.logD("EditCoordinates",
                "setCoordinates(), lat:" + lat + ", lon:" + lon + ", type:" + coordType);
        try {
            int type = coordType;
            CoordinatePanel newPanel;

            // create type of panel
            switch (type) {
                // Fixed ids map to built-in panels: 1 zone projection, 2 lon/lat text, 3 grid, 4
                // lat/lon text, 5 alternative text, 500 to 502 decimal degrees, degree-minutes and
                // degree-minute-seconds. Any other id is looked up as a projection system.
                case 1:
                    newPanel = new ZonePanel();
                    break;
                case 2:
                    newPanel = new TextPanel();
                    break;
                case 3:
                    newPanel = new GridPanel();
                    break;
                case 4:
                    newPanel = new SwappedTextPanel();
                    break;
                case 5:
                    newPanel = new AltTextPanel();
                    break;
                case 500:
                    newPanel = new WgsDegreesPanel();
                    break;
                case 501:
                    newPanel = new WgsMinutesPanel();
                    break;
                case 502:
                    newPanel = new WgsSecondsPanel();
                    break;
                default: {
                    CoordinateSystems.CoordSystem system = CoordinateSystems.getSystem(type);
                    // Unknown ids and systems that are not ProjSystem give a null panel. It is
                    // still assigned below, so readCoordinates() then keeps lat/lon unchanged.
                    if (system == null) {
                        Logger.logE("EditCoordinates",
                                "getSystemPanel(" + type + "), cannot obtain cooSystem");
                        newPanel = null;
                        break;
                    }
                    if (!(system instanceof CoordinateSystems.ProjSystem)) {
                        Logger.logE("EditCoordinates",
                                "getSystemPanel(" + type + "), incorrect system:" + system);
                        newPanel = null;
                        break;
                    }
                    newPanel = new SystemPanel((CoordinateSystems.ProjSystem) system);
                    break;
                }
            }
            // The old panel is replaced even when newPanel is null. The old view stays in the
            // container in that case, because clearing happens only in the non-null branch.
            panel = newPanel;

            if (panel == null) {
                Logger.logE("EditCoordinates", "setCoordinates(), coordinate panel not defined");
            } else {
                // present panel and set geopoint
                CustomActivity.clearViews(panelContainer);
                // createView() must run before setCoordinates(), because it assigns the field and
                // spinner references that setCoordinates() fills.
                panelContainer.addView(panel.createView(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                CoordinatePanel current = panel;
                double currentLon = lon;
                double currentLat = lat;
                // Order matters: setCoordinates() attaches text watchers through setupEditText.
                // The cached lon/lat and the cleared fieldsEdited flag are set afterwards, so only
                // later changes count as edits.
                current.setCoordinates(currentLon, currentLat);
                current.lon = currentLon;
                current.lat = currentLat;
                current.fieldsEdited = false;
                panelContainer.requestLayout();
            }
        } catch (Exception e) {
            Logger.logException("EditCoordinates", "setCoordinates()", e);
        }
    }

    /**
     * Store coordinates from current panel. Values are parsed only if fields were edited.
     */
    void readCoordinates() {
        try {
            if (panel == null) {
                Logger.logW("EditCoordinates", "getCoordinates(), coordinate panel not ready");
            } else {
                CoordinatePanel current = panel;
                GeoPointPair p;
                if (!current.fieldsEdited) {
                    p = new GeoPointPair(current.lon, current.lat);
                } else {
                    p = current.getCoordinates();
                }
                // GeoPointPair uses x for longitude and y for latitude throughout this file.
                lon = p.x;
                lat = p.y;
            }
        } catch (Exception e) {
            Logger.logException("EditCoordinates", "getCoordinates(), last:" + coordType, e);
        }
    }

    // ================================================================================
    // GENERAL USEFULL CLASSES
    // ================================================================================

    abstract class CoordinatePanel {

        /**
         * Builds the panel's view and stores references to its input widgets; it is called once,
         * before setCoordinates.
         */
        abstract View createView();

        /**
         * Fills the widgets from a point in degrees, in the order lon then lat.
         */
        abstract void setCoordinates(double lon, double lat);

        /**
         * Parses the widgets back into a point with x = lon and y = lat. It may throw on bad
         * input; readCoordinates catches this.
         */
        abstract GeoPointPair getCoordinates();

        /**
         * Cleared by refreshPanel after filling. When false, readCoordinates uses lat/lon below
         * instead of parsing the widgets.
         */
        boolean fieldsEdited;

        /**
         * Exact point the panel was filled with, kept so an unedited panel can report it without
         * rounding loss.
         */
        double lat;
        double lon;

        /**
         * Fills a spinner with the given strings and selects defaultValue only when it is a valid
         * index. An out-of-range value such as -1 leaves the adapter's default selection. The
         * panel listener is attached after the selection is set.
         */
        final void setupSpinner(Spinner spinner, String[] values, int defaultValue) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    EditCoordinates.this, android.R.layout.simple_spinner_item,
                    values);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            if (defaultValue >= 0 && defaultValue < values.length) {
                spinner.setSelection(defaultValue);
            }

            spinner.setOnItemSelectedListener(new PanelItemSelectedListener(this));
        }

        /**
         * Sets the text first and attaches the watcher afterwards, so the initial setText is not
         * reported to this watcher. textType picks the keyboard: 0 signed decimal, 1 unsigned
         * decimal, 2 signed integer, 3 unsigned integer, 4 upper-case text; any other value leaves
         * the input type unchanged.
         */
        final void setupEditText(EditText editText, String text, int textType) {
            editText.setText(text);

            switch (textType) {
                case 0:
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_FLAG_SIGNED
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;

                case 1:
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;

                case 2:
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    break;

                case 3:
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;

                case 4:
                    editText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    break;
            }

            editText.addTextChangedListener(new PanelTextWatcher(this));
        }
    }

    /**
     * Base for panels with two numeric fields on the shared two-field layout. The zone row of that
     * layout is hidden because these panels have no zone.
     */
    private abstract class TwoFieldPanel extends CoordinatePanel {

        EditText fieldX;
        EditText fieldY;

        @Override
        final View createView() {
            View v = View.inflate(EditCoordinates.this,
                    R.layout.edit_coordinates_format_type_02, null);
            fieldX = (EditText) v.findViewById(R.id.edit_text_x);
            fieldY = (EditText) v.findViewById(R.id.edit_text_y);

            // ZonePanel inflates the same layout and leaves this row visible for its zone spinner.
            v.findViewById(R.id.linear_layout_zone).setVisibility(View.GONE);
            return v;
        }
    }

    // ================================================================================
    // GENERAL TEXT PANEL
    // ================================================================================

    private final class TextPanel extends CoordinatePanel {

        /**
         * Single free-text field holding both coordinates in one string.
         */
        EditText textField;

        @Override
        final View createView() {
            View view = View.inflate(EditCoordinates.this,
                    R.layout.edit_coordinates_format_type_01, null);
            textField = (EditText) view.findViewById(R.id.edit_text);
            return view;
        }

        @Override
        final void setCoordinates(double lon, double lat) {
            // Text type 4 gives an upper-case text keyboard, so hemisphere letters can be typed
            // alongside digits.
            setupEditText(textField,
                    LonLatFormat.format(lon, lat),
                    4);
        }

        @Override
        final GeoPointPair getCoordinates() {
            // The whole string is handed to the parser, which returns x = lon and y = lat.
            return LonLatFormat.parse(textField
                    .getText().toString());
        }
    }

    // ================================================================================
    // SWAPPED TEXT PANEL
    // ================================================================================

    private final class SwappedTextPanel extends CoordinatePanel {

        EditText textField;

        @Override
        final View createView() {
            View view = View.inflate(EditCoordinates.this,
                    R.layout.edit_coordinates_format_type_01, null);
            textField = (EditText) view.findViewById(R.id.edit_text);
            return view;
        }

        @Override
        final void setCoordinates(double lon, double lat) {
            // Unlike TextPanel, the formatter takes latitude first here.
            setupEditText(textField,
                    LatLonFormat.format(lat,
                            lon),
                    4);
        }

        @Override
        final GeoPointPair getCoordinates() {
            return LatLonFormat.parse(textField
                    .getText().toString());
        }
    }

    // ================================================================================
    // ALTERNATIVE TEXT PANEL
    // ================================================================================

    private final class AltTextPanel extends CoordinatePanel {

        EditText textField;

        @Override
        final View createView() {
            View view = View.inflate(EditCoordinates.this,
                    R.layout.edit_coordinates_format_type_01, null);
            textField = (EditText) view.findViewById(R.id.edit_text);
            return view;
        }

        @Override
        final void setCoordinates(double lon, double lat) {
            // Latitude first, as in SwappedTextPanel, but with the alternative formatter and
            // parser.
            setupEditText(textField,
                    AlternativeLatLonFormat.format(lat, lon),
                    4);
        }

        @Override
        final GeoPointPair getCoordinates() {
            return AlternativeLatLonFormat.parse(textField
                    .getText().toString());
        }
    }

    // ================================================================================
    // GRID PANEL
    // ================================================================================

    private final class GridPanel extends TwoFieldPanel {

        @Override
        final void setCoordinates(double lon, double lat) {
            // GridConverter writes its result into pp, leaving the input pair untouched.
            GeoPointPair pp = new GeoPointPair();
            GridConverter.convert(new GeoPointPair(lon,
                    lat), pp);

            // Both grid values use text type 1, an unsigned decimal keyboard, so negative values
            // cannot be typed here.
            setupEditText(fieldX, FormatUtils.formatDouble(pp.x,
                    3, 2), 1);
            setupEditText(fieldY, FormatUtils.formatDouble(pp.y,
                    3, 2), 1);
        }

        @Override
        final GeoPointPair getCoordinates() {
            // The fields are parsed into geo with fieldX as x and fieldY as y, before the
            // polynomial below turns them back into degrees.
            GeoPointPair geo = new GeoPointPair(StreamUtils.parseDouble(this.fieldX.getText().toString()),
                    StreamUtils.parseDouble(this.fieldY.getText().toString()));
            GeoPointPair z = new GeoPointPair();

            // convert grid values back to degrees by polynomial approximation
            double x = (geo.y - 600000) / 1000000;
            double y = (geo.x - 200000) / 1000000;
            // Latitude
            z.y = ((16.9023892 + 3.238272 * y - 0.270978 * Math.pow(x, 2.0) - 0.002528 * Math.pow(y, 2.0)
                    - 0.0447 * Math.pow(x, 2.0) * y - 0.014 * Math.pow(y, 3.0)) * 100) / 36;

            // Longitude
            z.x = Math.pow(y, 2.0) * (0.1306 * x) + (2.6779094 + 4.728982 * x + 0.791484 * x * y)
                    - Math.pow(x, 3.0) * 0.0436;
            // With x = y = 0 this gives 2.6779094 * 100 / 36 = 7.438637 as longitude. The scaling
            // by 100 / 36 is the same one used for latitude.
            z.x = (z.x * 100) / 36;

            return z;
        }
    }

    // ================================================================================
    // SYSTEM PANEL
    // ================================================================================

    private final class SystemPanel extends TwoFieldPanel {

        /**
         * Projection whose transform() gives the displayed values and whose projDefinition is used
         * for the inverse conversion.
         */
        final CoordinateSystems.ProjSystem system;

        public SystemPanel(CoordinateSystems.ProjSystem system) {
            this.system = system;
        }

        /**
         * transform() is applied to p itself and the formatted p.x and p.y are shown, so p must
         * hold the projected values after the call.
         */
        @Override
        final void setCoordinates(double lon, double lat) {
            // prepare working point
            GeoPointPair p = new GeoPointPair(lon, lat);

            // do transformation
            system.transform(p);

            setupEditText(fieldX, FormatUtils.formatDouble(p.x,
                    3, 2), 1);
            setupEditText(fieldY, FormatUtils.formatDouble(p.y,
                    3, 2), 1);
        }

        @Override
        final GeoPointPair getCoordinates() {
            // prepare source coordinates
            GeoPointPair geo = new GeoPointPair(StreamUtils.parseDouble(this.fieldX.getText().toString()),
                    StreamUtils.parseDouble(this.fieldY.getText().toString()));

            // convert to lon/lat
            String id = system.projDefinition;
            // The projection pair is rebuilt on every read from the lat/lon definition and the
            // system's definition, so nothing is cached between calls.
            c_2 source = new c_2(UtilsProj4.getLatLonDefinition(), id);
            // geo is returned right after this call, so inverseTransform must leave lon in geo.x
            // and lat in geo.y.
            UtilsProj4.inverseTransform(source, geo);
            return geo;
        }
    }

    // ================================================================================
    // ZONE PANEL
    // ================================================================================

    private final class ZonePanel extends CoordinatePanel {

        /**
         * Same two-field layout as TwoFieldPanel, plus a zone spinner that is left visible.
         */
        EditText fieldX, fieldY;
        Spinner zoneSpinner;

        @Override
        final View createView() {
            View view = View.inflate(EditCoordinates.this,
                    R.layout.edit_coordinates_format_type_02, null);
            fieldX = (EditText) view.findViewById(R.id.edit_text_x);
            fieldY = (EditText) view.findViewById(R.id.edit_text_y);
            zoneSpinner = (Spinner) view.findViewById(R.id.spinner_zone);
            return view;
        }

        /**
         * The zone is derived from the longitude only, and the point is projected with that zone's
         * definition. The spinner then lists the numbers 1 to 60 with zone - 1 selected, so entry
         * index 32 shows zone 33. A zone outside 1..60 leaves the spinner's default selection.
         */
        @Override
        final void setCoordinates(double lon, double lat) {
            // calculate zone
            int zone = CoordinateSystems.getZone(lon);

            // do calculate
            GeoPointPair pp = new GeoPointPair(lon, lat);
            c_2 target = new c_2(UtilsProj4.getLatLonDefinition(), UtilsProj4.getZoneDefinition(zone));
            // Forward transform into pp itself; its x and y are then shown in the two fields.
            UtilsProj4.transform(target, pp);

            // set values
            setupEditText(fieldX, FormatUtils.formatDouble(pp.x,
                    3, 2), 1);
            setupEditText(fieldY, FormatUtils.formatDouble(pp.y,
                    3, 2), 1);

            ArrayList<Object> zones = new ArrayList<Object>();
            for (int i = 0; i < 60; i++) {
                zones.add(FormatUtils.formatDouble(i + 1,
                        0, 2));
            }
            String[] algo = new String[zones.size()];
            zones.toArray(algo);
            // The spinner is rebuilt with each setCoordinates call, and its listener is attached
            // through setupSpinner.
            setupSpinner(this.zoneSpinner, algo, zone - 1);
        }

        /**
         * Reads the zone from the spinner text rather than recomputing it from the point, so the
         * user can pick a different zone for the entered easting and northing.
         */
        @Override
        final GeoPointPair getCoordinates() {
            // prepare source coordinates
            GeoPointPair geo = new GeoPointPair(StreamUtils.parseDouble(this.fieldX.getText().toString()),
                    StreamUtils.parseDouble(this.fieldY.getText().toString()));

            // prepare zone
            int zone = StreamUtils.parseInt(this.zoneSpinner
                    .getSelectedItem().toString());

            // core to convert
            c_2 source = new c_2(UtilsProj4.getLatLonDefinition(), UtilsProj4.getZoneDefinition(zone));
            // Inverse transform in place on geo, which is returned as lon/lat.
            UtilsProj4.inverseTransform(source, geo);

            // return result
            return geo;
        }
    }

    // ================================================================================
    // WGS_1
    // ================================================================================

    private final class WgsDegreesPanel extends CoordinatePanel {

        /**
         * Hemisphere spinners hold the sign, and the fields hold absolute decimal degrees.
         */
        Spinner nsSpinner, ewSpinner;
        EditText latField, lonField;

        @Override
        final View createView() {
            View view = View.inflate(EditCoordinates.this,
                    R.layout.edit_coordinates_format_wgs1, null);
            nsSpinner = (Spinner) view.findViewById(R.id.spinner_n_s);
            ewSpinner = (Spinner) view.findViewById(R.id.spinner_e_w);
            latField = (EditText) view.findViewById(R.id.edit_text_lat_01);
            lonField = (EditText) view.findViewById(R.id.edit_text_lon_01);
            return view;
        }

        @Override
        final void setCoordinates(double lon, double lat) {
            // Index 0 (N or E) for values of zero and above, index 1 (S or W) below zero. For
            // example lat -12.5 selects S and shows 12.5 in the field.
            setupSpinner(nsSpinner, new String[]{"N", "S"}, lat >= 0.0D ? 0 : 1);
            setupSpinner(ewSpinner, new String[]{"E", "W"}, lon >= 0.0D ? 0 : 1);
            // Values are shown unsigned because the spinners already carry the direction.
            double lat2 = Math.abs(lat);
            double lon2 = Math.abs(lon);
            setupEditText(this.latField, FormatUtils.formatDouble(lat2,
                    6, 2),
                    1);
            setupEditText(this.lonField, FormatUtils.formatDouble(lon2,
                    6, 2),
                    1);
        }

        @Override
        final GeoPointPair getCoordinates() {
            GeoPointPair pp = new GeoPointPair();
            // The hemisphere letter is put in front of the number in one string, for example "W
            // 12.5", so parseDegrees gets direction and magnitude together.
            pp.x = StreamUtils.parseDegrees(this.ewSpinner
                    .getSelectedItem() + " " + this.lonField.getText().toString());
            pp.y = StreamUtils.parseDegrees(this.nsSpinner
                    .getSelectedItem() + " " + this.latField.getText().toString());
            return pp;
        }
    }

    // ================================================================================
    // WGS_2
    // ================================================================================

    private final class WgsMinutesPanel extends CoordinatePanel {

        /**
         * Degrees and decimal minutes per axis, with hemisphere spinners carrying the sign.
         */
        Spinner nsSpinner, ewSpinner;
        EditText latDegField, lonDegField, latMinField, lonMinField;

        @Override
        final View createView() {
            View view = View.inflate(EditCoordinates.this,
                    R.layout.edit_coordinates_format_wgs2, null);
            nsSpinner = (Spinner) view.findViewById(R.id.spinner_n_s);
            ewSpinner = (Spinner) view.findViewById(R.id.spinner_e_w);
            latDegField = (EditText) view.findViewById(R.id.edit_text_lat_01);
            latMinField = (EditText) view.findViewById(R.id.edit_text_lat_02);
            lonDegField = (EditText) view.findViewById(R.id.edit_text_lon_01);
            lonMinField = (EditText) view.findViewById(R.id.edit_text_lon_02);
            return view;
        }

        @Override
        final void setCoordinates(double lon, double lat) {
            setupSpinner(nsSpinner, new String[]{"N", "S"}, lat >= 0.0D ? 0 : 1);
            setupSpinner(ewSpinner, new String[]{"E", "W"}, lon >= 0.0D ? 0 : 1);
            double lat2 = Math.abs(lat);
            double lon2 = Math.abs(lon);
            // For lat -49.5: S is selected, floor gives 49 degrees, and (49.5 - 49) * 60 = 30
            // minutes.
            setupEditText(this.latDegField, FormatUtils.formatDouble(Math.floor(lat2), 0, 2), 3);
            double temp = (lat2 - Math.floor(lat2)) * 60.0D;
            setupEditText(this.latMinField, FormatUtils.formatDouble(temp, 4, 2), 1);
            // Longitude degrees use a different second format argument than latitude; both fields
            // use text type 3, unsigned integer.
            setupEditText(this.lonDegField, FormatUtils.formatDouble(Math.floor(lon2), 0, 3), 3);
            temp = (lon2 - Math.floor(lon2)) * 60.0D;
            setupEditText(this.lonMinField, FormatUtils.formatDouble(temp, 4, 2), 1);
        }

        @Override
        final GeoPointPair getCoordinates() {
            GeoPointPair pp = new GeoPointPair();
            // Builds "E deg min" style text, for example "S 49 30", for parseDegrees.
            pp.x = StreamUtils.parseDegrees(this.ewSpinner
                    .getSelectedItem() + " " + this.lonDegField.getText().toString()
                    + " " + this.lonMinField.getText().toString());
            pp.y = StreamUtils.parseDegrees(this.nsSpinner
                    .getSelectedItem() + " " + this.latDegField.getText().toString()
                    + " " + this.latMinField.getText().toString());
            return pp;
        }
    }

    // ================================================================================
    // WGS_3
    // ================================================================================

    private final class WgsSecondsPanel extends CoordinatePanel {

        /**
         * Degrees, whole minutes and decimal seconds per axis; the spinners carry the sign.
         */
        Spinner nsSpinner, ewSpinner;
        EditText latDegField, lonDegField,
                latMinField, lonMinField,
                latSecField, lonSecField;

        @Override
        final View createView() {
            View view = View.inflate(EditCoordinates.this,
                    R.layout.edit_coordinates_format_wgs3, null);
            nsSpinner = (Spinner) view.findViewById(R.id.spinner_n_s);
            ewSpinner = (Spinner) view.findViewById(R.id.spinner_e_w);
            latDegField = (EditText) view.findViewById(R.id.edit_text_lat_01);
            latMinField = (EditText) view.findViewById(R.id.edit_text_lat_02);
            latSecField = (EditText) view.findViewById(R.id.edit_text_lat_03);
            lonDegField = (EditText) view.findViewById(R.id.edit_text_lon_01);
            lonMinField = (EditText) view.findViewById(R.id.edit_text_lon_02);
            lonSecField = (EditText) view.findViewById(R.id.edit_text_lon_03);
            return view;
        }

        @Override
        final void setCoordinates(double lon, double lat) {
            // set ordinates
            setupSpinner(nsSpinner, new String[]{"N", "S"}, lat >= 0.0D ? 0 : 1);
            setupSpinner(ewSpinner, new String[]{"E", "W"}, lon >= 0.0D ? 0 : 1);

            // presume positive values because of directions
            double lat2 = Math.abs(lat);
            double lon2 = Math.abs(lon);

            // setup degrees
            setupEditText(this.latDegField, FormatUtils.formatDouble(Math.floor(lat2),
                    0, 2), 3);
            setupEditText(this.lonDegField, FormatUtils.formatDouble(Math.floor(lon2),
                    0, 3), 3);

            // setup minutes
            double minutes = Math.floor((lat2 - Math.floor(lat2)) * 60.0D);
            setupEditText(this.latMinField, FormatUtils.formatDouble(minutes, 0, 2),
                    3);
            minutes = (lon2 - Math.floor(lon2)) * 60.0D;
            minutes = Math.floor(minutes);
            setupEditText(this.lonMinField, FormatUtils.formatDouble(minutes, 0, 2),
                    3);

            // setup seconds
            double sec = (lat2 - Math.floor(lat2)) * 60.0D;
            sec = (sec - Math.floor(sec)) * 60.0D;
            setupEditText(this.latSecField, FormatUtils.formatDouble(sec, 3, 2),
                    1);
            sec = (lon2 - Math.floor(lon2)) * 60.0D;
            sec = (sec - Math.floor(sec)) * 60.0D;
            setupEditText(this.lonSecField, FormatUtils.formatDouble(sec, 3, 2),
                    1);
        }

        @Override
        final GeoPointPair getCoordinates() {
            GeoPointPair pp = new GeoPointPair();
            // Joins direction, degrees, minutes and seconds into one string, for example "N 50 5
            // 15", which parseDegrees turns back into 50.0875.
            pp.x = StreamUtils.parseDegrees(this.ewSpinner
                    .getSelectedItem() + " " + this.lonDegField.getText().toString()
                    + " " + this.lonMinField.getText().toString() + " " + this.lonSecField
                    .getText().toString());
            pp.y = StreamUtils.parseDegrees(this.nsSpinner
                    .getSelectedItem() + " " + this.latDegField.getText().toString()
                    + " " + this.latMinField.getText().toString() + " " + this.latSecField
                    .getText().toString());
            return pp;
        }
    }
}
