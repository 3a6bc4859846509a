/*
 * Shows GPS and compass pages in a pager: page id 0 holds a SatellitesFragment and page id 1 a
 * GuidingFragment. Callers open it through openGpsTab or openCompassTab, which pass the page as a
 * long "tab" extra. onCreate selects the page from that extra, or from the int saved by
 * onSaveInstanceState. With AppFlags.SINGLE_PAGE_MODE set, the adapter builds only that one page;
 * otherwise it builds both. Between onStart and onStop the activity listens to the global guiding
 * state to keep the target name for the compass page title, and the options menu adds a geocache
 * entry only on the compass page.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.dradenia.locus.geocaching.gui.GeocachingScreen;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;
import com.dradenia.locus.gui.custom.ViewPagerSync;
import com.dradenia.locus.gui.guiding.GuidingFragment;
import com.dradenia.locus.gui.location.SatellitesFragment;
import com.dradenia.locus.guiding.Guide;
import com.dradenia.locus.guiding.GuidingListener;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.settings.MapSettingsLauncher;
import com.dradenia.locus.utils.AppFlags;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.ManualLauncher;

import androidx.collection.MutableLongList;

import locus.api.objects.extra.Location;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.StreamUtils;

public class GpsCompassActivity extends CustomActivity implements GuidingListener {

    /**
     * Show up GPS and Compass screen with GPS page pre-selected.
     * @param activity parent activity
     */
    public static void openGpsTab(Activity activity) {
        // The page is stored as a long because onCreate reads it back with getLongExtra; 0 selects
        // the GPS page.
        Intent i = new Intent(activity, GpsCompassActivity.class);
        i.putExtra("tab", 0L);
        activity.startActivity(i);
    }

    /**
     * Show up GPS and Compass screen with Compass page pre-selected.
     * @param activity parent activity
     */
    public static void openCompassTab(Activity activity) {
        // Same launch as openGpsTab, with 1 selecting the compass page.
        Intent i = new Intent(activity, GpsCompassActivity.class);
        i.putExtra("tab", 1L);
        activity.startActivity(i);
    }

    /**
     * Assigned near the end of onCreate, after the action bar setup; onResume, onCreateOptionsMenu
     * and onSaveInstanceState read it.
     */
    private ViewPagerEx pager;
    /**
     * Holds the one page id shown in single-page mode, or -1 when both pages are shown; getPageIds
     * and onSaveInstanceState branch on whether it is negative.
     */
    private long initialTab;
    /**
     * Guiding target name for the compass page title; when it is null, updateTitle falls back to
     * the no_target string.
     */
    private String targetName;
    CompassPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_v7_screen_view_pager_full);
        ActionBarHelper.setTitle(this, "");

        // if there is some state, restore it.
        final int tab;
        if (savedInstanceState != null) {
            // A recreated activity uses the int saved in onSaveInstanceState, which takes
            // precedence over the launching intent's extra.
            tab = savedInstanceState.getInt("tab");
        } else {
            // An absent extra defaults to 0, the GPS page; the long is narrowed to int for
            // setCurrentItem and updateTitle.
            tab = (int) getIntent().getLongExtra("tab", 0L);
        }

        // show only the requested tab, or all tabs (-1)
        if (AppFlags.SINGLE_PAGE_MODE) {
            // Example: openCompassTab in single-page mode gives initialTab 1, so the adapter lists
            // only page id 1.
            initialTab = tab;
        } else {
            initialTab = -1L;
        }

        // prepare page adapter
        pagerAdapter = new CompassPagerAdapter();

        // setup pager
        final ViewPagerEx pager = (ViewPagerEx) findViewById(R.id.pager);
        // The adapter created just above reads initialTab in getPageIds, so initialTab has to be
        // assigned before the pager asks for pages.
        ActionBarHelper.initPager(this, pager, pagerAdapter, new ActionBarCallback(this));

        // setup action bar
        if (pagerAdapter.getCount() > 1) {
            // This extra action bar wiring, with a ViewPagerSync and a PagerTabListener, runs only
            // when the adapter has more than one page, so single-page mode skips it.
            ViewPagerSync pagerSync = new ViewPagerSync(pager);
            ActionBar bar = getSupportActionBar();
            bar.a(new ActionBarHelper.PagerTabListener(this, pagerAdapter), pagerSync);
            bar.d(1);
        }

        // The following setCurrentItem selects the requested page through this field.
        this.pager = pager;

        // open appropriate tab
        this.pager.setCurrentItem(tab);

        // if guiding is active, show up its target name
        if (AppContext.getGuidingState().isGuiding()) {
            // Read once at creation; later target changes arrive through onTargetChanged.
            targetName = AppContext.getGuidingState().getGuide().getTargetName();
        }

        // and set title
        updateTitle(tab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The geocache action (id 10) is added only when the compass page is current and the
        // selected waypoint carries geocache data; supportInvalidateOptionsMenu in updateTitle
        // makes this check run again.
        if (pager.getCurrentItem() == 1 &&
                AppContext.getGuidingState().getSelectedWaypoint() != null &&
                AppContext.getGuidingState().getSelectedWaypoint().geocache != null) {
            MenuItem geocache = menu.add(Menu.NONE, 10, 0, R.string.geocache);
            geocache.setIcon(R.drawable.ic_geocaching);
            MenuItemCompat.setShowAsAction(geocache, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }

        // The item ids 1 to 7 here and 10 above are the keys onOptionsItemSelected dispatches on,
        // so both methods must keep the same ids.
        MenuItem hardwareCompass = menu.add(Menu.NONE, 1, 0, R.string.pref_sensors_compass_hardware);
        hardwareCompass.setIcon(R.drawable.ic_compass);
        hardwareCompass.setCheckable(true);
        // The checked state mirrors the in-memory setting, which the toggle handler updates
        // together with the stored preference.
        hardwareCompass.setChecked(AppSettings.hardwareCompassSensor);
        MenuItemCompat.setShowAsAction(hardwareCompass, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        MenuItem bt_manager = menu.add(Menu.NONE, 2, 0, R.string.bt_manager);
        bt_manager.setIcon(R.drawable.ic_bluetooth_manager);
        MenuItemCompat.setShowAsAction(bt_manager, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        MenuItem altitude_manager = menu.add(Menu.NONE, 3, 0, R.string.altitude_manager);
        altitude_manager.setIcon(R.drawable.ic_altitude_manager);
        MenuItemCompat.setShowAsAction(altitude_manager, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        MenuItem gps_settings = menu.add(Menu.NONE, 4, 0, R.string.gps_and_location);
        gps_settings.setIcon(R.drawable.ic_settings_gps);
        MenuItemCompat.setShowAsAction(gps_settings, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        MenuItem sensors_settings = menu.add(Menu.NONE, 5, 0, R.string.pref_sensors);
        sensors_settings.setIcon(R.drawable.ic_settings_sensors);
        MenuItemCompat.setShowAsAction(sensors_settings, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        MenuItem system_settings = menu.add(Menu.NONE, 6, 0, R.string.system_settings);
        system_settings.setIcon(R.drawable.ic_settings);
        MenuItemCompat.setShowAsAction(system_settings, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        MenuItem manual = menu.add(Menu.NONE, 7, 0, R.string.manual);
        manual.setIcon(R.drawable.ic_manual);
        MenuItemCompat.setShowAsAction(manual, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every id handled here; any other id takes the superclass result.
        boolean ret = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();

        } else if (itemId == 1) {
            // The checked flag is flipped first and then used as the new value for both the
            // persisted key and the in-memory setting; updateSensors runs last so it sees the new
            // setting.
            item.setChecked(!item.isChecked());
            AppSettings2.putBoolean(this, "KEY_B_HARDWARE_COMPASS_SENSOR", item.isChecked());
            AppSettings.hardwareCompassSensor = StreamUtils.toPersistable(item.isChecked());
            AppContext.getSensors().updateSensors(this);

        } else if (itemId == 2) {
            ActionMan.getAction(10051L).execute(this, null);

        } else if (itemId == 3) {
            // show altitude manager
            ActionMan.getAction(10054L).execute(this, null);

        } else if (itemId == 4) {
            MapSettingsLauncher.launch(this, 8);

        } else if (itemId == 5) {
            MapSettingsLauncher.launch(this, 9);

        } else if (itemId == 6) {
            // Opens the system's location source settings screen, not a screen of the app.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

        } else if (itemId == 7) {
            ManualLauncher.launch(this, 6);

        } else if (itemId == 10) {
            // Passes the same selected waypoint whose geocache data made this item appear in the
            // menu.
            GeocachingScreen.start(this, AppContext.getGuidingState().getSelectedWaypoint());

        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging is evaluated again on each resume; while SatellitesFragment reports 3D skyplot
        // mode, swiping between pages is disabled.
        pager.setPagingEnabled(!SatellitesFragment.isSkyplot3dMode(this));
    }

    /**
     * Writes the location's latitude and longitude, formatted by FormatUtils, into the two given
     * views.
     */
    public static void showCoordinates(Location gp, TextView tvLatitude, TextView tvLongitude) {
        tvLatitude.setText(FormatUtils.formatLatitude(gp.getLatitude()));
        tvLongitude.setText(FormatUtils.formatLongitude(gp.getLongitude()));
    }

    /**
     * An inner (non-static) class, so it can use the activity's fragment manager, initialTab and
     * getString.
     */
    final class CompassPagerAdapter extends AFragmentPagerAdapter {

        public CompassPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public final MutableLongList getPageIds() {
            // Returns [initialTab] when a page was preselected, else [0, 1].
            MutableLongList ids = new MutableLongList(16);

            // if some tab is pre-selected, show only this tab
            if (initialTab >= 0L) {
                ids.add(initialTab);
            } else {
                ids.add(0L);
                ids.add(1L);
            }

            return ids;
        }

        @Override
        public final CharSequence getPageTitle(long position) {
            if (position == 0L) {
                return getString(R.string.gps);
            }
            if (position == 1L) {
                return getString(R.string.compass);
            }

            // Ids other than 0 and 1 get no title here and no fragment below.
            return null;
        }

        @Override
        public final Fragment createFragment(long pageId) {
            if (pageId == 0L) {
                return new SatellitesFragment();
            }
            if (pageId == 1L) {
                return new GuidingFragment();
            }

            return null;
        }
    }

    /**
     * Page 0 sets the satellites title and page 1 sets the target name or no_target; any other
     * value only rebuilds the menu.
     */
    private void updateTitle(int position) {
        if (position == 0) {
            getSupportActionBar().c(R.string.satellites);
        } else if (position == 1) {
            getSupportActionBar().a((targetName != null) ? targetName : getString(R.string.no_target));
        }

        // update menu
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // In single-page mode the preselected id is saved because the pager holds only that page;
        // otherwise the current position is saved, which equals the page id because the pages are
        // 0 and 1 in that order.
        outState.putInt("tab", initialTab >= 0L ? (int) initialTab : pager.getCurrentItem());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so guiding callbacks arrive only while the
        // activity is started.
        AppContext.getGuidingState().addGuidingListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppContext.getGuidingState().removeGuidingListener(this);
    }

    /**
     * Empty implementations; this screen reacts to guiding only through onTargetChanged.
     */
    @Override
    public final void hasLoadedFragments() { }

    @Override
    public final void onGuidingStopped() { }

    /**
     * Keeps only the name for updateTitle; bearing and distance are not used.
     */
    @Override
    public final void onTargetChanged(Guide guide, String name, float bearing, double distance) {
        // get target name only
        targetName = name;
    }

    @Override
    public final void onGuidingUpdated() { }
}
