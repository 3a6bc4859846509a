/*
 * Supplies the two pages of the dashboard item chooser, each a RecyclerView of ListItemParams.
 * Page 0 lists value items in groups, and page 1 lists track controls and charts. Both pages read
 * the owning fragment's mode, so many entries appear only in StartScreen2.DASHBOARD. Other entries
 * depend on config values, boolean resources, ItemRegistry or PowerMeasurement at the moment the
 * page is built. Each finished list is adjusted against the fragment's visibilityFilter and
 * selectedId, then wrapped in a RecyclerView. That view is added to the pager and returned as the
 * page's key object, which isViewFromObject and destroyItem rely on.
 */
package app.dashboard5;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.compass.calibration.DeviceUtils;

import com.dradenia.locus.settings.ConfigLoader;

import app.context.ResourceUtils;

import app.graphics.ColorUtils;

import helpers.ItemListHelper;

import app.dashboard3.DashboardItems;
import app.dashboard3.StartScreen2;

import java.util.ArrayList;

import app.coroutines7.CompositeLambda;

import app.listing.ListBuilder;
import app.listing.ListItemParams;

import weltatra.android.locus.R;

import app.notify2.SqliteHelper;

import pager.PagerAdapterBase;

import power.PowerMeasurement;

import app.store.items.ItemRegistry;

import app.ui4.ViewUtils;

/**
 * PagerAdapter used for content of dashboard.
 *
 */
public final class DashboardPagerAdapter extends PagerAdapterBase {

    /**
     * Source of mode, visibilityFilter, selectedId and the activity for every page. It is read on
     * each instantiateItem call, so values set before a page is created apply to that page.
     */
    public final DashboardFragment fragment;

