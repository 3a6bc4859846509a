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
     * Read during page creation for mode, filter, selected id and host activity, so those fields
     * must be set before the pager builds its pages.
     */
    public final DashboardFragment fragment;

    public DashboardPagerAdapter(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Must match the branches in instantiateItem and the cases in getPageTitle; a third page would
     * get a null view and an empty title.
     */
    @Override
    public int getCount() {
        return 2;
    }

    /**
     * instantiateItem returns the RecyclerView itself as the page key, so identity is the right
     * match.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Builds the chooser list for one tab. Page 0 lists value items grouped under text headers.
     * Page 1 lists track recording controls and charts. DASHBOARD mode gets the full set; any
     * other mode gets a reduced subset.
     */
    @Override
    public Object instantiateItem(final ViewPager container, int position) {
        ArrayList<ListItemParams> items = null;

        if (position == 0) {
            // Mode is read on each call, so a page rebuilt after a mode change reflects the new
            // mode.
            final StartScreen2 scr = fragment.mode;
            items = new ArrayList<>();
            if (scr == StartScreen2.DASHBOARD) {
                // Layout helpers such as the empty cell and label exist only in DASHBOARD mode.
                ItemListHelper.addItem(items, DashboardItems.emptyCell);
                ItemListHelper.addItem(items, DashboardItems.textLabel);
            }

            items.add(DeviceUtils.textMessage(R.string.gps));
            if (scr == StartScreen2.DASHBOARD) {
                ItemListHelper.addItem(items, DashboardItems.latitude);
                ItemListHelper.addItem(items, DashboardItems.longitude);
                ItemListHelper.addItem(items, DashboardItems.coordinatesOneLine);
                ItemListHelper.addItem(items, DashboardItems.coordinatesTwoLines);
            }
            ItemListHelper.addItem(items, DashboardItems.altitude);
            // Depth appears only while the variable-depth setting is on. It is read fresh every
            // time the page is built.
            if ((Boolean) ConfigLoader.supportVariableDepth.getValue()) {
                ItemListHelper.addItem(items, DashboardItems.depth);
            }
            ItemListHelper.addItem(items, DashboardItems.horizontalAccuracy);
            // These resource flags default to true, so a missing resource keeps the items.
            if (ResourceUtils.getBooleanRes(R.bool.param_dashboard_var_vacc_available, true)) {
                ItemListHelper.addItem(items, DashboardItems.verticalAccuracy);
            }
            if (ResourceUtils.getBooleanRes(R.bool.param_dashboard_var_xdop_available, true)) {
                ItemListHelper.addItem(items, DashboardItems.hdop);
                ItemListHelper.addItem(items, DashboardItems.vdop);
                ItemListHelper.addItem(items, DashboardItems.pdop);
            }
            ItemListHelper.addItem(items, DashboardItems.gpsFix);
            ItemListHelper.addItem(items, DashboardItems.speed);
            ItemListHelper.addItem(items, DashboardItems.speedWithVertical);
            // Pace depends on the availability of the basic item from the registry, not on a
            // setting.
            if (ItemRegistry.getBasicItem().isAvailable()) {
                ItemListHelper.addItem(items, DashboardItems.pace);
            }
            ItemListHelper.addItem(items, DashboardItems.slope);
            if (scr == StartScreen2.DASHBOARD) {
                ItemListHelper.addItem(items, DashboardItems.satellitesUsed);
                ItemListHelper.addItem(items, DashboardItems.satellitesVisible);
            }
            ItemListHelper.addItem(items, DashboardItems.satellitesAll);

            items.add(DeviceUtils.textMessage(R.string.various));
            if (scr == StartScreen2.DASHBOARD) {
                ItemListHelper.addItem(items, DashboardItems.declination);
                ItemListHelper.addItem(items, DashboardItems.heading);
                ItemListHelper.addItem(items, DashboardItems.course);
                ItemListHelper.addItem(items, DashboardItems.pitch);
                ItemListHelper.addItem(items, DashboardItems.roll);
            }
            ItemListHelper.addItem(items, DashboardItems.currentTime);
            ItemListHelper.addItem(items, DashboardItems.batteryLevel);
            ItemListHelper.addItem(items, DashboardItems.batteryTemperature);

            items.add(DeviceUtils.textMessage(R.string.track_record));
            ItemListHelper.addItem(items, DashboardItems.distance);
            ItemListHelper.addItem(items, DashboardItems.distanceDownhill);
            ItemListHelper.addItem(items, DashboardItems.distanceUphill);
            ItemListHelper.addItem(items, DashboardItems.elevationDownhill);
            ItemListHelper.addItem(items, DashboardItems.elevationUphill);
            ItemListHelper.addItem(items, DashboardItems.minAltitude);
            ItemListHelper.addItem(items, DashboardItems.maxAltitude);
            ItemListHelper.addItem(items, DashboardItems.trackTime);
            ItemListHelper.addItem(items, DashboardItems.movingTrackTime);
            ItemListHelper.addItem(items, DashboardItems.averageSpeed);
            ItemListHelper.addItem(items, DashboardItems.averageMovingSpeed);
            ItemListHelper.addItem(items, DashboardItems.maxSpeed);
            ItemListHelper.addItem(items, DashboardItems.pointsCount);
            ItemListHelper.addItem(items, DashboardItems.paceAverage);
            ItemListHelper.addItem(items, DashboardItems.heartRateAverage);
            ItemListHelper.addItem(items, DashboardItems.heartRateMax);
            ItemListHelper.addItem(items, DashboardItems.energyBurned);
            ItemListHelper.addItem(items, DashboardItems.cadenceAverage);
            ItemListHelper.addItem(items, DashboardItems.cadenceMax);
            // The average/maximum power and temperature entries share one switch.
            if (PowerMeasurement.isTrackingEnabled()) {
                ItemListHelper.addItem(items, DashboardItems.powerAverage);
                ItemListHelper.addItem(items, DashboardItems.powerMax);
                ItemListHelper.addItem(items, DashboardItems.temperatureMin);
                ItemListHelper.addItem(items, DashboardItems.temperatureMax);
            }
            ItemListHelper.addItem(items, DashboardItems.steps);

            // In the map and guidance sections the header sits inside the mode check, so other
            // modes get neither header nor items.
            if (scr == StartScreen2.DASHBOARD) {
                items.add(DeviceUtils.textMessage(R.string.map));
                ItemListHelper.addItem(items, DashboardItems.mapLatitude);
                ItemListHelper.addItem(items, DashboardItems.mapLongitude);
                ItemListHelper.addItem(items, DashboardItems.mapRotationAngle);
                ItemListHelper.addItem(items, DashboardItems.mapZoom);
                ItemListHelper.addItem(items, DashboardItems.distanceToGps);
            }

            if (scr == StartScreen2.DASHBOARD) {
                items.add(DeviceUtils.textMessage(R.string.guidance));
                ItemListHelper.addItem(items, DashboardItems.name);
                ItemListHelper.addItem(items, DashboardItems.waypointLatitude);
                ItemListHelper.addItem(items, DashboardItems.waypointLongitude);
                ItemListHelper.addItem(items, DashboardItems.waypointAltitude);
                ItemListHelper.addItem(items, DashboardItems.waypointDistance);
                ItemListHelper.addItem(items, DashboardItems.azimuth);
                ItemListHelper.addItem(items, DashboardItems.timeToNextWaypoint);
                ItemListHelper.addItem(items, DashboardItems.distanceFromStart);
                ItemListHelper.addItem(items, DashboardItems.distanceToTarget);
                ItemListHelper.addItem(items, DashboardItems.timeToTarget);
                ItemListHelper.addItem(items, DashboardItems.timeOfArrival);
                ItemListHelper.addItem(items, DashboardItems.elevationDownToTarget);
                ItemListHelper.addItem(items, DashboardItems.elevationUpToTarget);
                ItemListHelper.addItem(items, DashboardItems.guidanceNextViaName);
                ItemListHelper.addItem(items, DashboardItems.guidanceNextViaDistance);
                ItemListHelper.addItem(items, DashboardItems.guidanceNextViaTime);
            }

            items.add(DeviceUtils.textMessage(R.string.sensor));
            ItemListHelper.addItem(items, DashboardItems.heartRate);
            ItemListHelper.addItem(items, DashboardItems.bicycleCadence);
            ItemListHelper.addItem(items, DashboardItems.bicycleSpeed);
            ItemListHelper.addItem(items, DashboardItems.bicycleSteps);
            ItemListHelper.addItem(items, DashboardItems.bicycleTemperature);
            if (ResourceUtils.getBooleanRes(R.bool.param_support_humidity, true)) {
                ItemListHelper.addItem(items, DashboardItems.humidity);
            }
            ItemListHelper.addItem(items, DashboardItems.bicycleBattery);
            ItemListHelper.addItem(items, DashboardItems.bicycleGear);
            ItemListHelper.addItem(items, DashboardItems.assistProfile);
            ItemListHelper.addItem(items, DashboardItems.assistMode);
            ItemListHelper.addItem(items, DashboardItems.range);
            if (ResourceUtils.getBooleanRes(R.bool.param_support_power_meter_data, true)) {
                ItemListHelper.addItem(items, DashboardItems.bicyclePower);
                ItemListHelper.addItem(items, DashboardItems.power3Sec);
            }
        } else if (position == 1) {
            // Other modes get no start, stop or pause controls, only the two charts.
            final StartScreen2 scr = fragment.mode;
            items = new ArrayList<>();
            items.add(DeviceUtils.textMessage(R.string.track_record));
            if (scr == StartScreen2.DASHBOARD) {
                ItemListHelper.addItem(items, DashboardItems.start);
                ItemListHelper.addItem(items, DashboardItems.stop);
                ItemListHelper.addItem(items, DashboardItems.pause);
                ItemListHelper.addItem(items, DashboardItems.addNewPoint);

                ItemListHelper.addItem(items, DashboardItems.chartOne);
                ItemListHelper.addItem(items, DashboardItems.chartTwo);
            } else {
                // Outside DASHBOARD mode the charts get explicit altitude and speed labels instead
                // of the default addItem entry.
                items.add(ItemListHelper.createLabeledItem(DashboardItems.chartOne, R.string.altitude));
                items.add(ItemListHelper.createLabeledItem(DashboardItems.chartTwo, R.string.speed));
            }

            if (scr == StartScreen2.DASHBOARD) {
                items.add(DeviceUtils.textMessage(R.string.navigation));
                ItemListHelper.addItem(items, DashboardItems.chartOneAlt);
                ItemListHelper.addItem(items, DashboardItems.chartTwoAlt);
            }
        }

        // return view
        if (items != null) {
            // adjust items
            int count = items.size();
            long id;
            // Runs after the list is complete, so items gated by mode or flags are never checked.
            for (int i = 0; i < count; i++) {
                final ListItemParams item = items.get(i);
                id = item.itemId;
                // Only ids above 1000 reach the filter. Lower ids, and any item the filter
                // rejects, keep their summary. visibilityFilter must be non-null once such an id
                // appears.
                if (id > 1000L && fragment.visibilityFilter.isVisibleAt((int) id)) {
                    item.resetSummary();
                }

                // The long id is compared with the int selectedId after widening. Only the entry
                // equal to the current selection gets its title rebuilt.
                if (item.itemId == fragment.selectedId) {
                    item.title = ColorUtils.makeTitle(ViewUtils.toDisplayTextDefault(item.title));
                }
            }

            // build recycler
            RecyclerView recyclerView = new ListBuilder(fragment.activity, new CompositeLambda(21, this, items)).createRecyclerView();
            // The pager needs the view added to the container before it is returned. destroyItem
            // removes the same view.
            container.addView(recyclerView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return recyclerView;
        } else {
            // Reached only for positions other than 0 and 1. The method then returns null.
            org.sqlite.core.d_2.s(SqliteHelper.concatWithInt("instantiateItem(), unknown item position: ", position));
        }
        return null;
    }

    @Override
    public void destroyItem(ViewPager container, Object object) {
        // Object is the RecyclerView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must stay in step with getCount; unknown positions get an empty title.
        switch (position) {
            case 0: return ResourceUtils.getStringRes(R.string.dashboard_tab_features);
            case 1: return ResourceUtils.getStringRes(R.string.dashboard_tab_controls);
            default: return "";
        }
    }
}
