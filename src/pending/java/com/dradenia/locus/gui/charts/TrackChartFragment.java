package com.dradenia.locus.gui.charts;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.dradenia.locus.gui.activities.trackInfo.TrackInfoManager;
import com.dradenia.locus.gui.charts.chart.LineChart;
import com.dradenia.locus.gui.charts.chart.PointStyle;
import com.dradenia.locus.gui.charts.data.AxisData;
import com.dradenia.locus.gui.charts.data.TrackDataset;
import com.dradenia.locus.gui.charts.renderer.XYMultipleSeriesRenderer;
import com.dradenia.locus.gui.charts.renderer.XYSeriesRenderer;
import com.dradenia.locus.gui.custom.dual.SubItemTag;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.guiding.Guide;
import com.dradenia.locus.guiding.TrackGuide;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.ColorHelper;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.m;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.GeoDataFormatter;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.RadioButtonGroup;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.BroadcastUtils;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.Native;

public class TrackChartFragment extends Fragment {

    /**
     * Static, so one lock covers every instance. It guards copying dataset values into the
     * renderer and the walks over the track points in the static show methods.
     */
    static final Object dataLock = new Object();

    /**
     * Chart view
     */
    ChartView chartView;

    /**
     * Renderer for track chart
     */
    XYMultipleSeriesRenderer renderer;

    private TrackDataset dataset;

    ToggleButton oneToOneButton;
    ImageButton mapButton;
    CustomActivity activity;

    private View rootView;
    private LinearLayout contentLayout;

    /**
     * Related location pointed at when opening chart screen.
     */
    private Location pendingLocation = null;

    /**
     * Position on track given by the track guide. In case this value > 0f, it is shown
     * on the chart.
     */
    private float guideOffset = 0f;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // obtain activity
        activity = (CustomActivity) getActivity();
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prepare default view
        rootView = View.inflate(activity, R.layout.track_chart_screen, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_content);


        //
        // INITIALIZE BUTTONS
        //

        // in case that we are recording, set "one to one" function to ON
        oneToOneButton = (ToggleButton) rootView.findViewById(R.id.btn_one_to_one);
        // A recording starts with one-to-one on, so refreshData keeps the chart on the newest
        // points.
        if (TrackInfoManager.isRecordingTrack()) {
            oneToOneButton.setChecked(true);
        }

        // button for display on map
        mapButton = (ImageButton) rootView.findViewById(R.id.btn_map);

        // set listener for whole panel of buttons
        ChartButtonListener cl = new ChartButtonListener(this);
        DialogUtils.setOnClickListeners(rootView,
                new int[] {
                    R.id.btn_chart_type,
                    R.id.btn_one_to_one,
                    R.id.btn_map,
                    R.id.btn_zoom_out,
                    R.id.btn_zoom_in,
            }, cl, null);


        //
        // PREPARE MAIN VIEW
        //

        // now prepare main view
        if (!Native.isFullFeatured(AppContext.context)) {
            // show notification about only paid version
            SubItemTag.showMessage(activity, contentLayout, R.string.full_feature_available_only_in_pro_short);
        } else if (TrackInfoManager.track.G0.size() == 0) {
            // there is no point in track
            SubItemTag.showMessage(activity, contentLayout, R.string.chart_not_available);
        } else {
            // there is at least one point - show chart
            try {
                // The optional "loc" argument holds a serialized location. If it cannot be read,
                // the error is logged and the chart is built without a selection.
                if (getArguments() != null) {
                    if (getArguments().containsKey("loc")) {
                        pendingLocation = new Location(getArguments().getByteArray("loc"));
                    }
                }
            } catch (Exception e) {
                Logger.logError("TrackChartFragment", "obtaining location", e);
            }

            // prepare layout for Chart
            buildChart();
        }

