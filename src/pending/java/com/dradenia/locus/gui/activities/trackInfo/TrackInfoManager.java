/*
 * Hosts a two-page pager, info then chart, for a track handed over through the static track field.
 * The static show methods set that field and start the activity with intent extras. onCreate
 * finishes immediately without a track, restores an optional serialized location, builds the pager
 * with swiping disabled and jumps to the chart page when a location or the chart flag was given.
 * Between onStart and onStop it listens for recording, location and guiding events and forwards
 * them to the two fragments once both exist.
 */
package com.dradenia.locus.gui.activities.trackInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.MenuItem;

import com.dradenia.locus.gui.charts.TrackChartFragment;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;
import com.dradenia.locus.guiding.Guide;
import com.dradenia.locus.guiding.GuidingListener;
import com.dradenia.locus.hardware.location.LocationListener2;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.utils.Logger;

import androidx.collection.MutableLongList;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.services.TrackRecordingService;
import weltatra.android.locus.core.services.RecordingState;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.Native;

public class TrackInfoManager extends CustomActivity implements GuidingListener,
        LocationListener2, RecordingState.RecordingListener {

    /**
     * Shared static state read directly by TrackInfoFragment. Callers set it before starting the
     * activity, and onCreate finishes when it is null.
     */
    public static Track track;

    private ViewPagerEx viewPager;
    private PagerAdapter pagerAdapter;
    private TrackInfoFragment infoFragment;
    private TrackChartFragment chartFragment;

    private Location location = null;

    public static boolean isRecordingTrack() {
        // Reference identity: true only when the displayed track is the very object being
        // recorded.
        return track == TrackRecordingService.recordedTrack;
    }

    public final boolean isCalledFromMain() {
        return getIntent().getBooleanExtra("called_from_main_activity", false);
    }

    public static boolean hasAltitude() {
        // Infinite extremes act as "no altitude" values. This dereferences track, so it requires a
        // non-null track.
        return track.getAltitudeMax() != Float.NEGATIVE_INFINITY &&
                track.getAltitudeMin() != Float.POSITIVE_INFINITY;
    }

    public static void show(Activity activity, Track track) {
        TrackInfoManager.track = track;
        Intent intent = new Intent(activity, TrackInfoManager.class);
        // True only when the caller is a MainActivity, and TrackInfoFragment hides its bottom
        // buttons in that case.
        intent.putExtra("called_from_main_activity", (activity instanceof MainActivity));
        activity.startActivity(intent);
    }

    public static void showChart(Activity activity, Track track) {
        TrackInfoManager.track = track;
        Intent intent = new Intent(activity, TrackInfoManager.class);
        intent.putExtra("called_from_main_activity", (activity instanceof MainActivity));
        // The chart flag makes onCreate open page 1 directly.
        intent.putExtra("chart", true);
        activity.startActivity(intent);
    }

    public static void showAt(Activity activity, Track track, Location loc) {
        // init track
        TrackInfoManager.track = track;

        // create intent
        Intent intent = new Intent(activity, TrackInfoManager.class);
        if (loc != null) {
            // The location is serialized to bytes for the intent and parsed back in onCreate. A
            // non-null location also opens the chart page.
            intent.putExtra("loc", loc.getAsBytes());
        }
        intent.putExtra("called_from_main_activity", (activity instanceof MainActivity));
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips layout and pager setup, which all dereference track.
        if (track == null) {
            finish();
            return;
        }

        // inflate root layout
        setContentView(DisplayUtils.isPortrait() ?
                R.layout.ab_v7_screen_view_pager : R.layout.ab_v7_screen_view_pager_width);

        // load additional data if needed
        try {
            if (getIntent().hasExtra("loc")) {
                // Parsing failures are only logged, so the location stays null and the chart opens
                // without a position.
                this.location = new Location(getIntent().getByteArrayExtra("loc"));
            }
        } catch (Exception e) {
            Logger.e("TrackInfoManager", "cannot restore loc1, from savedInstanceState", e);
        }

        // build action bar
        ActionBarHelper.setTitle(this, Html.fromHtml(track.getName()));

        // build view pager with action bar
        pagerAdapter = new PagerAdapter();
        viewPager = ActionBarHelper.createViewPager(this, pagerAdapter, new SubClickListener(this));
        // Swiping is off, so page changes happen only through setCurrentItem or the action bar.
        viewPager.setPagingEnabled(false);

        // check if we should directly show chart screen
        if (location != null || getIntent().getBooleanExtra("chart", false)) {
            // Page 1 is the chart, matching the ids created by PagerAdapter.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the shared track and rebuilds fragment 0's stats and, when it exists, the chart.
     * Fragment 0 is used without a null check.
     */
    protected final void setTrack(Track track) {
        TrackInfoManager.track = track;
        TrackInfoFragment fragmentInfo = (TrackInfoFragment) pagerAdapter.getFragment(0);
        fragmentInfo.fillStats();
        TrackChartFragment frChart = (TrackChartFragment) pagerAdapter.getFragment(1);
        if (frChart != null) {
            frChart.buildChart();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with removal in onStop, so callbacks arrive only while the
        // activity is started.
        TrackRecordingService.addListener((RecordingState.RecordingListener) this);
        LocationProvider.addListener((LocationListener2) this);
        AppContext.getGuidingManager().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        TrackRecordingService.removeListener(this);
        LocationProvider.removeListener((LocationListener2) this);
        AppContext.getGuidingManager().removeListener(this);
    }

    /**
     * Lazily caches both fragments from the adapter, which may not have created them yet. Events
     * are forwarded only once both are available.
     */
    private boolean hasFragments() {
        if (infoFragment == null) {
            infoFragment = (TrackInfoFragment) pagerAdapter.getFragment(0);
        }
        if (chartFragment == null) {
            chartFragment = (TrackChartFragment) pagerAdapter.getFragment(1);
        }
        return (infoFragment != null && chartFragment != null);
    }

    @Override
    public final void onRecordingStateChanged(boolean recording) {
        if (hasFragments()) {
            infoFragment.refresh();
            // Chart updates happen only in full-featured builds, while the info refresh always
            // runs.
            if (Native.isFullFeatured(AppContext.context)) {
                chartFragment.refreshData();
            }
        }
    }

    @Override
    public final void onItemsChanged(int mType, ArrayList items) {
        // ignore this ?!
    }

    @Override
    public final void onLocationChanged(Location loc) {
        // Each location fix moves the chart's position marker, but only in full-featured builds
        // and once both fragments exist.
        if (hasFragments() && Native.isFullFeatured(AppContext.context)) {
            chartFragment.moveToLocation(loc);
        }
    }

    @Override
    public final void hasLoadedFragments() {
        // ignore this ?!
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onGuideUpdate(Guide guide, String turnPoint,
            float image, double turnDistance) {
        if (this.hasFragments()) {
            // Only the guide object is forwarded. The turn point, image and distance are not used.
            chartFragment.onGuideChanged(guide);
        }
    }

    @Override
    public final void onDataChanged() {
    }

    @Override
    public final boolean isActive() {
        // Fixed values satisfy the listener interface, with no state behind them.
        return false;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    @Override
    public final String getName() {
        return "TrackInfoManager";
    }

    /**
     * Serves exactly two pages with ids 0 (info) and 1 (chart), titled and created by id.
     */
    final class PagerAdapter extends AFragmentPagerAdapter {

        public PagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public final MutableLongList getPageIds() {
            // Allocated with capacity 16 but filled with only the two page ids.
            MutableLongList list = new MutableLongList(16);
            list.add(0);
            list.add(1);
            return list;
        }

        @Override
        public final CharSequence getPageTitle(long id) {
            if (id == 0) {
                return getString(R.string.info);
            } else if (id == 1) {
                return getString(R.string.chart);
            }
            // Unknown ids get no title and no fragment.
            return null;
        }

        @Override
        public final Fragment createFragment(long id) {
            if (id == 0) {
                // info fragment
                return new TrackInfoFragment();
            } else if (id == 1) {
                // chart fragment
                TrackChartFragment frChart = new TrackChartFragment();
                // The location restored in onCreate is passed to the chart fragment as a "loc"
                // byte-array argument.
                if (location != null) {
                    Bundle b = new Bundle();
                    b.putByteArray("loc", location.getAsBytes());
                    frChart.setArguments(b);
                }
                return frChart;
            }

            return null;
        }
    }
}
