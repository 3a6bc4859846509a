/*
 * Shows a two-page skyplot and compass screen in a view pager, whose adapter reads this activity's
 * initial tab and point. The start page comes from the saved state, otherwise from the "tab"
 * intent extra; the point comes from the "point" extra. When no point was passed, the activity
 * listens to the shared cache between onStart and onStop, and navigation updates refresh the
 * compass title. The options menu depends on the current page and on whether any point is
 * available. Its items launch registered actions, the manual, the point screen or the system
 * location settings.
 */
package com.dradenia.locus.features.skyplotScreen

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.actions7.ActionRegistry2
import app.activity2.BaseActivity
import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper.addMenuItemWithIcon
import app.ui4.ViewUtils.runOnMainThreadDelayed
import app.ui4.ViewHelper.setToolbarTitle
import app.ui4.ViewHelper.setupToolbar
import dagger.hilt.android.AndroidEntryPoint
import app.guide.GuidanceListener
import locus.api.objects.geoData.Point
import app.manual.ManualLinks
import weltatra.android.locus.R
import app.actions5.ActionSource
import addmaps.MapManagerPagerAdapter
import paging.setupViewPager
import app.geo.intent.PointUtils
import app.context.ResourceUtils.getBooleanRes
import resources.getStringRes
import app.toast.Toaster
import app.location.guidance.LocationTracker
import app.locus.util2.LocusUtils
import activities.ActivityInjector
import app.components.ComponentProviderHolder
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

@AndroidEntryPoint
class GpsCompassActivity : BaseActivity(), GuidanceListener, GeneratedComponentManager<Any> {

    companion object {

        /**
         * Page positions. DEFAULT_TAB is used when neither the saved state nor the intent names a
         * tab.
         */
        const val TAB_SKYPLOT = 0

        const val TAB_COMPASS = 1

        const val DEFAULT_TAB = TAB_SKYPLOT
    }

    private lateinit var toolbar: Toolbar
    lateinit var viewPager: ViewPagerEx
    private lateinit var pages: MapManagerPagerAdapter
    // MapManagerPagerAdapter (the page list and the point item of the page menu) reads the
    // initial tab and the passed point.
    @JvmField
    var initialTab: Long = 0

    /**
     * The point passed by intent, or null. When it is null, the cache's current point stands in
     * for the menu item, and the cache listener is registered.
     */
    @JvmField
    var point: Point? = null

    /** Guards the lazy creation of [componentHolder]; volatile so the unlocked read sees it. */
    private val componentLock = Any()
    @Volatile private var componentHolder: ComponentProviderHolder? = null

    /** Set by [ActivityInjector] once it has injected this activity, so it injects only once. */
    @JvmField
    var injected = false

    init {
        // The injector (kind 6) runs once the context is available, before onCreate.
        addOnContextAvailableListener(ActivityInjector(this, 6))
    }

