/*
 * Provides a two-tab line tools screen. The first fragment measures distance and bearing between
 * two picked locations and offers a button to draw the line. The second takes four locations
 * forming two lines and shows where their great circles cross. On first creation each fragment
 * starts its location panels at the map camera location and loads its last line color from a
 * preference; after recreation it takes the color from saved state. Panel changes and buttons are
 * routed through listener objects that receive an integer code, and back or home closes the screen
 * as cancelled.
 */
package com.dradenia.locus.basic.gui.activities;

import app.locus.background.PaidStorage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import activities.InjectedActivity;

import app.ui2.ActionFunction;

import app.map.util.GeoHelper;

import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.locus.features.getLocation.GetLocationValue;
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView;

import app.dialog.BaseFragment;
import app.dialog.NavigationSource;

import app.ui4.AnalyticsParams;
import app.ui4.ViewHelper;

import app.context.FormatUtils;
import app.context.ResourceUtils;

import app.locus.util2.LocusUtils;
import app.locus.util2.DateFormats;

import app.activity2.ItemLongClickListener;

import app.overlay.DetailLevel;
import app.overlay.TrackLabelLayer;

import app.getlocation.LocationSourceOptions;

import app.tools.listeners.DrawLineListener;
import app.tools.listeners.IntersectionListener;

import app.mapitems.MapItemCache;

import paging.ViewPagerSetupKt;

import app.search.SearchParams;

import ui.units.UnitAngle;
import ui.units.UnitDistance;
import ui.units.UnitFormatter;

import app.connectivity.StringUtils;

import geometry.LocationUtils;
import geometry.GeometryConverter;

import org.locationtech.jts.geom.Coordinate;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * Hosts a two-page pager whose fragments reach back to this activity through onAttach; the
 * activity itself only sets up the toolbar and pager and handles leaving the screen.
 */
public class LineToolsActivity extends InjectedActivity {

    // default color for line
    public static final int DEFAULT_LINE_COLOR = Color.argb(100, 200, 0, 0);

    public LineToolsActivity() {
        super(3);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager layout is installed together with the toolbar first, so setupViewPager below
        // works on the inflated base_screen_view_pager content.
        ViewHelper.setupToolbar(this, R.layout.base_screen_view_pager, getString(R.string.line_tools));
        ViewPagerSetupKt.setupViewPager(this, new LineToolsPagerAdapter(this), null);
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Line tools", "LineToolsActivity", null, null);
    }

