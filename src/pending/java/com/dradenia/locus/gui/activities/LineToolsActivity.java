/*
 * Offers two line tools on a two-page pager. Page 0, FirstLineFragment, takes a start and an end
 * point and shows the distance and bearing between them. Page 1, SecondLineFragment, takes two
 * lines of two points each and shows where they intersect. Each point comes from a LocationPicker
 * whose request id routes activity results back to it, after which the fragment recomputes its
 * stats text. On first creation each fragment sets up its pickers against the current map and
 * loads the last color from preferences; on recreation it restores both from saved state.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.settings.custom.ColorPickerPanelView;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.geo.GeoUtils;

import androidx.collection.MutableLongList;

import locus.api.objects.extra.Location;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.geoData.MapItemStorage;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.mapItems.LineMapItem;
import app.context.AppContextHolder;

public class LineToolsActivity extends CustomActivity {

    /**
     * Default line color, red at alpha 200 of 255, used when no last color is stored under a
     * fragment's preference key.
     */
    private static final int lineColor = Color.argb(200, 200, 0, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_v7_screen_view_pager);
        ActionBarHelper.setTitle(this, getString(R.string.line_tools));
        ActionBarHelper.setupPager(this, new LinePagerAdapter(), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The result is set to canceled and the activity finished before action 10020 runs, and
        // that action runs on the fallback activity rather than on this finishing one.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            ActionMan.getAction(10020L).execute(AppContextHolder.get_fallbackActivity(), null);
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The action runs only on ACTION_UP, so one back press triggers it once; every event,
        // including this one, still reaches super.dispatchKeyEvent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                ActionMan.getAction(10020L).execute(AppContextHolder.get_fallbackActivity(), null);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Add a line between two points to the map items.
     */
    static void drawLine(Location start, Location end, int color) {
        // Each call stores a new item under a key built from the current time in milliseconds, so
        // lines drawn in different milliseconds get different keys.
        LineMapItem item = new LineMapItem(0, color, -1, false);
        item.setPoints(start, end, LineMapItem.LinePrecission.HIGH);
        MapItemStorage.addItem("LINE_MAP_ITEM_" + System.currentTimeMillis(), item);
    }

    /**
     * Single-line page: two pickers, a color panel, a draw button and a text view for distance and
     * bearing.
     */
    public static class FirstLineFragment extends Fragment {
        LineToolsActivity activity;
        LocationPicker startCoords, endCoords;
        ColorPickerPanelView colorPicker;
        private TextView statsView;

        public FirstLineFragment() {}

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The cast ties this fragment to LineToolsActivity; attaching it to any other activity
            // throws ClassCastException here.
            this.activity = (LineToolsActivity) activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // inflate layout and control
            View v = View.inflate(activity, R.layout.line_tools_fragment_1, null);

            // The layout is inflated with no parent, so the container argument goes unused; the
            // two included coordinate blocks each become a LocationPicker.
            View coorVStart = v.findViewById(R.id.include_coordinates_01);
            startCoords = new LocationPicker(activity, this, coorVStart);
            // Request ids 1 and 2 let onActivityResult tell which picker a returned result belongs
            // to; SecondLineFragment uses 10 to 13.
            startCoords.requestId = 1;
            startCoords.setTitle(getString(R.string.start_point));

            View coorVEnd = v.findViewById(R.id.include_coordinates_02);
            endCoords = new LocationPicker(activity, this, coorVEnd);
            endCoords.requestId = 2;
            endCoords.setTitle(getString(R.string.end_point));

            colorPicker = (ColorPickerPanelView) v.findViewById(R.id.color_view_color_line);
            colorPicker.setOnClickListener(new FirstColorClickListener(this));

            statsView = (TextView) v.findViewById(R.id.text_view_stats);

            Button button = (Button) v.findViewById(R.id.button_draw_line);
            button.setOnClickListener(new DrawLineClickListener(this));

            int color;
            // On first creation both pickers are set up against the current map and the color is
            // read from preferences; on recreation both pickers restore from the same bundle and
            // the color is read from the "color" key written by onSaveInstanceState.
            if (savedInstanceState == null) {
                // start and end point
                startCoords.setup(
                        MapController.getMap(),
                        10105,
                        20150);
                endCoords.setup(
                        MapController.getMap(),
                        10105,
                        20151);

                // color
                color = AppSettings2.getInt("KEY_I_GEOCACHING_DRAW_LINE_LAST_COLOR", lineColor);
            } else {
                startCoords.restoreState(savedInstanceState);
                endCoords.restoreState(savedInstanceState);
                color = savedInstanceState.getInt("color");
            }

            // set color
            colorPicker.setColor(color);
            // Runs after the pickers are set up or restored, so the text reflects points already
            // present.
            updateStats();

            return v;
        }

        /**
         * Each picker is offered the result in turn; the first that accepts it triggers
         * updateStats, and a result that neither picker claims goes to the superclass.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // check main coordinate inputs
            if (startCoords.handleActivityResult(requestCode, resultCode, data)) {
                updateStats();
                // check main coordinate inputs
            } else if (endCoords.handleActivityResult(requestCode, resultCode, data)) {
                updateStats();
                // pass base call to all other outside fragments
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        /**
         * Saves both pickers and the current color into one bundle; onCreateView reads them back
         * when savedInstanceState is non-null.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            // store all known values
            startCoords.saveState(outState);
            endCoords.saveState(outState);
            outState.putInt("color", colorPicker.getColor());
        }

        /**
         * Set text values of distance and bearing between two coordinates stored into LocationPickers.
         */
        private void updateStats() {
            // Both points are read with getPoint(false); if either is null, the text shows
            // invalid_value instead of numbers.
            Location l1 = startCoords.getPoint(false);
            Location l2 = endCoords.getPoint(false);

            // check points
            if (l1 == null || l2 == null) {
                statsView.setText(R.string.invalid_value);
            } else {
                // Distance and bearing are measured from the start point to the end point, and the
                // text reads "Distance: d", a blank line, then "Bearing: b".
                String dist = FormatUtils.formatDistance(l1.distanceTo(l2));
                String bear = FormatUtils.formatBearing(l1.bearingTo(l2), false, 2);

                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.distance)).append(": ").append(dist).append("\n\n");
                builder.append(getString(R.string.bearing)).append(": ").append(bear);
                statsView.setText(builder.toString());
            }
        }
    }

    /**
     * Intersection page: two lines, each defined by its own start picker and end picker, plus a
     * color panel and a compute button.
     */
    public static class SecondLineFragment extends Fragment {
        LineToolsActivity activity;
        LocationPicker startCoords;
        private LocationPicker endCoords;
        LocationPicker startCoords2;
        private LocationPicker endCoords2;
        ColorPickerPanelView colorPicker;
        private TextView statsView;

        public SecondLineFragment() {}

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = (LineToolsActivity) activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // inflate layout and control
            View v = View.inflate(activity, R.layout.line_tools_fragment_2, null);

            View coorVStart = v.findViewById(R.id.include_coordinates_01);
            startCoords = new LocationPicker(activity, this, coorVStart);
            // Each picker is refreshed right after its title is set, before the setup or
            // restoreState calls later in this method.
            startCoords.requestId = 10;
            startCoords.setTitle(getString(R.string.start_point));
            startCoords.refresh();

            View coorVEnd = v.findViewById(R.id.include_coordinates_02);
            endCoords = new LocationPicker(activity, this, coorVEnd);
            endCoords.requestId = 11;
            endCoords.setTitle(getString(R.string.end_point));
            endCoords.refresh();

            View coorVStart2 = v.findViewById(R.id.include_coordinates_03);
            startCoords2 = new LocationPicker(activity, this, coorVStart2);
            // Request ids 10 to 13, one per picker, route returned results in onActivityResult.
            startCoords2.requestId = 12;
            startCoords2.setTitle(getString(R.string.start_point));
            startCoords2.refresh();

            View coorVEnd2 = v.findViewById(R.id.include_coordinates_04);
            endCoords2 = new LocationPicker(activity, this, coorVEnd2);
            endCoords2.requestId = 13;
            endCoords2.setTitle(getString(R.string.end_point));
            endCoords2.refresh();

            colorPicker = (ColorPickerPanelView) v.findViewById(R.id.color_view_color_line);
            colorPicker.setOnClickListener(new SecondColorClickListener(this));

            statsView = (TextView) v.findViewById(R.id.text_view_stats);

            Button button = (Button) v.findViewById(R.id.button_compute_intersection);
            button.setOnClickListener(new IntersectionClickListener(this));

            int color;
            // Works as in FirstLineFragment, but with four pickers and its own preference key for
            // the last color.
            if (savedInstanceState == null) {
                // all four points
                startCoords.setup(
                        MapController.getMap(),
                        10105,
                        20152);
                endCoords.setup(
                        MapController.getMap(),
                        10105,
                        20153);
                startCoords2.setup(
                        MapController.getMap(),
                        10105,
                        20154);
                endCoords2.setup(
                        MapController.getMap(),
                        10105,
                        20155);

                // color
                color = AppSettings2.getInt("KEY_I_GEOCACHING_INTERSECTION_LAST_COLOR", lineColor);
            } else {
                startCoords.restoreState(savedInstanceState);
                endCoords.restoreState(savedInstanceState);
                startCoords2.restoreState(savedInstanceState);
                endCoords2.restoreState(savedInstanceState);
                color = savedInstanceState.getInt("color");
            }

            // set color
            colorPicker.setColor(color);
            updateStats();

            return v;
        }

        /**
         * Pickers are tried in order: first line start, first line end, second line start, second
         * line end; the first to claim the result triggers updateStats.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // check first line coordinate inputs
            if (startCoords.handleActivityResult(requestCode, resultCode, data)) {
                updateStats();
            } else if (endCoords.handleActivityResult(requestCode, resultCode, data)) {
                updateStats();
                // check second line coordinate inputs
            } else if (startCoords2.handleActivityResult(requestCode, resultCode, data)) {
                updateStats();
            } else if (endCoords2.handleActivityResult(requestCode, resultCode, data)) {
                updateStats();
                // pass base call to all other outside fragments
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        /**
         * All four pickers write into the same bundle, along with the color.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            // store all known values
            startCoords.saveState(outState);
            endCoords.saveState(outState);
            startCoords2.saveState(outState);
            endCoords2.saveState(outState);
            outState.putInt("color", colorPicker.getColor());
        }

        /**
         * Method for computing intersection from given four points.
         * @return returns point in intersection or null if any point is missing
         */
        final Location computeIntersection() {
            // Uses getPoint(true), unlike the single-line page; any null point makes the whole
            // result null.
            Location ll1 = startCoords.getPoint(true);
            Location ll2 = endCoords.getPoint(true);
            Location ll3 = startCoords2.getPoint(true);
            Location ll4 = endCoords2.getPoint(true);

            // check on values
            if (ll1 == null || ll2 == null || ll3 == null || ll4 == null) {
                return null;
            } else {
                // The first line runs from ll1 to ll2 and the second from ll3 to ll4; each point
                // goes in as a latitude, longitude pair in that order.
                return GeoUtils.intersection(
                        ll1.getLatitude(), ll1.getLongitude(),
                        ll2.getLatitude(), ll2.getLongitude(),
                        ll3.getLatitude(), ll3.getLongitude(),
                        ll4.getLatitude(), ll4.getLongitude());
            }
        }

        /**
         * Set text values of the intersection point of both lines stored into LocationPickers.
         */
        private void updateStats() {
            // A null from either missing points or GeoUtils.intersection shows invalid_value;
            // otherwise the text is the intersection heading, a blank line, then indented latitude
            // and longitude lines.
            Location gp = computeIntersection();
            if (gp == null) {
                statsView.setText(R.string.invalid_value);
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.intersection)).append("\n\n");
                builder.append("  ").append(getString(R.string.latitude)).append(": ")
                        .append(FormatUtils.formatLatitude(gp.getLatitude())).append("\n");
                builder.append("  ").append(getString(R.string.longitude)).append(": ")
                        .append(FormatUtils.formatLongitude(gp.getLongitude()));
                statsView.setText(builder.toString());
            }
        }
    }

    /**
     * Always lists both pages, 0 then 1; this adapter has no single-page mode.
     */
    final class LinePagerAdapter extends AFragmentPagerAdapter {

        public LinePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public final MutableLongList getPageIds() {
            MutableLongList ids = new MutableLongList(16);
            ids.add(0L);
            ids.add(1L);
            return ids;
        }

        @Override
        public final CharSequence getPageTitle(long position) {
            if (position == 0L) {
                return getString(R.string.tab_single_line);
            }
            if (position == 1L) {
                return getString(R.string.intersection);
            }
            return null;
        }

        @Override
        public final Fragment createFragment(long pageId) {
            if (pageId == 0L) {
                return new FirstLineFragment();
            }
            if (pageId == 1L) {
                return new SecondLineFragment();
            }

            // Ids other than 0 and 1 get no fragment.
            return null;
        }
    }
}