    /** The activity's dependency component manager, created once on first use. */
    fun componentManager(): ComponentProviderHolder =
        componentHolder ?: synchronized(componentLock) {
            componentHolder ?: ComponentProviderHolder(this).also { componentHolder = it }
        }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Analytics follow the visible page. Any position other than the two tabs reports null.
     */
    override fun getState(): AnalyticsParams? {
        return when (viewPager.currentItem) {
            TAB_SKYPLOT -> AnalyticsParams(
                screenName = "GPS-Compass screen, Skyplot tab",
                screenClass = "SkyplotFragment"
            )
            TAB_COMPASS -> AnalyticsParams(
                screenName = "GPS-Compass screen, Compass tab",
                screenClass = "CompassFragment"
            )
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentManager().onActivityCreated()

        // The layout supplies the pager. The title starts empty and is filled by
        // updateToolbarTitle at the end of onCreate.
        toolbar = setupToolbar(R.layout.base_screen_view_pager_full, "")!!

        // Saved state wins over the intent: after a recreation, the saved int is used even if the
        // intent asked for another tab. The extra is read as a Long and narrowed to Int.
        val initialTab = savedInstanceState?.getInt("tab")
            ?: intent.getLongExtra("tab", DEFAULT_TAB.toLong()).toInt()
        point = PointUtils.getPointFromIntent(intent, "point")
        // With tab restore off, -1 is stored, yet the local value still picks the visible page.
        // Example: pref off and intent tab 1 open the pager on page 1, while initialTab holds -1.
        this.initialTab =
            if (PrefsExpert.tabRestorePref.value.get()) initialTab.toLong()
            else -1

        pages = MapManagerPagerAdapter(this)
        // Every page change reruns the title update as a manual change, so the skyplot title and
        // the menu follow the page.
        viewPager = setupViewPager(pages) { position -> updateToolbarTitle(position, true) }
        viewPager.currentItem = initialTab
        updateToolbarTitle(initialTab, true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The point item appears only off the skyplot page, and only when a passed or cached point
        // exists. The check compares the adapter's item id rather than the raw position.
        if (pages.getItemId(viewPager.currentItem) != TAB_SKYPLOT.toLong() &&
            (point != null || LocusUtils.getCache().currentPoint != null)
        ) {
            menu.addMenuItemWithIcon(this, 10, R.string.point, R.drawable.ic_point_info, 1)
        }

        if (getBooleanRes(R.bool.param_allow_altitude_manager, true)) {
            menu.addMenuItemWithIcon(this, 3, R.string.altitude_manager, 0, 0)
        }

        // A settings submenu with id 5 groups the GPS sensor and system settings items.
        val subMenu = menu.addSubMenu(Menu.NONE, 5, 5, getStringRes(R.string.settings))
        subMenu.addMenuItemWithIcon(this, 6, R.string.pref_gps_sensors, 0, 0)
        subMenu.addMenuItemWithIcon(this, 8, R.string.system_settings, 0, 0)

        ManualLinks.addManualToMenu(LocusUtils.getDataStore().dataSource, this, menu, 7)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        window.exitTransition = null
        window.sharedElementExitTransition = null

        super.onDestroy()
        componentManager().onActivityDestroyed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens the manual matching the page shown, chosen by the adapter's item id for the
            // current page.
            1366 -> {
                if (pages.getItemId(viewPager.currentItem) == TAB_SKYPLOT.toLong()) {
                    LocusUtils.getDataStore().dataSource.openManualFor(this, 7)
                } else {
                    LocusUtils.getDataStore().dataSource.openManualFor(this, 8)
                }
            }
            3 -> ActionRegistry2.executeAction(
                10054L,
                this,
                origin = ActionSource.SCREEN_GPS_COMPASS
            )
            // Opens the passed point, otherwise the cached current point. With neither,
            // Toaster.showCurrentStack runs instead.
            10 -> {
                (point ?: LocusUtils.getCache().currentPoint)?.let {
                    LocusUtils.getDataStore().openPoint(this, it, -1, "activity")
                } ?: Toaster.showCurrentStack()
            }
            6 -> ActionRegistry2.executeAction(
                actionId = 10052L,
                activity = this,
                origin = ActionSource.SCREEN_GPS_COMPASS,
                bundle = Bundle().also {
                    it.putLong("type", 80L)
                    it.putBoolean("backMinimize", false)
                }
            )
            8 -> startActivity(
                Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            )
            else -> return super.onOptionsItemSelected(item)
        }
        // Each handled id returns true. Unhandled ids have already returned the base class result.
        return true
    }

    override fun onNavigationStarted(tracker: LocationTracker?) {
    }

    override fun onNavigationUpdated(tracker: LocationTracker?, direction: Float, distance: Double) {
        // Posts the refresh to the main thread with manually set to false, so only the compass
        // branch can rewrite the title.
        runOnMainThreadDelayed(0) { updateToolbarTitle(viewPager.currentItem, false) }
    }

    override fun onNavigationStopped() {
        // do nothing
    }

    override fun onResume() {
        super.onResume()

        // Paging is off only while the 3D skyplot pref is true; false or null leave it on. The
        // pref is re-read on every resume, so a change made elsewhere applies on return.
        val pagingEnabled = Prefs.gpsSkyplot3dMode.get() != true
        viewPager.pagingEnabled = pagingEnabled
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves initialTab when it is 0 or more. Otherwise, saves the page currently shown.
        outState.putInt("tab", if (initialTab >= 0L) initialTab.toInt() else viewPager.currentItem)
    }

    override fun onStart() {
        super.onStart()

        // Cache updates are listened to only when no point was passed. onStop removes the listener
        // under the same condition, so add and remove stay paired.
        if (point == null) {
            LocusUtils.getCache().addListener(this)
        }
    }

    override fun onStop() {
        super.onStop()

        if (point == null) {
            LocusUtils.getCache().listeners.remove(this)
        }
    }

    /**
     * The skyplot title is set only on manual changes. Positions other than the two tabs change
     * nothing. Both branches invalidate the menu, because the point item depends on the page; the
     * compass title falls back to the compass string when neither guide nor point has a name.
     */
    fun updateToolbarTitle(position: Int, manually: Boolean) {
        if (position == TAB_SKYPLOT && manually) {
            toolbar.setToolbarTitle(getStringRes(R.string.satellites))
            invalidateMenu()
        } else if (position == TAB_COMPASS) {
            // name of the active tracker has priority over the name of the point
            var title = point?.name
            val tracker = LocusUtils.getCache().currentGuide
            if (tracker != null) {
                title = tracker.name
            }
            toolbar.setToolbarTitle(title ?: getStringRes(R.string.compass))
            invalidateMenu()
        }
    }
}