        return rootView;
    }

    /**
     * Show dialog with configuration of chart axes.
     *
     * @param fragment fragment the dialog belongs to
     */
    static void showChartSettings(TrackChartFragment fragment) {
        View view = View.inflate(fragment.activity, R.layout.track_chart_configuration_dialog, null);

        // X axis selection
        RadioButtonGroup radioGroup = new RadioButtonGroup();
        radioGroup.addButton((RadioButton) view.findViewById(R.id.radio_button_distance));
        radioGroup.addButton((RadioButton) view.findViewById(R.id.radio_button_time));
        // Index 0 is distance and 1 is time, the same values getAxisXType returns.
        radioGroup.setChecked(AppSettings2.getInt("KEY_I_CHART_AXIS_X", 0));

        // left Y axis
        int y1 = AppSettings2.getInt("KEY_I_CHART_AXIS_Y1", 1);
        ((ListHeader) view.findViewById(R.id.list_header_axis_y_left)).setText(
                fragment.getString(R.string.axis_y) + " (" + fragment.getString(R.string.left) + ")");

        // right Y axis
        int y2 = AppSettings2.getInt("KEY_I_CHART_AXIS_Y2", 0);
        ((ListHeader) view.findViewById(R.id.list_header_axis_y_right)).setText(
                fragment.getString(R.string.axis_y) + " (" + fragment.getString(R.string.right) + ")");

        Spinner spinnerY1 = (Spinner) view.findViewById(R.id.spinner_axis_y_left);
        fragment.setupAxisSpinner(spinnerY1, true, y1);
        Spinner spinnerY2 = (Spinner) view.findViewById(R.id.spinner_axis_y_right);
        fragment.setupAxisSpinner(spinnerY2, false, y2);

        // show dialog
        new CustomDialog.Builder(fragment.activity, true)
                .setTitle(R.string.settings, R.drawable.ic_chart_type)
                .setDefaultLayout()
                .setContent(view, false)
                .setPositiveButton(R.string.set,
                        new AxisSettingsListener(fragment, spinnerY1, spinnerY2, radioGroup))
                .setNegativeButton(R.string.cancel)
                .show();
    }

    /**
     * Setup axis selection spinner.
     *
     * @param spinner spinner to fill
     * @param isLeftAxis {@code true} for the left Y axis, which cannot be empty
     * @param pos id of item to select
     */
    private void setupAxisSpinner(Spinner spinner, boolean isLeftAxis, int pos) {
        TrackDataset p = dataset;
        Context c = activity;
        ArrayList<ListItem> data = new ArrayList<ListItem>();

        // right Y axis may be empty, so add 'empty' item to spinner
        if (!isLeftAxis) {
            // With the leading 'empty' item (id 0), list positions no longer match ids. This is
            // why the selection below searches by id.
            data.add(new ListItem(0L, c.getString(R.string.empty_item)));
        }

        // Ids are the values stored in the axis settings and are not in list order; gradient (6)
        // follows altitude. Items with no samples are disabled.
        data.add(new ListItem(1L, c.getString(R.string.altitude), "").setEnabled(p.altitudeCount > 0));
        data.add(new ListItem(6L, c.getString(R.string.gradient), "").setEnabled(p.altitudeCount > 0));
        data.add(new ListItem(2L, c.getString(R.string.speed), "").setEnabled(p.speedCount > 0));
        data.add(new ListItem(3L, c.getString(R.string.speed) + " (" + c.getString(R.string.sensor) + ")", "")
                .setEnabled(p.sensorSpeedCount > 0));
        data.add(new ListItem(4L, c.getString(R.string.heart_rate), "").setEnabled(p.heartRateCount > 0));
        data.add(new ListItem(5L, c.getString(R.string.cadence), "").setEnabled(p.cadenceCount > 0));

        ExtendedListAdapter ada = new ExtendedListAdapter(getActivity(), data, spinner);
        spinner.setAdapter(ada);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == pos) {
                spinner.setSelection(i);
                return;
            }
        }
        // A stored id missing from the list falls back to the first item: 'empty' on the right
        // axis, altitude on the left.
        spinner.setSelection(0);
    }

    /**
     * Get type of value currently shown on X axis.
     *
     * @return 0 for distance, 1 for time
     */
    static int getAxisXType() {
        return AppSettings2.getInt("KEY_I_CHART_AXIS_X", 0);
    }

    /**
     * Build chart based on track data.
     */
    public final void buildChart() {
        // The dataset is built once and reused by later rebuilds. An axis change only reassigns
        // its axis fields.
        if (dataset == null) {
            // if dataset is NULL, create new chart
            dataset = new TrackDataset(TrackInfoManager.track,  TrackInfoManager.isRecordingTrack());
        }

        // obtain global variables
        int x = AppSettings2.getInt("KEY_I_CHART_AXIS_X", 0);
        int y1 = AppSettings2.getInt("KEY_I_CHART_AXIS_Y1", 1);
        int y2 = AppSettings2.getInt("KEY_I_CHART_AXIS_Y2", 0);

        // initialize changed value for current dataset
        TrackDataset p = dataset;
        // Only 0 (distance) and 1 (time) are accepted. Any other value is logged and the previous
        // axisX is kept.
        if (x < 0 || x > 1) {
            Logger.logWarning("TrackDataset", "setAxisX(" + x + "), invalid index");
        } else {
            p.axisX = x;
        }
        p.axisY1 = y1;
        p.axisY2 = y2;

        // initialize primary renderer
        int backColor = getResources().getColor(R.color.screen_background);
        // Two scales: index 0 is the left Y axis and index 1 the right one.
        renderer = new XYMultipleSeriesRenderer(2);
        renderer.setMargins(new int[]{
                (int) DisplayUtils.dpToPx(4.0f), (int) DisplayUtils.dpToPx(24.0f),
                (int) DisplayUtils.dpToPx(4.0f), (int) DisplayUtils.dpToPx(24.0f)});

        // set prepared colors
        renderer.setMarginsColor(backColor);
        renderer.setAxisTitleTextSize(DisplayUtils.dpToPx(12.0f));
        renderer.setChartTitleTextSize(DisplayUtils.dpToPx(12.0f));
        renderer.setLabelsTextSize(DisplayUtils.dpToPx(12.0f));
        renderer.setPointSize(DisplayUtils.dpToPx(2.0f));
        renderer.setLegendHeight((int) DisplayUtils.dpToPx(30.0f));
        renderer.enableBackgroundColor();
        renderer.enableAntialiasing();
        renderer.setBackgroundColor(backColor);

        // set what to show
        renderer.showGrid();

        // add first renderer
        renderer.addSeriesRenderer(createSeriesRenderer(x, y1));

        // add first Y axis
        renderer.setYTitle(TrackDataset.getAxisTitle(p.axisY1), 0);
        renderer.setYLabelsAlign(Paint.Align.LEFT, 0);
        renderer.setYLabelsColor(0, TrackDataset.getAxisColor(y1));

        // add second Y axis if necessary
        if (y2 != 0) {
            renderer.addSeriesRenderer(createSeriesRenderer(x, y2));

            // add second Y axis
            renderer.setYTitle(TrackDataset.getAxisTitle(p.axisY2), 1);
            renderer.setYLabelsAlign(Paint.Align.LEFT, 1);
            renderer.setYLabelsColor(1, TrackDataset.getAxisColor(y2));
        }

        // set title of X axis
        String titleX;
        if (p.axisX == 1) {
            // Minutes, to match the X values used for time selection below.
            titleX = ResourceUtils.getString(R.string.time) + " (min)";
        } else {
            String units;
            switch (AppSettings.distanceUnits) {
                case 0:
                case 1:
                    units = "km";
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    units = "mi";
                    break;
                case 6:
                    units = "nmi";
                    break;
                default:
                    units = "";
                    break;
            }
            titleX = ResourceUtils.getString(R.string.distance) + " (" + units + ")";
        }
        renderer.setXTitle(titleX);

        // chart configuration
        renderer.hideLegend();
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.disableZoomButtons();
        renderer.lockYAxis();

        // set axis align
        renderer.setYAxisAlign(Paint.Align.LEFT, 0);
        // Scale 1 is aligned right even when no second series is added.
        renderer.setYAxisAlign(Paint.Align.RIGHT, 1);

        // check if we have to show flag indicating some position
        if (guideOffset > 0f) {
            // Converted into the same display units as the distance X axis.
            renderer.setGuidePosition((float) TrackDataset.convertDistance(guideOffset));
        }

        // refresh chart and add it to application
        updateChartData(true);
        LineChart chart = new LineChart(dataset, renderer);
        chartView = new TrackChartView(this, activity, chart);

        // disable map button
        mapButton.setEnabled(false);

        // The chart view is attached only when the left axis has data; otherwise a message takes
        // its place. chartView is still created, so later repaint calls have a target.
        if (p.axisY1 != 0 && p.getDataY1().hasData()) {
            contentLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int p4 = (int) DisplayUtils.dpToPx(4.0f);
            params.setMargins(p4, p4, p4, p4);
            contentLayout.addView(chartView, params);
        } else {
            SubItemTag.showMessage(activity, contentLayout, R.string.no_data_on_left_y_axis);
        }

        // check if we have to point to some location
        if (pendingLocation != null) {
            // pendingLocation is cleared only after a match. An unmatched location is tried again
            // on the next build.
            int pos = indexOfLocation(pendingLocation);
            if (pos >= 0) {
                if (AppSettings2.getInt("KEY_I_CHART_AXIS_X", 0) == 0) {
                    // we must have distance
                    m trackDesc = new m(TrackInfoManager.track);
                    // Distance from the track start up to the matched point, converted to chart
                    // units and marked on both scales.
                    float dist = (float) TrackDataset.convertDistance(trackDesc.a(pos));
                    renderer.setSelectedPosition(dist, 0);
                    renderer.setSelectedPosition(dist, 1);
                } else {
                    // we must have time
                    long tStart = TrackInfoManager.track.A(0).Y;
                    float time = pendingLocation.Y - tStart;
                    // switch to minutes
                    time = time / 60000f;
                    renderer.setSelectedPosition(time, 0);
                    renderer.setSelectedPosition(time, 1);
                }

                // set pending location to 'null' so it will not try to obtain again
                pendingLocation = null;
            }
        }
    }

    /**
     * Create new series renderer.
     *
     * @param x type of value on X axis
     * @param y type of value on Y axis
     * @return created renderer
     */
    private XYSeriesRenderer createSeriesRenderer(int x, int y) {
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(TrackDataset.getAxisColor(y));
        r.setPointStyle(PointStyle.POINT);
        r.enableFillBelowLine();
        // The fill uses the line color at alpha 40 of 255, so the line stays distinct from the
        // area below it.
        r.setFillBelowLineColor(ColorHelper.withAlpha(TrackDataset.getAxisColor(y), 40));
        r.setClickListener(new SubClickListener(this, x, y));

        return r;
    }

    /**
     * Fully refresh data of the chart.
     *
     * @param fragment fragment with chart
     */
    static void refreshChartData(TrackChartFragment fragment) {
        fragment.updateChartData(true);
    }

    /**
     * Synchronized remove old data and fill new one to existing renderer.
     */
    private void updateChartData(boolean fullRefrresh) {
        // Held so renderer ranges and labels are not read by other holders of the lock while they
        // are half updated.
        synchronized (dataLock) {
            addSeriesData(dataset.getDataX(), dataset.getDataY1(), fullRefrresh, 0);
            addSeriesData(dataset.getDataX(), dataset.getDataY2(), fullRefrresh, 1);

            // update limits
            AxisData x = dataset.getDataX();
            AxisData y = dataset.getDataY1();
            // Pan and zoom limits follow only the left Y axis.
            renderer.setPanLimits(new float[]{x.min, x.max, y.min, y.max});
            renderer.setZoomLimits(new float[] {x.min, x.max, y.min, y.max});
            // Labels are cleared first; otherwise every refresh would add the node labels again.
            renderer.clearXTextLabels();
            renderer.clearYTextLabels();

            // set nodes
            ArrayList<TrackDataset.Node> nodes = dataset.nodes;
            if (nodes != null && nodes.size() > 0) {
                int kX = AppSettings2.getInt("KEY_I_CHART_AXIS_X", 0);
                int size = nodes.size();
                for (int a = 0; a < size; a++) {
                    TrackDataset.Node node = nodes.get(a);
                    // Node labels sit at their distance or time, matching the current X axis type.
                    renderer.addXTextLabel(kX == 0 ? node.distance : node.time, node.label);
                }
            }
        }
    }

    /**
     * Process data for series given by index.
     *
     * @param x data of X axis
     * @param y data of Y axis
     * @param full {@code true} to show whole range of X axis
     * @param index index of series
     */
    private void addSeriesData(AxisData x, AxisData y, boolean full, int index) {
        if (x == null || y == null) {
            return;
        }

        // A partial refresh (while following a recording) shows only the last 300 X samples. With
        // 1000 samples the axis starts at the value of sample 700, so the newest part stays in
        // view.
        if (!full && x.size() > 300) {
            renderer.setXAxisMin(x.getValue(x.size() - 300), index);
        } else {
            renderer.setXAxisMin(x.min, index);
        }
        renderer.setXAxisMax(x.max, index);
        renderer.setYAxisMin(y.min, index);
        renderer.setYAxisMax(y.max, index);
    }

    /**
     * Determine and move to some location.
     *
     * @param locFinal
     *            final location to go to
     */
    public final void moveToLocation(Location locFinal) {
        if (renderer == null || TrackInfoManager.track == null || dataset == null) {
            return;
        }
        // Cleared first, so the early returns below leave no stale guide mark.
        renderer.setGuidePosition(0.0f);

        // initialize track description
        m trackDesc = new m(TrackInfoManager.track);

        // identify closest point
        int closestPoint = 0;
        if (locFinal != null) {
            int size = trackDesc.a.n().size();
            double lastDist = Double.POSITIVE_INFINITY;
            double tmpDist;
            Location loc;
            for (int a = 0; a < size; a++) {
                loc = trackDesc.a.e(a);
                // Squared coordinate difference. The square root is skipped because only the
                // ordering matters for finding the closest point.
                tmpDist = (locFinal.Z - loc.Z) * (locFinal.Z - loc.Z) +
                        (locFinal.E0 - loc.E0) * (locFinal.E0 - loc.E0);
                if (tmpDist < lastDist) {
                    lastDist = tmpDist;
                    closestPoint = a;
                }
            }
        }
        // Index 0 doubles as "no match". This covers a null target, which also keeps b() from
        // receiving null, and the first point itself. A closest point farther than 1000 from the
        // target is ignored too. Either way the guide stays reset to 0.
        if (closestPoint == 0 || TrackInfoManager.track.A(closestPoint).b(locFinal) > 1000.0) {
            return;
        }

        // select chart axis to show within
        float indexPos = dataset.positions.getValue(closestPoint);
        // Non-positive positions are not shown.
        if (indexPos > 0) {
            renderer.setGuidePosition(indexPos);
        }
        if (chartView != null) {
            chartView.repaint();
        }
    }

    /**
     * Refresh data in chart if it is permitted.
     */
    public final void refreshData() {
        // Recording is the only case in which new points can appear.
        if (!TrackInfoManager.isRecordingTrack()) {
            // we are only in editable mode when recording is on
            return;
        }

        // refresh data
        if (dataset == null) {
            return;
        }
        if (dataset.pointsCount < TrackInfoManager.track.G0.size()) {
            dataset.updateData(TrackInfoManager.track, true);
        }
        // With one-to-one on, only the latest window is shown, as a partial refresh.
        if (oneToOneButton.isChecked()) {
            updateChartData(false);
        }
    }

    /**
     * Update position given by the track guide on the displayed track.
     *
     * @param guide current guide
     */
    public final void onGuideChanged(Guide guide) {
        if (guide instanceof TrackGuide) {
            TrackGuide trackGuide = (TrackGuide) guide;
            if (trackGuide.getTrack() == TrackInfoManager.track) {
                // The position along the track is total length minus remaining distance. For
                // example, a 5000 track with 1200 remaining gives an offset of 3800.
                this.guideOffset = (float) (TrackInfoManager.track.t() - trackGuide.getRemainingDistance());
                if (renderer != null) {
                    renderer.setGuidePosition((float) TrackDataset.convertDistance(guideOffset));
                    chartView.repaint();
                }
            }
        }
    }

    /**
     * Show location on track at certain distance from its start.
     *
     * @param fragment fragment with chart
     * @param distance distance from start of track
     */
    static void showLocationAtDistance(TrackChartFragment fragment, double distance) {
        synchronized (dataLock) {
            ArrayList<Location> points = TrackInfoManager.track.G0;
            int size = points.size();
            Location prevLoc = null;
            double dist = 0.0;
            for (int a = 0; a < size; a++) {
                Location loc = points.get(a);
                if (prevLoc != null) {
                    dist += prevLoc.b(loc);
                }

                // requested distance reached, interpolate between previous and current point
                if (!(dist < distance)) {
                    if (prevLoc == null) {
                        fragment.showInterpolatedLocation(0.0, loc, loc);
                        return;
                    }
                    double segment = prevLoc.b(loc);
                    fragment.showInterpolatedLocation((distance - dist + segment) / segment, prevLoc, loc);
                    return;
                }
                prevLoc = loc;
            }
        }
    }

    /**
     * Show location on track at certain time from its start.
     *
     * @param fragment fragment with chart
     * @param time time from start of track
     */
    static void showLocationAtTime(TrackChartFragment fragment, double time) {
        synchronized (dataLock) {
            ArrayList<Location> points = TrackInfoManager.track.G0;
            int size = points.size();
            if (size > 0) {
                // Time is a millisecond offset from the first point. The loop starts at 1 so a
                // previous point always exists. For a non-negative offset the previous point is
                // never later than the target, so timeDiff is positive. For example, points at
                // 1000 and 3000 with target 1500 give a ratio of 0.25.
                long timeSearch = (long) (points.get(0).Y + time);
                for (int a = 1; a < size; a++) {
                    Location loc = points.get(a);
                    if (loc.Y > timeSearch) {
                        // interpolate between previous and current point
                        Location prevLoc = points.get(a - 1);
                        double timeDiff = loc.Y - prevLoc.Y;
                        fragment.showInterpolatedLocation((timeSearch - prevLoc.Y) / timeDiff, prevLoc, loc);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Identify position in track of related location.
     *
     * @param l
     *          loc to search index for
     * @return position of searched location or '-1' in case it was not found
     */
    private static int indexOfLocation(Location l) {
        ArrayList<Location> data = TrackInfoManager.track.G0;
        int size = data.size();
        for (int a = 0; a < size; a++) {
            // The first point within 0.01 of the location counts as a match.
            if (data.get(a).b(l) < 0.01) {
                return a;
            }
        }

        // location was not found
        return -1;
    }

    /**
     * Show location placed between two locations on the map.
     *
     * @param ratio position between both locations (0 - first, 1 - second)
     * @param locA first location
     * @param locB second location
     */
    private void showInterpolatedLocation(double ratio, Location locA, Location locB) {
        double rat = ratio;
        Location loc = new Location("TrackChartFragment");
        // Linear interpolation of both coordinates between the two points.
        loc.y(locA.Z + (rat * (locB.Z - locA.Z)));
        loc.A(locA.E0 + (rat * (locB.E0 - locA.E0)));
        AppContext.getMapScreen().setMapCenter(loc, true);

        if (TrackInfoManager.track.g() != 8) {
            GeoDataFormatter.displayTrack(TrackInfoManager.track, false);
        }
        BroadcastUtils.showMap(activity);
    }
}
