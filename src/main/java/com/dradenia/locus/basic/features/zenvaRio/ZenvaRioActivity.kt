/*
 * Hosts the POI alert setup screen: a pager with a settings page (item id 1) and an
 * excluded-folders page (item id 2) under a bottom navigation bar, plus a floating button that
 * starts or stops ZenvaRioService. onCreate must run first because it creates pages, and
 * saveSettings reads pages to find both fragments. A back press calls saveSettings. Only when
 * every input is valid does it write the distance, sound, visited and folder preferences and let
 * the back press continue, restarting the service if it was running.
 */
package com.dradenia.locus.basic.features.zenvaRio

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.activity2.BaseActivity
import app.cache.dialog.LambdaDispatcher
import app.context.FormatUtils
import app.context.ResourceUtils
import app.dialog.NavigationSource
import app.events.ValueConverter
import app.graphics.ThemeColors
import app.insets.InsetsHelper
import app.layout.SetVisibilityAware
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.manual.ManualLinks
import app.connectivity.StringUtils
import app.poi.folder.TabPagerAdapter
import app.zenvario.ExcludedFoldersFragment
import app.zenvario.ZenvaRioClickListener
import app.zenvario.ZenvaRioPrefs
import app.zenvario.ZenvaRioSettingsFragment
import app.values.Unit2
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import app.util.MapToolkit
import app.util.startZenvaRio
import paging.setupViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import ui.overlay.CalloutDrawable

class ZenvaRioActivity : BaseActivity() {

    /**
     * Adapter for this screen.
     */
    lateinit var pages: TabPagerAdapter
    
    /**
     * A false result from saveSettings means some input is invalid. Returning true without
     * reaching super skips the base back handling, and nothing is saved.
     */
    override fun handleBackPress2(ns: NavigationSource): Boolean {
        // save settings
        if (!saveSettings()) {
            return true
        }
        
        // If the service is already running, it is started again after the new settings are saved.
        if (ZenvaRioService.running) {
            startZenvaRio(this)
        }
        
        // run super
        return super.handleBackPress2(ns)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("POI Alert", "ZenvaRioActivity", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // inflate view and setup action bar
        with(ViewHelper) { setupToolbar(
            R.layout.poi_alert_activity,
            ResourceUtils.getStringRes(R.string.point_alert)) }

        // create bottom navigation
        val bnu = findViewById<BottomNavigationView>(R.id.bottom_navigation_view).apply {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            background = CalloutDrawable(LambdaDispatcher(22))
        }
        // Items are added in the order 1, 3, 2, so the disabled blank item with id 3 sits between
        // the setup and points entries.
        bnu.menu.let {
            it.add(0, 1, 0, R.string.tab_setup)
               .setIcon(R.drawable.ic_settings)
            it.add(0, 3, 0, R.string._empty)
                .setIcon(R.drawable.var_empty)
                .isEnabled = false
            it.add(0, 2, 0, R.string.tab_points)
              .setIcon(R.drawable.ic_points)
        }

        // setup view-pager
        pages = TabPagerAdapter(supportFragmentManager, 1)
        setupViewPager(pages, null)

        // last check - assign FAB
        val fab = findViewById<FloatingActionButton>(R.id.fab_bottom).apply {
            ViewUtils.setImageTint(this, ThemeColors.iconOnColor)
        }
        // The button shows the state at creation time. While the service runs it has the stop icon
        // on the negative color with listener mode 0; otherwise it has the play icon on the accent
        // color with mode 1.
        if (ZenvaRioService.running) {
            ViewUtils.setBackgroundTintColor(ThemeColors.getNegative(), fab)
            fab.setImageResource(R.drawable.ic_stop)
            fab.setOnClickListener(ZenvaRioClickListener(this, 0))
        } else {
            ViewUtils.setBackgroundTintColor(ThemeColors.getAccent(), fab)
            fab.setImageResource(R.drawable.ic_play)
            fab.setOnClickListener(ZenvaRioClickListener(this, 1))
        }
        InsetsHelper.register(fab, SetVisibilityAware(8))

        // register bnu
        InsetsHelper.force(bnu, false)
    }

    /**
     * Create menu for this activity.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ManualLinks.addManualToMenu(LocusUtils.getDataStore().getManualLinks(), this, menu, 1109)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handle selections from this window.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Item 1366 opens the manual for the same 1109 that was passed to addManualToMenu; all
        // other items go to super.
        when (item.itemId) {
            1366 -> {
                LocusUtils.getDataStore().getManualLinks().openManualFor(this, 1109)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Save settings values (if possible).
     */
    fun saveSettings(): Boolean {
        // get fragment for work
        val settings = pages.findFragmentByItemId(1L) as ZenvaRioSettingsFragment

        // save distance
        val dist = FormatUtils.getValidatedDouble(
            settings.tilDist.editText,
            FormatUtils.lengthUnits,
            LambdaDispatcher(23))
        // All validation runs before any write, so a false return leaves every stored preference
        // untouched.
        if (!StringUtils.isValid(dist)) {
            // probably invalid input format, no action needed, just return
            return false
        }

        // save sound settings
        val st = settings.rgSoundType.selectedIndex
        val sp: Int

        // Sound type index 1 requires a positive pause and fails on 0 or less. Any other index
        // parses with ValueConverter(5) instead of LambdaDispatcher(24) and skips the positivity
        // check.
        when (st) {
            1 -> {
                sp = FormatUtils.getValidatedDouble(
                    settings.etNotifyPause,
                    FormatUtils.durationUnits, LambdaDispatcher(24))
                    .toInt()
                if (sp <= 0) {
                    return false
                }
            }
            else -> sp = FormatUtils.getValidatedDouble(
                settings.etNotifyPause,
                FormatUtils.durationUnits, ValueConverter(5))
                .toInt()
        }

        // The distance is truncated, not rounded: 150.7 becomes 150.
        ZenvaRioPrefs.distance = dist.toInt()
        PaidStorage.prim.putPref(ZenvaRioPrefs.distance,
            "KEY_I_POI_ALERT_DISTANCE")

        ZenvaRioPrefs.notifyPrefs.apply {
            soundType = st
            // The pause is stored multiplied by 1000, so an entered 5 becomes 5000.
            soundPause = sp * 1000
            setValue(Unit2.INSTANCE, true, false)
        }

        // save mark as visited
        PaidStorage.prim.putPref(settings.markVisitedBox!!.isChecked,
            "KEY_B_POI_ALERT_MARK_VISITED")

        // save folders
        val exc = (pages.findFragmentByItemId(2L) as ExcludedFoldersFragment)
            .getExcludedFolderIds()
        // Clearing before adding makes the in-memory collection match the fragment exactly. The
        // same ids are then saved as strings, so 3 and 7 become "3" and "7".
        ZenvaRioPrefs.excludedFolders.let {
            it.clear()
            it.addAll(exc)
        }
        PaidStorage.prim.putStringList("KEY_A_POI_ALERT_EXCLUDE_FOLDERS",
            exc.map { it.toString() })

        // save
        return true
    }

    companion object {

        const val DEFAULT_STATE = 0
    }
}
