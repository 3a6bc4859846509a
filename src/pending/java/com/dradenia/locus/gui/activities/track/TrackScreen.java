/*
 * Activity that shows one track in tabbed pages: info, statistics, chart, waypoints and intervals,
 * depending on settings and track type. The track lives in a static field that show and
 * launchIntent set before the activity starts, and onCreate finishes at once when it is missing.
 * reloadTrack swaps the track, rebuilds the tab adapter and pager when asked, and refreshes every
 * BasicFragment. onStart registers test-track, GPS and location listeners, and onStop removes them
 * and may auto-save the track. onResume compares a static TrackState snapshot to decide whether to
 * reload from the database, and event-bus handlers react to activity results, track updates and
 * removals.
 */
package com.dradenia.locus.gui.activities.track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dradenia.android.library.core.gui.FragmentEx;
import com.dradenia.locus.core.R;
import com.dradenia.locus.data.tracks.style.LineStyleEditDialog;

import java.util.ArrayList;
import java.util.List;

import o.ActivityCleaner;
import o.ActivityHelper;
import o.AppContext;
import o.AppEvents;
import locus.api.objects.extra.Location;
import o.AppEvents;
import o.CustomActivity;
import o.Events;
import o.FragmentTabsAdapter;
import o.GpsListener;
import o.GpsManager;
import o.GpsRecord;
import o.GuidingContent;
import o.LocationData;
import o.LocationInfoListener;
import o.LocationValidator;
import app.activity2.BaseActivity;
import o.Logger;
import o.PagerHelper;
import o.Scheduler;
import o.StringResolver;
import org.greenrobot.eventbus.Subscribe;
import o.TabFilter;
import o.TestTrack;
import o.TestTrackManager;
import o.ThreadMode2;
import o.Toaster;
import locus.api.objects.geoData.Track;
import o.TrackAutoSaver;
import o.TrackLoader;
import o.TrackState;
import o.TrackStyle;
import o.TrackStylizer;
import o.ValsaTix;
import o.TrackUtils;
import o.TracksFolderHost;
import kotlin.Unit;
import o.ViewPager2;
import o.ViewUtils;
import org.greenrobot.eventbus.ThreadMode;