    public DashboardPagerAdapter(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count is fixed at two pages, so instantiateItem and getPageTitle only need to handle
        // positions 0 and 1.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the RecyclerView itself as the page key, so an identity
        // comparison matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewPager container, int position) {
        ArrayList<ListItemParams> items = null;

        // Features page. Each group starts with an entry built from a string resource through
        // DeviceUtils.textMessage, and entries appear in the order of the calls below. For
        // example, in a mode other than DASHBOARD the GPS entry is first and ALTITUDE follows it
        // directly, because the empty cell, text label and position entries are skipped.
        if (position == 0) {
            final StartScreen2 scr = fragment.mode;
            // A new list is built on every call, so a recreated page reflects the current mode and
            // conditions.
            items = new ArrayList<>();
            if (scr == StartScreen2.DASHBOARD) {
                ItemListHelper.addItem(items, DashboardItems.EMPTY_CELL);
                ItemListHelper.addItem(items, DashboardItems.TEXT_LABEL);
            }

            items.add(DeviceUtils.textMessage(R.string.gps));
            if (scr == StartScreen2.DASHBOARD) {
                ItemListHelper.addItem(items, DashboardItems.LATITUDE);
                ItemListHelper.addItem(items, DashboardItems.LONGITUDE);
                ItemListHelper.addItem(items, DashboardItems.POSITION_ONE_LINE);
                ItemListHelper.addItem(items, DashboardItems.POSITION_TWO_LINES);
            }
            ItemListHelper.addItem(items, DashboardItems.ALTITUDE);
            // The config value must hold a Boolean, since it is cast and unboxed here.
            if ((Boolean) ConfigLoader.supportVariableDepth.getValue()) {
                ItemListHelper.addItem(items, DashboardItems.DEPTH);
            }
            ItemListHelper.addItem(items, DashboardItems.ACCURACY);
            // Vertical accuracy and the three DOP entries are each gated by their own boolean
            // resource, read each time the page is built.
            if (ResourceUtils.getBooleanRes(R.bool.param_dashboard_var_vacc_available, true)) {
                ItemListHelper.addItem(items, DashboardItems.VERTICAL_ACCURACY);
            }
            if (ResourceUtils.getBooleanRes(R.bool.param_dashboard_var_xdop_available, true)) {
                ItemListHelper.addItem(items, DashboardItems.HDOP);
                ItemListHelper.addItem(items, DashboardItems.VDOP);
                ItemListHelper.addItem(items, DashboardItems.PDOP);
            }
            ItemListHelper.addItem(items, DashboardItems.GPS_FIX);
            ItemListHelper.addItem(items, DashboardItems.SPEED);
            ItemListHelper.addItem(items, DashboardItems.SPEED_WITH_VERTICAL);
            // Pace is listed only while ItemRegistry's basic item reports that it is available.
            if (ItemRegistry.getBasicItem().isAvailable()) {
                ItemListHelper.addItem(items, DashboardItems.PACE);
            }
            ItemListHelper.addItem(items, DashboardItems.SLOPE);
            if (scr == StartScreen2.DASHBOARD) {
                ItemListHelper.addItem(items, DashboardItems.SATELLITES_USED);
                ItemListHelper.addItem(items, DashboardItems.SATELLITES_VISIBLE);
            }
            ItemListHelper.addItem(items, DashboardItems.SATELLITES_ALL);

            items.add(DeviceUtils.textMessage(R.string.various));
            if (scr == StartScreen2.DASHBOARD) {
                ItemListHelper.addItem(items, DashboardItems.DECLINATION);
                ItemListHelper.addItem(items, DashboardItems.HEADING);
                ItemListHelper.addItem(items, DashboardItems.COURSE);
                ItemListHelper.addItem(items, DashboardItems.PITCH);
                ItemListHelper.addItem(items, DashboardItems.ROLL);
            }
            ItemListHelper.addItem(items, DashboardItems.CURRENT_TIME);
            ItemListHelper.addItem(items, DashboardItems.BATTERY_LEVEL);
            ItemListHelper.addItem(items, DashboardItems.BATTERY_TEMPERATURE);

            items.add(DeviceUtils.textMessage(R.string.track_record));
            ItemListHelper.addItem(items, DashboardItems.DISTANCE);
            ItemListHelper.addItem(items, DashboardItems.DISTANCE_DOWN);
            ItemListHelper.addItem(items, DashboardItems.DISTANCE_UP);
            ItemListHelper.addItem(items, DashboardItems.ELEVATION_DOWN);
            ItemListHelper.addItem(items, DashboardItems.ELEVATION_UP);
            ItemListHelper.addItem(items, DashboardItems.MIN_ELEVATION);
            ItemListHelper.addItem(items, DashboardItems.MAX_ELEVATION);
            ItemListHelper.addItem(items, DashboardItems.TRACK_TOTAL);
            ItemListHelper.addItem(items, DashboardItems.TRACK_MOVING);
            ItemListHelper.addItem(items, DashboardItems.SPEED_AVERAGE);
            ItemListHelper.addItem(items, DashboardItems.SPEED_AVERAGE_MOVING);
            ItemListHelper.addItem(items, DashboardItems.SPEED_MAX);
            ItemListHelper.addItem(items, DashboardItems.POINTS_COUNT);
            ItemListHelper.addItem(items, DashboardItems.PACE_AVERAGE);
            ItemListHelper.addItem(items, DashboardItems.HEART_RATE_AVG);
            ItemListHelper.addItem(items, DashboardItems.HEART_RATE_MAX);
            ItemListHelper.addItem(items, DashboardItems.ENERGY_BURNED);
            ItemListHelper.addItem(items, DashboardItems.CADENCE_AVG);
            ItemListHelper.addItem(items, DashboardItems.CADENCE_MAX);
            // Average and maximum power and the temperature extremes are gated together by one
            // PowerMeasurement check.
            if (PowerMeasurement.isTrackingEnabled()) {
                ItemListHelper.addItem(items, DashboardItems.POWER_AVG);
                ItemListHelper.addItem(items, DashboardItems.POWER_MAX);
                ItemListHelper.addItem(items, DashboardItems.TEMPERATURE_MIN);
                ItemListHelper.addItem(items, DashboardItems.TEMPERATURE_MAX);
            }
            ItemListHelper.addItem(items, DashboardItems.STEPS);

            // The map and guidance groups, including their leading entries, exist only in
            // DASHBOARD mode. Other modes get no empty group entry for them.
            if (scr == StartScreen2.DASHBOARD) {
                items.add(DeviceUtils.textMessage(R.string.map));
                ItemListHelper.addItem(items, DashboardItems.MAP_LATITUDE);
                ItemListHelper.addItem(items, DashboardItems.MAP_LONGITUDE);
                ItemListHelper.addItem(items, DashboardItems.MAP_ROTATION);
                ItemListHelper.addItem(items, DashboardItems.MAP_ZOOM);
                ItemListHelper.addItem(items, DashboardItems.MAP_SKEW);
            }

            if (scr == StartScreen2.DASHBOARD) {
                items.add(DeviceUtils.textMessage(R.string.guidance));
                ItemListHelper.addItem(items, DashboardItems.WAYPOINT_NAME);
                ItemListHelper.addItem(items, DashboardItems.WAYPOINT_LATITUDE);
                ItemListHelper.addItem(items, DashboardItems.WAYPOINT_LONGITUDE);
                ItemListHelper.addItem(items, DashboardItems.WAYPOINT_ELEVATION);
                ItemListHelper.addItem(items, DashboardItems.WAYPOINT_DISTANCE);
                ItemListHelper.addItem(items, DashboardItems.WAYPOINT_BEARING);
                ItemListHelper.addItem(items, DashboardItems.WAYPOINT_TIME);
                ItemListHelper.addItem(items, DashboardItems.DISTANCE_FROM_START);
                ItemListHelper.addItem(items, DashboardItems.DISTANCE_TO);
                ItemListHelper.addItem(items, DashboardItems.TIME_TO);
                ItemListHelper.addItem(items, DashboardItems.TIME_ARRIVAL);
                ItemListHelper.addItem(items, DashboardItems.GUIDANCE_ELEVATION_DOWN);
                ItemListHelper.addItem(items, DashboardItems.GUIDANCE_ELEVATION_UP);
                ItemListHelper.addItem(items, DashboardItems.GUIDANCE_NEXT_VIA);
                ItemListHelper.addItem(items, DashboardItems.GUIDANCE_NEXT_VIA_DISTANCE);
                ItemListHelper.addItem(items, DashboardItems.GUIDANCE_NEXT_VIA_TIME);
            }

            items.add(DeviceUtils.textMessage(R.string.sensor));
            ItemListHelper.addItem(items, DashboardItems.HRM_HEART_RATE);
            ItemListHelper.addItem(items, DashboardItems.BICYCLE_CADENCE);
            ItemListHelper.addItem(items, DashboardItems.BICYCLE_SPEED);
            ItemListHelper.addItem(items, DashboardItems.BICYCLE_STEPS);
            ItemListHelper.addItem(items, DashboardItems.BICYCLE_TEMPERATURE);
            // Humidity and the power meter entries below are gated by separate boolean resources.
            if (ResourceUtils.getBooleanRes(R.bool.param_support_humidity, true)) {
                ItemListHelper.addItem(items, DashboardItems.BICYCLE_HUMIDITY);
            }
            ItemListHelper.addItem(items, DashboardItems.BICYCLE_BATTERY);
            ItemListHelper.addItem(items, DashboardItems.BICYCLE_GEAR);
            ItemListHelper.addItem(items, DashboardItems.ASSIST_PROFILE);
            ItemListHelper.addItem(items, DashboardItems.ASSIST_MODE);
            ItemListHelper.addItem(items, DashboardItems.RANGE);
            if (ResourceUtils.getBooleanRes(R.bool.param_support_power_meter_data, true)) {
                ItemListHelper.addItem(items, DashboardItems.BICYCLE_POWER);
                ItemListHelper.addItem(items, DashboardItems.POWER_3SEC);
            }
        } else if (position == 1) {
            // Controls page. In DASHBOARD mode it offers track start, stop, pause and add, both
            // charts, and a navigation group with the alternate charts. Other modes get only the
            // two charts, created by createLabeledItem with the altitude and speed strings.
            final StartScreen2 scr = fragment.mode;
            items = new ArrayList<>();
            items.add(DeviceUtils.textMessage(R.string.track_record));
            if (scr == StartScreen2.DASHBOARD) {
                ItemListHelper.addItem(items, DashboardItems.TRACK_START);
                ItemListHelper.addItem(items, DashboardItems.TRACK_STOP);
                ItemListHelper.addItem(items, DashboardItems.TRACK_PAUSE);
                ItemListHelper.addItem(items, DashboardItems.TRACK_ADD);

                ItemListHelper.addItem(items, DashboardItems.TRACK_CHART_1);
                ItemListHelper.addItem(items, DashboardItems.TRACK_CHART_2);
            } else {
                items.add(ItemListHelper.createLabeledItem(DashboardItems.TRACK_CHART_1, R.string.altitude));
                items.add(ItemListHelper.createLabeledItem(DashboardItems.TRACK_CHART_2, R.string.speed));
            }

            if (scr == StartScreen2.DASHBOARD) {
                items.add(DeviceUtils.textMessage(R.string.navigation));
                ItemListHelper.addItem(items, DashboardItems.TRACK_CHART_1_ALT);
                ItemListHelper.addItem(items, DashboardItems.TRACK_CHART_2_ALT);
            }
        }

        // return view
        if (items != null) {
            // adjust items
            int count = items.size();
            long id;
            for (int i = 0; i < count; i++) {
                final ListItemParams item = items.get(i);
                id = item.itemId;
                // Only ids above 1000 reach the filter, with the long id narrowed to int. For
                // example, an entry with id 1005 that the filter reports visible has its summary
                // reset, while an id of 1000 or less is never checked. Entries the filter rejects
                // are left as they are.
                if (id > 1000L && fragment.visibilityFilter.isVisibleAt((int) id)) {
                    item.resetSummary();
                }

                // The entry whose id equals the fragment's selectedId gets its title rebuilt
                // through ColorUtils.makeTitle. selectedId is widened to long for the comparison,
                // so no narrowing happens here.
                if (item.itemId == fragment.selectedId) {
                    item.title = ColorUtils.makeTitle(ViewUtils.toDisplayTextDefault(item.title));
                }
            }

            // build recycler
            RecyclerView recyclerView = new ListBuilder(fragment.activity, new CompositeLambda(21, this, items)).createRecyclerView();
            // The RecyclerView is built from a CompositeLambda holding this adapter and the
            // adjusted list. It fills the pager and is returned as the page key, and destroyItem
            // later removes this same view.
            container.addView(recyclerView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return recyclerView;
        } else {
            // Reached only for positions other than 0 and 1, which getCount never produces. The
            // message includes the position, and the method then falls through to return null.
            util.ThrowHelpers.illegalState(SqliteHelper.concatWithInt("instantiateItem(), unknown item position: ", position));
        }
        return null;
    }

    @Override
    public void destroyItem(ViewPager container, Object object) {
        // The object is the RecyclerView returned by instantiateItem, so the cast to View holds
        // for pages created there.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from string resources at call time. Any position beyond the two pages
        // gets an empty title rather than an error.
        switch (position) {
            case 0: return ResourceUtils.getStringRes(R.string.dashboard_tab_features);
            case 1: return ResourceUtils.getStringRes(R.string.dashboard_tab_controls);
            default: return "";
        }
    }
}