    @Override
    public final boolean handleBackPress2(NavigationSource source) {
        // The superclass gets the first chance to consume back; only when it declines is the
        // screen closed as cancelled, and true is returned either way so the press never falls
        // through.
        if (super.handleBackPress2(source)) {
            return true;
        }
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    /**
     * Wraps the color and both endpoints in a high-detail overlay and adds it to the shared map
     * item cache under a key suffixed with the current time in milliseconds, so lines drawn at
     * different moments get distinct keys.
     */
    public static void showLineOnMap(int color, Location point1, Location point2) {
        TrackLabelLayer mapItem = new TrackLabelLayer(
                DetailLevel.HIGH, new ActionFunction(color, point1, point2));
        MapItemCache.addItem("LINE_MAP_ITEM_" + System.currentTimeMillis(), mapItem);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home behaves like back, with a cancelled result and finish; other menu items go
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragment for draw of single line on map (distance and bearing)
     */
    public static class DrawLineFragment extends BaseFragment {

        // activity instance
        public LineToolsActivity activity;

        // bounded views
        public GetLocationPanelView startPanel;
        public GetLocationPanelView destinationPanel;
        public ColorPickerPanelView colorView;
        public TextView distanceText;
        public TextView bearingText;

        @Override
        public final void onAttach(Context context) {
            super.onAttach(context);
            // The hosting context must be a LineToolsActivity or this cast throws; onCreateView
            // relies on this field to inflate its layout, which works because onAttach runs before
            // onCreateView.
            activity = (LineToolsActivity) context;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = View.inflate(activity, R.layout.line_tools_fragment_1, null);

            // reference to views
            startPanel = (GetLocationPanelView)root.findViewById(R.id.get_point_panel_start_point);
            destinationPanel = (GetLocationPanelView)root.findViewById(R.id.get_point_panel_destination);
            colorView = (ColorPickerPanelView)root.findViewById(R.id.color_view_color_line);
            distanceText = (TextView)root.findViewById(R.id.text_view_stats_distance);
            bearingText = (TextView)root.findViewById(R.id.text_view_stats_angle);

            // check if we have saved state
            int lineColor = DEFAULT_LINE_COLOR;
            // Without saved state both panels begin at the current map camera location and the
            // color comes from the last stored draw-line preference; with saved state only the
            // color is restored here and the panels are not touched.
            if (savedInstanceState == null) {
                // setup start point
                Point pt = new Point("", LocusUtils.getMapState().cameraState.getLocation());
                // The screen-center source id is reused for the destination panel too, so both
                // panels start from the same point.
                String startPid = LocationSourceOptions.screenCenterOption.id;
                startPanel.setResultAndState(new GetLocationValue(startPid, pt), new SearchParams());

                // setup destination point
                pt = new Point("", LocusUtils.getMapState().cameraState.getLocation());
                destinationPanel.setResultAndState(new GetLocationValue(startPid, pt), new SearchParams());

                // last drawn color
                lineColor = (Integer) PaidStorage.prim.getPref(DEFAULT_LINE_COLOR,
                        "KEY_I_GEOCACHING_DRAW_LINE_LAST_COLOR");
            } else {
                // Read back under the key written by onSaveInstanceState below.
                lineColor = savedInstanceState.getInt("color");
            }

            // add listener for changes
            startPanel.onResult = new DrawLineListener(this, 2);
            // One listener class handles both panel results and the two buttons; the integer
            // passed in is what tells the four events apart.
            destinationPanel.onResult = new DrawLineListener(this, 3);

            // setup color picker
            colorView.setColor(lineColor);

            // fill statistics
            showDistanceAndBearing();

            // add buttons
            PanelButtons panel = root.findViewById(R.id.panel_buttons);
            panel.setButton(-1, R.string.draw_line, new DrawLineListener(this, 0));
            panel.setButton(-2, R.string.cancel, new DrawLineListener(this, 1));

            return root;
        }

        /**
         * Compute Distance and Bearing
         */
        public final void showDistanceAndBearing() {
            // compute values
            Location start = startPanel.getResult().point.G0;
            // Reads whatever locations both panels currently hold; onCreateView calls this only
            // after the panels and their listeners are set up.
            Location destination = destinationPanel.getResult().point.G0;
            // Index 0 holds the distance and index 1 the bearing from start to destination; the
            // whole array is later handed to the distance long-click handler.
            float[] stats = new float[] {start.computeDistance(destination), start.computeBearing(destination)};

            // build output
            UnitDistance distanceUnits = new UnitDistance();
            int lengthUnits = FormatUtils.getLengthUnits().getUnitType();
            // The length unit type picks the distance scale: types 0 and 1 keep scale 0 and every
            // other type switches to scale 2, with one digit shown in both cases.
            distanceUnits.scale = lengthUnits != 0 && lengthUnits != 1 ? 2 : 0;
            distanceUnits.digits = 1;
            String distance = distanceUnits.formatValue(stats[0], true);
            UnitAngle angleUnits = new UnitAngle();
            // The angle formatter follows the user's angle unit type, and the bearing is passed
            // through DateFormats.round with 2 before formatting, matching the precision of 2 set
            // on the formatter.
            angleUnits.scale = FormatUtils.getAngleUnits().getUnitType();
            angleUnits.setPrecision(2);
            String bearing = angleUnits.formatValue(DateFormats.round(stats[1], 2), true);
            distanceText.setText(ResourceUtils.getStringRes(R.string.distance) + ": " + distance);
            // The distance long-click listener receives the raw numbers, while the bearing
            // listener below receives the already formatted text.
            distanceText.setOnLongClickListener(new ItemLongClickListener(1, this, stats));
            bearingText.setText(ResourceUtils.getStringRes(R.string.bearing) + ": " + bearing);
            bearingText.setOnLongClickListener(new ItemLongClickListener(2, this, bearing));
        }

        @Override
        public final void onSaveInstanceState(Bundle outState) {
            // Only the color is saved; onCreateView reads it back under the same "color" key.
            outState.putInt("color", colorView.getColor());
        }

        @Override
        public final AnalyticsParams getState() {
            // Null means this fragment supplies no analytics parameters of its own.
            return null;
        }
    }

    /**
     * Fragment for showing intersection of two lines
     */
    public static class IntersectionFragment extends BaseFragment {

        // activity instance
        public LineToolsActivity activity;

        // bounded views
        public GetLocationPanelView firstLineStartPanel;
        /**
         * The first two panels define the first line and the last two the second;
         * computeIntersection reads all four.
         */
        public GetLocationPanelView firstLineDestinationPanel;
        public GetLocationPanelView secondLineStartPanel;
        public GetLocationPanelView secondLineDestinationPanel;
        public ColorPickerPanelView colorView;
        public TextView statsText;

        @Override
        public final void onAttach(Context context) {
            super.onAttach(context);
            // As in DrawLineFragment, the host must be a LineToolsActivity, and this field must be
            // set before onCreateView inflates the layout.
            activity = (LineToolsActivity) context;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = View.inflate(activity, R.layout.line_tools_fragment_2, null);

            // reference to views
            firstLineStartPanel = (GetLocationPanelView)root.findViewById(R.id.get_point_panel_first_line_start_point);
            firstLineDestinationPanel = (GetLocationPanelView)root.findViewById(R.id.get_point_panel_first_line_destination);
            secondLineStartPanel = (GetLocationPanelView)root.findViewById(R.id.get_point_panel_second_line_start_point);
            secondLineDestinationPanel = (GetLocationPanelView)root.findViewById(R.id.get_point_panel_second_line_destination);
            colorView = (ColorPickerPanelView)root.findViewById(R.id.color_view_color_line);
            statsText = (TextView)root.findViewById(R.id.text_view_stats);

            // add buttons
            PanelButtons panel = root.findViewById(R.id.panel_buttons);
            // The buttons use listener codes 0 and 1; the four panels below use codes 2 to 5, one
            // per panel.
            panel.setButton(-1, R.string.compute, new IntersectionListener(this, 0));
            panel.setButton(-2, R.string.cancel, new IntersectionListener(this, 1));

            // check if we have saved state
            int lineColor = DEFAULT_LINE_COLOR;
            // On first creation all four panels start at the same camera location, so each line
            // starts out as a single point. The color comes from its own intersection preference
            // key, separate from the single-line tab, so each tab keeps its own last color.
            if (savedInstanceState == null) {
                // setup start point
                Point pt = new Point("", LocusUtils.getMapState().cameraState.getLocation());
                String startPid = LocationSourceOptions.screenCenterOption.id;
                firstLineStartPanel.setResultAndState(new GetLocationValue(startPid, pt), new SearchParams());

                // setup destination point
                pt = new Point("", LocusUtils.getMapState().cameraState.getLocation());
                firstLineDestinationPanel.setResultAndState(new GetLocationValue(startPid, pt), new SearchParams());

                // setup start point
                pt = new Point("", LocusUtils.getMapState().cameraState.getLocation());
                secondLineStartPanel.setResultAndState(new GetLocationValue(startPid, pt), new SearchParams());

                // setup destination point
                pt = new Point("", LocusUtils.getMapState().cameraState.getLocation());
                secondLineDestinationPanel.setResultAndState(new GetLocationValue(startPid, pt), new SearchParams());

                // last intersection color
                lineColor = (Integer) PaidStorage.prim.getPref(DEFAULT_LINE_COLOR,
                        "KEY_I_GEOCACHING_INTERSECTION_LAST_COLOR");
            } else {
                lineColor = savedInstanceState.getInt("color");
            }

            // add listener for changes
            firstLineStartPanel.onResult = new IntersectionListener(this, 2);
            firstLineDestinationPanel.onResult = new IntersectionListener(this, 3);
            secondLineStartPanel.onResult = new IntersectionListener(this, 4);
            secondLineDestinationPanel.onResult = new IntersectionListener(this, 5);

            // setup color picker
            colorView.setColor(lineColor);

            // fill statistics
            showIntersection();

            return root;
        }

        /**
         * Intersects great circles of both lines on the ellipsoid (reduced latitudes) and returns
         * the one of both antipodal results that is closer to the middle of both line starts.
         */
        public final Location computeIntersection() {
            // In these Location objects E0 is used as longitude and Z as latitude, both in
            // degrees.
            Location firstStart = firstLineStartPanel.getResult().point.G0;
            Location firstEnd = firstLineDestinationPanel.getResult().point.G0;
            Location secondStart = secondLineStartPanel.getResult().point.G0;
            Location secondEnd = secondLineDestinationPanel.getResult().point.G0;
            double lon1 = firstStart.E0;
            double lat1 = firstStart.Z;
            double lon2 = firstEnd.E0;
            double lat2 = firstEnd.Z;
            double lon3 = secondStart.E0;
            double lat3 = secondStart.Z;
            double lon4 = secondEnd.E0;
            double lat4 = secondEnd.Z;

            // first line as unit vectors
            double lonRad1 = lon1 / 57.29577951308232;
            double reducedLat1 = Math.atan(Math.tan(lat1 / 57.29577951308232) * 0.9933056200098587);
            double cosLat1 = Math.cos(reducedLat1);
            // Each point becomes a unit vector (cos lat·cos lon, cos lat·sin lon, sin lat); for
            // example, lat 0 and lon 90 give (0, 1, 0).
            double x1 = Math.cos(lonRad1) * cosLat1;
            double y1 = Math.sin(lonRad1) * cosLat1;
            double z1 = Math.sin(reducedLat1);
            double lonRad2 = lon2 / 57.29577951308232;
            double reducedLat2 = Math.atan(Math.tan(lat2 / 57.29577951308232) * 0.9933056200098587);
            double cosLat2 = Math.cos(reducedLat2);
            double x2 = Math.cos(lonRad2) * cosLat2;
            double y2 = Math.sin(lonRad2) * cosLat2;
            double z2 = Math.sin(reducedLat2);

            // normal of the first great circle
            double crossX1 = y1 * z2 - z1 * y2;
            double crossY1 = z1 * x2 - z2 * x1;
            double crossZ1 = x1 * y2 - y1 * x2;
            double length1 = Math.sqrt(crossZ1 * crossZ1 + (crossY1 * crossY1 + crossX1 * crossX1));
            double normX1 = crossX1 / length1;
            double normY1 = crossY1 / length1;
            double normZ1 = crossZ1 / length1;

            // second line as unit vectors
            double lonRad3 = lon3 / 57.29577951308232;
            double reducedLat3 = Math.atan(Math.tan(lat3 / 57.29577951308232) * 0.9933056200098587);
            double cosLat3 = Math.cos(reducedLat3);
            double x3 = Math.cos(lonRad3) * cosLat3;
            double y3 = Math.sin(lonRad3) * cosLat3;
            double z3 = Math.sin(reducedLat3);
            double lonRad4 = lon4 / 57.29577951308232;
            double reducedLat4 = Math.atan(Math.tan(lat4 / 57.29577951308232) * 0.9933056200098587);
            double cosLat4 = Math.cos(reducedLat4);
            double x4 = Math.cos(lonRad4) * cosLat4;
            double y4 = Math.sin(lonRad4) * cosLat4;
            double z4 = Math.sin(reducedLat4);

            // normal of the second great circle
            double crossX2 = y3 * z4 - z3 * y4;
            double crossY2 = z3 * x4 - z4 * x3;
            double crossZ2 = x3 * y4 - y3 * x4;
            double length2 = Math.sqrt(crossZ2 * crossZ2 + (crossY2 * crossY2 + crossX2 * crossX2));
            double normX2 = crossX2 / length2;
            double normY2 = crossY2 / length2;
            double normZ2 = crossZ2 / length2;

            // direction of the intersection
            double crossX = normY1 * normZ2 - normZ1 * normY2;
            double crossY = normZ1 * normX2 - normZ2 * normX1;
            double crossZ = normX1 * normY2 - normY1 * normX2;
            double length = Math.sqrt(crossZ * crossZ + (crossY * crossY + crossX * crossX));
            double intersectX = crossX / length;
            double intersectY = crossY / length;
            double intersectZ = crossZ / length;
            // Only x and y are negated here; the negated z is written inline where the opposite
            // latitude is computed.
            double oppositeX = intersectX * -1.0;
            double oppositeY = intersectY * -1.0;

            // both antipodal candidates
            double candidateLonRad = Math.atan2(intersectY, intersectX);
            double candidateLat = Math.atan(Math.tan(Math.atan2(intersectZ,
                    Math.sqrt(intersectY * intersectY + intersectX * intersectX))) / 0.9933056200098587)
                    * 57.29577951308232;
            // Coordinate holds longitude as x and latitude as y, the argument order
            // LocationUtils.computeDistance takes below.
            Coordinate candidate = new Coordinate(candidateLonRad * 57.29577951308232, candidateLat);
            double oppositeLon = Math.atan2(oppositeY, oppositeX) * 57.29577951308232;
            double oppositeLat = Math.atan(Math.tan(Math.atan2(intersectZ * -1.0,
                    Math.sqrt(oppositeY * oppositeY + oppositeX * oppositeX)))
                    / 0.9933056200098587) * 57.29577951308232;
            Coordinate opposite = new Coordinate(oppositeLon, oppositeLat);

            // pick the candidate closer to the middle of both line starts
            double middleLon = (lon1 + lon3) / 2.0;
            double middleLat = (lat1 + lat3) / 2.0;
            // The nearer candidate wins. A tie, or NaN distances (any comparison with NaN is
            // false), falls to the opposite branch. The chosen point must pass StringUtils.isValid
            // on both coordinates or the result is null; the other candidate is not tried.
            if (LocationUtils.computeDistance(middleLon, middleLat, candidate.x, candidate.y)
                    < LocationUtils.computeDistance(middleLon, middleLat, opposite.x, opposite.y)) {
                if (!StringUtils.isValid(candidate.x) || !StringUtils.isValid(candidate.y)) {
                    candidate = null;
                }
            } else if (StringUtils.isValid(opposite.x) && StringUtils.isValid(opposite.y)) {
                candidate = opposite;
            } else {
                candidate = null;
            }

            // Null tells showIntersection to show the invalid-value text instead of coordinates.
            return candidate != null ? GeometryConverter.toLocation(candidate) : null;
        }

        public final void showIntersection() {
            // Recomputed from the current panel values on each call; on null only the
            // invalid-value text is shown.
            Location result = computeIntersection();
            if (result == null) {
                statsText.setText(R.string.invalid_value);
                return;
            }

            // The text is built as a heading, a blank line, then indented latitude and longitude
            // lines.
            String val = ResourceUtils.getStringRes(R.string.intersection) + "\n\n  ";
            val += ResourceUtils.getStringRes(R.string.latitude) + ": " +
                    GeoHelper.formatLatitudeDefault(result.Z, 6, null) + "\n  ";
            val += ResourceUtils.getStringRes(R.string.longitude) + ": " +
                    GeoHelper.formatLongitudeDefault(result.E0, 6, null);
            statsText.setText(val);
        }

        @Override
        public final AnalyticsParams getState() {
            // Null means this fragment supplies no analytics parameters of its own.
            return null;
        }
    }
}