public class TrackScreen extends CustomActivity
        implements TestTrack.Listener, GpsListener, LocationInfoListener {

    /**
     * Static, so it is shared by every TrackScreen instance and by the fragments through getTrack;
     * starting another screen replaces it for all of them.
     */
    private static Track currentTrack;
    /**
     * Snapshot taken at the end of each onResume; the next onResume uses it to skip reloading an
     * unchanged track.
     */
    private static TrackState resumeState;

    /**
     * Open activity with requested <code>Track</code>.
     * @param ctx calling activity
     * @param t source track
     */
    public static void show(final Activity ctx, Track t, Location onChart, long tab) {
        // A null activity or track is only logged, and nothing is started.
        if (ctx == null || t == null) {
            Logger.logW("show(" + ctx + ", " + t + "), invalid parameters");
            return;
        }

        // generate target intent
        final Intent i = new Intent(ctx, TrackScreen.class);
        if (onChart != null) {
            i.putExtra("locOnChart", onChart.getAsBytes());
        }
        // A negative tab means no preference; reloadTrack reads this extra only when no tab is
        // passed in.
        if (tab >= 0) {
            i.putExtra("preferredTab", tab);
        }

        // load track first if it is not available yet
        boolean trackValid = ValsaTix.isLoaded(t) ||
                (t.getId() == -10);
        // A track is used as is when ValsaTix reports it loaded or it has the id -10 that
        // newEmptyTrack assigns. Any other track is loaded asynchronously, and the screen opens
        // with the loaded track only on success; on failure a toast is shown and nothing opens.
        if (trackValid) {
            launchIntent(ctx, i, t);
        } else {
            TrackLoader.INSTANCE.loadAsync(
                    t.getId(), ThreadMode2.ASYNC_WITH_DIALOG,
                    new TrackLoader.Callback() {
                @Override
                public void onLoaded(Track track) {
                    launchIntent(ctx, i, track);
                }

                @Override
                public void onFailed() {
                    Toaster.INSTANCE.show(0, "Unable to load a track");
                }
            });
        }
    }

    /**
     * The static track must be set before startActivity, because onCreate reads it and finishes
     * when it is null.
     */
    private static void launchIntent(Context ctx, Intent i, Track t) {
        // start activity
        if (!(ctx instanceof BaseActivity)) {
            // Any context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK added to the
            // intent before starting.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // update holder
        TrackScreen.currentTrack = t;

        // start
        ctx.startActivity(i);
    }

    /**
     * The id -10 lets show open this track without trying to load it first.
     */
    public static Track newEmptyTrack() {
        Track t = new Track();
        t.setId(-10L);
        return t;
    }

    private Location locOnChart;

    /**
     * TrackTabsAdapter queries this filter for each tab, so it has to exist before the first
     * reloadTrack.
     */
    protected TabFilter trackObserver;
    private TrackTabsAdapter pagerAdapter;
    private ViewPager2 viewPager;
    /**
     * Set to true at the end of each onResume, so the next resume reloads unless the TrackState
     * snapshot reports no change; a TrackUpdated event also sets it.
     */
    private boolean needsReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if we do not have required track, do not continue in processing
        if (getTrack() == null) {
            finish();
            return;
        }

        locOnChart = null;
        try {
            if (getIntent().hasExtra("locOnChart")) {
                locOnChart = new Location();
                locOnChart.fromBytes(getIntent().getByteArrayExtra("locOnChart"));
            }
        } catch(Exception e) {
            Logger.logE(e, "cannot restore loc1, from savedInstanceState");
        }

        // apply layout
        ActivityHelper.setContent(this, R.layout.track_screen_core_activity, "");

        // Created before reloadTrack, because building the adapter's tab list reads it.
        trackObserver = AppContext.getCore().getTabSettings().createTabFilter(this);

        needsReload = false;
        if (savedInstanceState != null) {
            // The saved tab id counts as the preferred tab; on a fresh create viewPager is still
            // null, so reloadTrack honours it.
            reloadTrack(getTrack(), true, savedInstanceState.getLong("tabId", -1));
        } else {
            reloadTrack(getTrack(), true, -1);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // if current track is test track, start listener
        if (isTestTrack()) {
            TestTrackManager.addListener(this);
        }

        // register for GPS updates
        GpsManager.INSTANCE.addListener(this);

        // listen for current location
        AppContext.getLocationService().addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // check for track changes
        TrackState resumeState = TrackScreen.resumeState;
        // Example: the user leaves and returns while the track is unchanged, so isUnchanged is
        // true and the reload is skipped. If the track was edited meanwhile, needsReload stays
        // true and the track is reloaded and the pager rebuilt.
        if (resumeState != null && resumeState.isUnchanged(currentTrack)) {
            needsReload = false;
        }

        // reload track data and tabs if needed
        if (needsReload) {
            // The database copy is refreshed first, so the rebuilt tabs show the reloaded data.
            TracksFolderHost.INSTANCE.getDatabase().reload(getTrack());
            reloadTrack(getTrack(), true, -1);
        }

        // remember current state for next resume
        needsReload = true;
        TrackScreen.resumeState = new TrackState(currentTrack);
    }

    @Override
    public void onStop() {
        super.onStop();

        // remove test track listener
        TestTrackManager.removeListener((TestTrack.Listener) this);

        // do not listen for GPS events anymore
        GpsManager.INSTANCE.removeListener((GpsListener) this);

        // stop listening for location data
        AppContext.getLocationService().removeListener(this);

        // automatically save track when the screen is closing
        if (isFinishing() && hasTrackData() && getFragmentMain() != null) {
            // Auto-saving happens only when the screen is finishing, the track has valid data
            // including a name, the info fragment exists, and no track with this id is in the
            // database yet.
            if (!TracksFolderHost.INSTANCE.getDatabase().containsTrack(getTrack().getId())) {
                TrackAutoSaver.INSTANCE.save(getTrack());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab id is saved rather than the position, because the tab list depends on settings
        // and track type, so positions can shift.
        super.onSaveInstanceState(outState);

        // save shown tab
        outState.putLong("tabId", pagerAdapter.getTabId(viewPager.getCurrentPosition()));
    }

    @Override
    public void onDestroy() {
        // onCreate can finish before any content is set when no track is present, so the pager is
        // released only when content exists.
        if (isContentSet()) {
            PagerHelper.INSTANCE.release(viewPager);
        }
        super.onDestroy();
        if (isFinishing()) {
            // remove all listeners
            ViewUtils.INSTANCE.clearListeners(viewPager, true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // back key only closes the screen once it is released
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // Back key down and repeat events are consumed, so only the release finishes the
            // screen and the superclass never handles back.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Get existing {@link Track} object that should be used in screen.
     * @return <code>Track</code>
     */
    public Track getTrack() {
        return currentTrack;
    }

    /**
     * Check if the track has the data this screen needs.
     *
     * @return whenever has valid track data to work with inside track screen
     */
    public boolean hasTrackData() {
        // hasTrackData also checks the name; isTrackValid and hasTrackInfo run the same check
        // without it.
        return checkTrack(true);
    }

    boolean checkTrack(boolean checkName) {
        return TrackUtils.hasValidData(currentTrack, checkName);
    }

    boolean isRecordingActive() {
        return TracksFolderHost.INSTANCE.getTrackType(getTrack()) == 3;
    }

    boolean isSpecialType() {
        return currentTrack.getType() == 56;
    }

    boolean isTestTrack() {
        return getTrack().getId() == 999899899L;
    }

    boolean isTrackValid() {
        return checkTrack(false);
    }

    /**
     * Starts at index 0, or the parent index for tracks of type 1, and returns -1 when the
     * database has no track info at that index.
     */
    long findTrackIndex() {
        long trackIndex = 0;
        if (TracksFolderHost.INSTANCE.getTrackType(getTrack()) == 1) {
            trackIndex = TracksFolderHost.INSTANCE.getDatabase().getParentIndex(getTrack().getId());
        }
        return TracksFolderHost.INSTANCE.getDatabase().getTrackInfo(trackIndex, false) == null ? -1 : trackIndex;
    }

    boolean hasTrackInfo() {
        return checkTrack(false);
    }

    /**
     * A test track uses the shared test style; any other track uses its own style, or a style
     * built from the track when it has none.
     */
    protected TrackStyle getTrackStyle() {
        if (isTestTrack()) {
            return ValsaTix.getTestTrackStyle();
        } else {
            TrackStyle style;
            if (getTrack().getStyle() != null) {
                style = getTrack().getStyle();
            } else {
                style = ValsaTix.createStyle(getTrack());
            }
            return style;
        }
    }

    /**
     * Get link to the first screen - information about track.
     * @return object link.
     */
    protected TrackFragmentMain getFragmentMain() {
        if (pagerAdapter == null) {
            return  null;
        }
        // Returns null when the info tab is disabled or its fragment does not exist yet, and a
        // warning is logged.
        Fragment fragment = pagerAdapter.findFragment(TrackTabsAdapter.TAB_INFO);
        if(fragment != null) {
            return (TrackFragmentMain) fragment;
        }
        Logger.logW("getFragmentMain(), TrackFragmentMain does not exists!");
        return null;
    }

    private TrackFragmentChart getFragmentChart() {
        if (pagerAdapter == null) {
            return  null;
        }
        Fragment fragment = pagerAdapter.findFragment(TrackTabsAdapter.TAB_CHART);
        if(fragment != null) {
            return (TrackFragmentChart) fragment;
        }
        return null;
    }

    public void reloadTrack(Track t, boolean rebuildViewPager, long preferredTab) {
        // The track is replaced only when a different non-null object is passed; passing null
        // keeps the current track.
        if (t != null && getTrack() != t) {
            TrackScreen.currentTrack = t;
        }

        if (rebuildViewPager) {
            // restore preferred tab
            pagerAdapter = new TrackTabsAdapter();
            long tabId = 0;
            // When a pager already exists, the tab id at the pager's current position, read
            // through the new adapter, is kept and any preference is ignored.
            if (viewPager != null) {
                tabId = pagerAdapter.getTabId(viewPager.getCurrentPosition());
            } else {
                // With no explicit tab, the order is: chart when a chart location or a true chart
                // extra exists, then the preferredTab extra. For example, show(..., null, 3) opens
                // the chart tab if it is enabled; otherwise tabId stays 0.
                if (preferredTab == -1) {
                    if (locOnChart != null || getIntent().getBooleanExtra("chart", false)) {
                        preferredTab = TrackTabsAdapter.TAB_CHART;
                    } else if (getIntent().hasExtra("preferredTab")) {
                        preferredTab = getIntent().getLongExtra("preferredTab", -1);
                    } else {
                        preferredTab = -1;
                    }
                }
                if (preferredTab >= 0) {
                    if (pagerAdapter.getTabPosition(preferredTab) >= 0) {
                        tabId = preferredTab;
                    }
                }
            }
            // Final copy so the anonymous callback can use the chosen tab.
            final long initialTab = tabId;

            // update fragment manager
            viewPager = PagerHelper.INSTANCE.setup(this, pagerAdapter,
                    new PagerHelper.Callback() {
                @Override
                public void onPagerReady(ViewPager pager) {
                    // Selecting the tab and refreshing the fragments wait until the pager reports
                    // it is ready.
                    viewPager.setCurrentItem(pagerAdapter.getTabPosition(initialTab));
                    notifyBasicFragments();
                }

                @Override
                public void onPageSelected(int position) {
                    // Swiping between pages is turned off while the chart tab is shown and turned
                    // back on for the other tabs.
                    viewPager.setPagingEnabled(pagerAdapter.getTabId(position) != TrackTabsAdapter.TAB_CHART);
                }
            });
        } else {
            // Without a rebuild, the existing fragments are only asked to refresh.
            notifyBasicFragments();
        }

        // set title for page
        ActivityHelper.setTitle(this, getTrack().getName());

        // update options menu icons
        super.supportInvalidateOptionsMenu();
    }

    private void notifyBasicFragments() {
        // Only fragments that are BasicFragment instances are refreshed; other fragments and empty
        // slots are skipped.
        int count = pagerAdapter.getTabCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getFragmentAt(i);
            if (fragment instanceof BasicFragment) {
                ((BasicFragment)fragment).refreshContent();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onTestTrackUpdated(boolean success) {
        // Test track changes refresh the fragments without rebuilding the pager.
        reloadTrack(getTrack(), false, -1);
    }

    @Override
    public void onChartLocationSelected(Location chartAddress) {
        TrackFragmentChart fragment = getFragmentChart();
        // Invalid locations are ignored, and so is everything when the chart tab does not exist.
        if (!LocationValidator.isValid(chartAddress) || fragment == null) {
            return;
        }
        fragment.showLocation(chartAddress);
    }

    @Override
    public GpsListener.Priority getPriority() {
        return GpsListener.Priority.LOW;
    }

    @Override
    public GpsListener.Mode getMode() {
        return GpsListener.Mode.FOREGROUND;
    }

    @Override
    public void onLocationUpdated(LocationData newContent) { }

    @Override
    public void onLocationInfo(LocationData address, String textVisual, float scale, double textA) {
        // The update is posted to the Scheduler rather than applied inside this callback, and
        // delegateChartUpdate passes it on to the chart fragment.
        Scheduler.INSTANCE.post(() -> delegateChartUpdate(this, address));
    }

    private Unit updateChartFromSource(LocationData address) {
        TrackFragmentChart fragment = getFragmentChart();
        if (fragment != null) {
            fragment.updateLocation(address);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onGpsData(int type, List<GpsRecord> data) { }

    @Override
    public void onGpsStatusChanged() { }

    @Override
    public boolean requiresGps() {
        // Returns false, which together with LOW priority and FOREGROUND mode is what this screen
        // reports to GpsManager.
        return false;
    }

    /**
     * Lifecycle order for subclasses: onAttach stores the hosting TrackScreen, onCreateView
     * inflates rootView, and onActivityCreated calls onCreateContent, so both fields are set by
     * then. Attaching to any other activity fails the cast.
     */
    public static abstract class BasicFragment extends FragmentEx {
        protected TrackScreen screen;
        protected View rootView;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            screen = (TrackScreen) context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // initialize content
            onCreateContent(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // add layout
            int layoutId = getLayoutId();
            // Inflated without attaching to the container, since the fragment manager adds the
            // returned view.
            rootView = inflater.inflate(layoutId, container, false);
            if (rootView == null) {
                throw new NullPointerException("Missing layout views");
            }

            return rootView;
        }

        /**
         * This method is called whenever content should be created.
         * @param savedInstanceState saved state
         */
        abstract void onCreateContent(Bundle savedInstanceState);

        /**
         * This method is called whenever content should be refreshed
         * with up to date values.
         */
        abstract void refreshContent();

        /**
         * Get ID of layout that should be taken as basic structure.
         * @return id
         */
        abstract int getLayoutId();
    }

    /**
     * Inner class, so it uses the activity's fragment manager, trackObserver, isSpecialType and
     * locOnChart. The order in createTabIds is the order of the pages.
     */
    class TrackTabsAdapter extends FragmentTabsAdapter {
        static final long TAB_INFO = 1L;
        static final long TAB_STATISTICS = 2L;
        static final long TAB_DASHBOARD = 6L;
        static final long TAB_CHART = 3L;
        static final long TAB_WAYPOINTS = 5L;
        static final long TAB_INTERVALS = 4L;

        public TrackTabsAdapter() {
            super(TrackScreen.this.getSupportFragmentManager());
        }

        @Override
        public List<Long> createTabIds() {
            // generate ids
            List<Long> ids = new ArrayList<>();
            // Special-type tracks get only the statistics and chart tabs, and each tab still has
            // to be enabled in trackObserver.
            if (!isSpecialType()) {
                addTabIfEnabled(TAB_INFO, ids);
            }
            addTabIfEnabled(TAB_STATISTICS, ids);
            addTabIfEnabled(TAB_CHART, ids);
            if (!isSpecialType()) {
                addTabIfEnabled(TAB_WAYPOINTS, ids);
            }
            if (!isSpecialType()) {
                addTabIfEnabled(TAB_INTERVALS, ids);
            }

            return ids;
        }

        private void addTabIfEnabled(long tabId, List<Long> ids) {
            if (trackObserver.isTabEnabled(tabId)) {
                ids.add(tabId);
            }
        }

        @Override
        public CharSequence getTabTitle(long id) {
            if (id == TAB_INFO) {
                return StringResolver.getString(R.string.info);
            }
            if (id == TAB_STATISTICS) {
                return StringResolver.getString(R.string.statistics);
            }
            if (id == TAB_DASHBOARD) {
                return "Dashboard test";
            }
            if (id == TAB_CHART) {
                return StringResolver.getString(R.string.chart);
            }
            if (id == TAB_WAYPOINTS) {
                return StringResolver.getString(R.string.waypoints);
            }
            if (id == TAB_INTERVALS) {
                return StringResolver.getString(R.string.intervals);
            }
            return null;
        }

        @Override
        public Fragment createFragment(long id) {
            if (id == TAB_INFO) {
                return new TrackFragmentMain();
            }
            if (id == TAB_STATISTICS) {
                return new TrackFragmentStatsBasic();
            }
            if (id == TAB_DASHBOARD) {
                return new TrackFragmentDashboard();
            }
            if (id == TAB_CHART) {
                TrackFragmentChart fragment = new TrackFragmentChart();
                // A chart location from the launching intent is passed on to the chart fragment as
                // bytes in its arguments.
                if (locOnChart != null) {
                    Bundle b = new Bundle();
                    b.putByteArray("loc_on_chart", locOnChart.getAsBytes());
                    fragment.setArguments(b);
                }
                return fragment;
            }
            if (id == TAB_WAYPOINTS) {
                return new TrackFragmentWaypoints();
            }
            if (id == TAB_INTERVALS) {
                return new TrackFragmentIntervals();
            }
            return null;
        }
    }

    protected boolean isStatsEnabled() {
        return hasLoadedTrack() && getTrack().isEnabled();
    }

    boolean hasLoadedTrack() {
        return hasTrackData();
    }

    /**
     * Special tracks, and recording tracks while recording is running, cannot be edited; any other
     * track can be edited unless it is read-only.
     */
    boolean canEditTrack() {
        // check for special track
        if (TrackUtils.isSpecialTrack(currentTrack)) {
            return false;
        }

        // check for recording track and if recording in progress
        if (TrackUtils.isRecordingTrack(currentTrack) && GuidingContent.isRecording()) {
            return false;
        }

        // for others
        return !TrackUtils.isReadOnly(currentTrack);
    }

    /**
     * Geocaching tracks are rejected first, then anything canEditTrack refuses; what remains is
     * editable only with valid data or while recording is active.
     */
    boolean isTrackEditable() {
        // check for GC tracks
        if (currentTrack.isGeocachingTrack()) {
            return false;
        }

        // allow only for non-special tracks
        if (!canEditTrack()) {
            return false;
        }

        // check content
        return (hasTrackData() || isRecordingActive());
    }

    /**
     * Activity results arrive through the event bus. Code 12445 with RESULT_OK applies the
     * returned style data, updates the title and refreshes the fragments. Code 20303 with
     * RESULT_OK passes the line style to the info fragment, and any other code or result is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvents.ActivityResultEvent event) {
        // filter other results
        if (event.getRequestCode() == 12445) {
            // check if we can deal with provided result
            if (event.getResultCode() != RESULT_OK) {
                return;
            }

            // call stylizer
            TrackStylizer.INSTANCE.applyStyle(getTrack(), event.getData());

            // update title
            ActivityHelper.setTitle(this, getTrack().getName());
            notifyBasicFragments();

        } else if (event.getRequestCode() == 20303) {
            if (event.getResultCode() == RESULT_OK) {
                boolean isExtended = LineStyleEditDialog.isExtendedStyle(event.getData());
                TrackStyle ts = LineStyleEditDialog.getStyle(event.getData());

                // send results to fragment
                getFragmentMain().onStyleChanged(isExtended, ts);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.TrackUpdated event) {
        // check if track has been updated
        if (getTrack().getId() == event.getTrackId()) {
            // The screen switches to the track loaded under the updated id and only flags a
            // reload, which runs at the next onResume.
            currentTrack = TrackLoader.INSTANCE.getTrack(event.getUpdatedId());
            needsReload = true;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.TrackRemoved event) {
        // close screen for matching track
        if (getTrack().getId() == event.getTrackId()) {
            // A removed track closes its screen.
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvents.CleanUp event) {
        ActivityCleaner.INSTANCE.clear(this);
    }

    /**
     * Static bridge that returns Unit, used by the lambda posted in onLocationInfo.
     */
    public static Unit delegateChartUpdate(TrackScreen screen, LocationData address) {
        return screen.updateChartFromSource(address);
    }
}
