/*
 * Hosts the main map screen. It builds the layout, creates and shows the map features, wires the
 * dashboard containers and the side drawer, and routes back presses and hardware keys through a
 * fixed chain of handlers. onCreate may send the user to the file manager or the start screen and
 * return before any view is set, which leaves mapView and featureManager unset; onDestroy checks
 * mapView before using it. Side panels are fragments placed in drawerContent by showSidePanel and
 * showPanelFragment, and panelTags records their class names so the drawer can be closed once none
 * remains. Start, resume and stop are forwarded to the map content from
 * LocusUtils.getMapContent(), and EventBus subscribers react to lifecycle, message and task
 * events.
 */
package app.base2

import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.currentComposer
import views.trackVisibility
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.core.view.isVisible
import app.actions7.ActionRegistry
import app.actions7.ActionRegistry2
import app.actions5.ActionSource
import app.activity2.BaseActivity
import androidx.compose.runtime.internal.ComposableLambda
import app.persistent3.ComposableLambdaFactory
import app.mapitems.MapItemCache
import app.context.AppContextHolder
import app.context.AppPrefs2
import app.context.DisplayUtils
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dashboard.HalfWidthLayoutAction as DashboardLayoutCallback
import app.dashboard.DashboardSettings
import app.dialog.NavigationSource
import app.dialog.SideMenuListener
import app.dialog2.MainCloseDialog
import app.dispatch18.MultiActionHandler
import app.dispatch19.LambdaDispatcher
import app.lifecycleevents.AppLifecycleEvent as ActivityEvent
import app.events2.ActionTask
import app.events3.EventMessage
import app.events3.ResumeEvent
import app.events3.TaskHolder
import app.featuremanager.FeatureManager
import app.features.Feature
import tools.ToolVisibility as FeatureVisibility
import app.bottombar.MapPanelFragment
import app.features.StatusFeature
import app.screenlock.ScreenLockFeature
import app.filemanager.RootMoveActions
import app.files2.FileUtils
import app.flowaction.FlowAction
import app.flows.MapFlowProducer
import app.fragments.BackStackListener
import app.hardware.XcUtils
import transitions.FragmentAnimations as PanelAnimations
import app.helpers.StartupChecks
import app.ar.compass.SwitchSuspendLambda
import app.lifecycle.ActivityEventObserver
import app.locus.intents.IntentApiHelper
import app.locus.rootdir.RootDir
import app.locus.util.AppHelpers
import app.locus.util2.LocusUtils
import app.camera8.handleKeyEvent as handleMapKeyEvent
import timing.StopWatchHolder as TimingLogs
import app.map.dashboard.MapOverlayContent
import app.map.MapTapListener
import app.bottombar.AttributionButtonController
import app.bottombar.BottomBarPanel
import app.bottombar.LeftButtonsPanel
import app.bottombar.LiveTrackingChatPanel
import app.bottombar.MainMapPanel
import app.bottombar.MainRightPanel
import app.panels.MapPanelController
import app.bottombar.MiscButton
import app.bottombar.NavGpsWaitingPanel
import app.bottombar.NavigationPanel
import app.bottombar.ZenvaRioPanel
import app.bottombar.PointGuidePanel
import app.bottombar.RadarThreatsPanel
import app.bottombar.ScaleViewController
import app.bottombar.TrackRecordButton
import app.bottombar.ZoomButtonsPanel
import app.picker.PickerContract
import app.prefs.ValueTransform
import app.prefs.AppPrefs
import app.runnables.DelayedActionRunnable
import app.runtime.AppRuntime
import app.search5.MapViewCleanup
import app.locus.background.PaidStorage
import android.os.Build
import app.compass.calibration.ProximityMonitor as SensorWatchdog
import app.sound.SoundPlayer
import app.base.AppLifecycleState
import app.size.TaskState
import app.tasks3.TaskQueue
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.maps.model.ScreenContentLambda as InsetsConsumer
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import app.ui.startup.StartupState
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils
import androidx.compose.ui.unit.LayoutDirection
import app.update.InAppUpdateNotifier
import app.wrapper.MultiTypeHolder
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.features.dashboard.DashboardView
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.features.fileManager.FileManagerActivity
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadHgt
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import java.io.File
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Basic abstract class for main activity
 *
 */
abstract class MainActivityBase : BaseActivity() {

    /**
     * Found in onCreate under R.id.ma_map_screen. It receives the map tap listener, the map
     * content lifecycle calls, and the bottom padding set by updateMapPadding.
     */
    lateinit var mapView: MapScreenView
    /**
     * Holds the feature list built in onCreate. Back and key handling look up ScreenLockFeature
     * through it, and state save and restore go through every feature it holds.
     */
    lateinit var featureManager: FeatureManager
    /**
     * Obtained through ViewModelProvider with a factory, so the same instance survives
     * configuration changes of this activity.
     */
    lateinit var notificationViewModel: NotificationViewModel
    lateinit var stateHolder2: MultiTypeHolder

    /**
     * Set to true only at the end of the normal onCreate path and set to false first in onDestroy.
     * isActive combines it with isFinishing.
     */
    var isContentReady = false
    /**
     * Repeat count of the last SEARCH key ACTION_DOWN. dispatchKeyEvent reads it when that key's
     * ACTION_UP arrives.
     */
    var keyRepeatCount = 0
    /**
     * Null until onCreate creates it after the side panel is initialised. showPanelFragment adds
     * the class name of each panel fragment it shows, and isPanelVisible checks these names
     * against the fragment manager.
     */
    var panelTags: ArrayList<String>? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Returns true on every path, so the press is always consumed. Each handler runs in order and
     * the first one that acts stops the chain: the screen-lock content, super, the map panel
     * state, the search view, dashboard focus, the map labels, the keyguard, and finally the close
     * dialog.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        val searchFeature = featureManager.getFeature(ScreenLockFeature::class.java)
        // While the ScreenLockFeature content is visible, the whole chain is skipped. The method
        // still returns true, so the back press does nothing.
        if ((searchFeature == null || !searchFeature.getContentView().isVisible)
            && !super.handleBackPress2(source)
        ) {
            // The cast throws ClassCastException unless the concrete activity is a
            // MainActivityMap. Several methods below rely on the same cast.
            val map = this as MainActivityMap
            if (map.getViewModel().panelState.value != null) {
                // A back press from the toolbar goes through the activity's back dispatcher, so
                // registered callbacks see it. Any other source clears the panel state directly.
                if (source == NavigationSource.TOOLBAR) {
                    map.onBackPressedDispatcher.onBackPressed()
                    return true
                }
                // Clearing the panel state uses up this press. The next press moves further down
                // the chain.
                map.getViewModel().panelState.value = null
                return true
            }
            if (!map.isVisible()) {
                if (map.findSearchView() != null) {
                    // Runs the cleanup on the process-wide lifecycle scope on the Main dispatcher.
                    // That scope lives for the process, so the job is not cancelled when this
                    // activity's lifecycle ends.
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) { (MapViewCleanup(0, map, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
                    return true
                }
                // check dashboard focused toolbar on back
                val dStateHolder =
                    map.dashboardController
                // A dashboard that shows an overlay holds focus. The first back press only clears
                // that focus.
                if (dStateHolder.isVisible()) {
                    val dashboard =
                        dStateHolder.dashboardView as DashboardView?
                    if (dashboard?.info?.showOverlay == true) {
                        DashboardSettings.getInstance().clearFocus()
                        return true
                    }
                }

                // A true result from applyLabels(true) means the map view took the press. The exit
                // path runs only when it returns false.
                if (!mapView.applyLabels(true)) {
                    // check for keyguard. If the device is locked, let the keyguard handle it
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // requestDismissKeyguard exists only from API 26, hence the version check.
                        // On a locked device the press asks the keyguard to dismiss instead of
                        // closing the app.
                        val keyguardManager =
                            getSystemService(KEYGUARD_SERVICE) as KeyguardManager
                        if (keyguardManager.isKeyguardLocked && keyguardManager.isDeviceLocked) {
                            keyguardManager.requestDismissKeyguard(this, null)
                            return true
                        }
                    }
                    // nothing to do, let's exit
                    val checkActionSync =
                        if (MainCloseDialog.countActiveItems() > 0) 4
                        else if ((PrefsExpert.displayPref24.value as PrefBoolean).currentValue as Boolean) 1
                        else 2
                    // The mode is 4 whenever MainCloseDialog reports active items. Otherwise it is
                    // 1 when displayPref24 is true and 2 when it is false. For example, with no
                    // active items and the pref off, the mode passed is 2.
                    MainCloseDialog.handleFinishRequest(this, checkActionSync)
                    return true
                }
            }
        }
        // Reached when an earlier handler has acted or when the map is visible. The press is still
        // consumed.
        return true
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        val searchFeature = featureManager.getFeature(ScreenLockFeature::class.java)
        val isSearchFeatureVisible =
            searchFeature != null && searchFeature.getContentView().isVisible
        // while quick search is visible, keys are handled here only if allowed (and never MENU or HOME)
        if (isSearchFeatureVisible
            && !((PrefsExpert.mapInputPref15.value as PrefBoolean).currentValue as Boolean
                    && keyCode != KeyEvent.KEYCODE_MENU
                    && keyCode != KeyEvent.KEYCODE_HOME)
        ) {
            // This runs when mapInputPref15 is off, or when the key is MENU or HOME. The event
            // then goes straight to platform dispatch and skips the map key actions and the MENU
            // and SEARCH handling below.
            return super.dispatchKeyEvent(event)
        }
        // dispatch key event to override actions
        if (!handleMapKeyEvent(this, event, LocusUtils.getMapContent())) {
            if (KeyEvent.KEYCODE_MENU == keyCode) {
                // Only the release of MENU acts. The MENU press falls through to return true, so
                // it is consumed without effect.
                if (KeyEvent.ACTION_UP == event.action) {
                    // While the drawer is open, releasing MENU closes it instead of running the
                    // action.
                    if (isDrawerOpen()) {
                        closeDrawerIfOpen()
                        return true
                    }
                    val map = this as MainActivityMap
                    // Runs the registered action 10806L with SCREEN_MAIN as its source.
                    ActionRegistry2.executeAction(
                        10806L, map,
                        null, ActionSource.SCREEN_MAIN)
                    return true
                }
            } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
                if (KeyEvent.ACTION_DOWN == event.action) {
                    // Cache value repeatCount for usage in KeyEvent.ACTION_UP branch below
                    keyRepeatCount = event.repeatCount
                    // This method needs to return true on KeyEvent.ACTION_DOWN to receive
                    // further messages with KeyEvent.ACTION_UP or KeyEvent.ACTION_MULTIPLE
                    return true
                } else if (KeyEvent.ACTION_UP == event.action && keyRepeatCount < 2) {
                    ActionRegistry2.executeAction(
                        10006L, this, null, ActionSource.KEY_EVENT)
                }
            } else {
                // Keys other than MENU and SEARCH that no map override used go to the default
                // dispatch.
                return super.dispatchKeyEvent(event)
            }
        }
        // Consumed: either a map override took the key, or it was MENU or SEARCH.
        return true
    }

    /**
     * Returns true whenever the drawer was ready and open, whether it popped a panel or closed the
     * drawer. Exceptions are logged and return false, so the caller may handle the back press
     * itself.
     */
    override fun tryCloseSidePanel(): Boolean {
        try {
            if (isDrawerReady && isDrawerOpen()) {
                // The pop is immediate, so the isPanelVisible check below already sees the
                // fragments left after it. The drawer closes only when no tracked panel fragment
                // remains.
                if (supportFragmentManager.popBackStackImmediate()) {
                    isPanelVisible()
                    if (!isPanelVisible()) {
                        closeDrawerIfOpen()
                    }
                } else {
                    // With nothing on the back stack to pop, the drawer is closed directly.
                    closeDrawerIfOpen()
                }
                return true
            }
        } catch (e: Exception) {
            Logger.logError(e, "handleSlidingMenuKeyBack()")
        }
        return false
    }

    override fun showSidePanel(
        fragmentClass: Class<*>,
        arguments: Bundle?,
        addBackStack: Boolean
    ) {
        // Requires initializeSidePanel to have run, which onCreate does. An earlier call only logs
        // a warning and shows nothing.
        if (!isDrawerReady) {
            Logger.logWarning(
                "showSidePanel($fragmentClass), menu not ready, call 'initializeSidePanel()' in onCreate()"
            )
            return
        }
        try {
            // Flag 0 pops the entries above the one named after the class and keeps that entry on
            // top. A true result means the panel was already on the back stack and is now shown
            // again.
            var contentFragmentFound =
                supportFragmentManager.popBackStackImmediate(fragmentClass.name, 0)
            // When the class is not on the back stack but the drawer holds exactly one child, the
            // fragment tagged with the class name is reused. finalUpdate is false there, so its
            // existing arguments are kept.
            if (!contentFragmentFound && drawerContent!!.childCount == 1) {
                val existingFragment =
                    supportFragmentManager.findFragmentByTag(fragmentClass.name)
                if (existingFragment != null && existingFragment.javaClass == fragmentClass) {
                    showPanelFragment(existingFragment, arguments, addBackStack, false)
                    contentFragmentFound = true
                }
            }
            if (!contentFragmentFound) {
                // newInstance needs a public no-argument constructor. A failure is caught below,
                // and the drawer is closed.
                val fragment = fragmentClass.newInstance() as Fragment
                showPanelFragment(fragment, arguments, addBackStack, true)
            }
        } catch (e: Exception) {
            // Any failure closes the drawer, so it does not stay open empty or half updated.
            closeDrawerIfOpen()
            Logger.logError(e, "showSlidingPanel()")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val startupLog = TimingLogs.DEFAULT
        startupLog.logElapsed(startupLog.elapsedMillis(), "MainActivity, onCreate($savedInstanceState)")
        // Set before super.onCreate, so it is already true even when this method returns early
        // below.
        AppRuntime.mainActivityCreated = true
        super.onCreate(savedInstanceState)
        // --- first if there is no root move pending
        val movePending = RootMoveActions.rootMoveInProgress
        // A root move pending from an earlier run is checked before any layout is made.
        if (movePending.currentValue as Boolean) {
            val from = File(RootMoveActions.rootMoveSource.currentValue as String)
            RootDir(from)
            val to = File(RootMoveActions.rootMoveTarget.currentValue as String)
            RootDir(to)

            // If the source is invalid, a warning is shown and the pending flag is cleared. If the
            // target is invalid, a warning is shown but the flag stays set, so the next start
            // checks again. If both are valid, the file manager resumes the move and this activity
            // finishes.
            if (!FileUtils.isValidDirectory(from)) {
                val msg = "T:Problem with restoring of move from the source: $from"
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                toast.text = msg
                toast.show(0L)
                movePending.setValueWithDefaults(false)
            } else if (!FileUtils.isValidDirectory(to)) {
                val msg = "T:Problem with restoring of move to the target: $to"
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                toast.text = msg
                toast.show(0L)
            } else {
                val fileManager = Intent(this, FileManagerActivity::class.java)
                fileManager.putExtra("restoreMoveRoot", true)
                // A negative request code makes this behave like startActivity, so no result comes
                // back. The return that follows leaves mapView and featureManager unset.
                startActivityForResult(fileManager, -1, null)
                finish()
                return
            }
        }
        // let's test if there are items to migrate
        if (StartupState.getPendingItems().isNotEmpty()) {
            // we have to change activity to allow something
            val startIntent = Intent(intent)
            // A copy of the incoming intent keeps its extras and action when it is sent on to
            // StartScreen.
            startIntent.setClass(this, StartScreen::class.java)
            startActivity(startIntent)
            finish()
            return
        }
        // The launch count goes up only on a fresh creation, not on re-creation from saved state.
        // For example, a stored count of 4 becomes 5.
        if (savedInstanceState == null) {
            AppPrefs2.getLaunchCount().setValueWithDefaults(
                (AppPrefs2.getLaunchCount().currentValue as Int) + 1)
        }
        AppContextHolder.updateCurrentActivity(this)
        // the map screen is the fallback context of imports and dialogs started outside any screen
        AppContextHolder._fallbackActivity = this
        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why the launcher is set up here.
        InAppUpdateNotifier.resultLauncher =
            registerForActivityResult(PickerContract(14), MultiActionHandler(16))
        notificationViewModel = ViewModelProvider(this, NotificationViewModelFactory(this))[NotificationViewModel::class.java]
        startupLog.logElapsed(startupLog.elapsedMillis(), "eventCreateLayout() - start")
        featureManager =
            FeatureManager(this, this)
        // init content
        setContentView(
            if (!(AppPrefs.drawerOnRight().currentValue as Boolean)) R.layout.main_activity_v1
            else R.layout.main_activity_v2)
        // ADJUST_PAN shifts the window for the soft keyboard instead of resizing it, so the map
        // view keeps its size.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mapView = findViewById<MapScreenView>(R.id.ma_map_screen)!!
        val map = this as MainActivityMap
        mapView.mapActionHandler = MapTapListener(map)

        // create all features
        val features = ArrayList<Feature>()
        val featureActivity = featureManager.activity as MainActivityMap
        features.add(MainRightPanel(featureActivity))
        features.add(NavigationPanel(featureActivity))
        features.add(NavGpsWaitingPanel(featureActivity))
        features.add(MainMapPanel(featureActivity))
        features.add(BottomBarPanel(featureActivity))
        features.add(LeftButtonsPanel(featureActivity))
        features.add(MapPanelFragment(featureActivity))
        features.add(PointGuidePanel(featureActivity))
        features.add(ZenvaRioPanel(featureActivity))
        features.add(RadarThreatsPanel(featureActivity))
        features.add(ZoomButtonsPanel(featureActivity))
        features.add(MiscButton(featureActivity))
        features.add(TrackRecordButton(featureActivity))
        features.add(ScaleViewController(featureActivity))
        features.add(AttributionButtonController(featureActivity))
        features.add(ScreenLockFeature(featureActivity))
        features.add(MapPanelController(featureActivity))
        features.add(LiveTrackingChatPanel(featureActivity))
        features.add(StatusFeature(featureActivity))
        // The list is assigned before any feature is initialised. Each feature is added as an
        // observer of its activity's lifecycle and then initialised, in list order.
        featureManager.features = features
        for (feature in features) {
            feature.activity.lifecycle.addObserver(feature)
            feature.initialize()
        }
        // set initial visibility of features
        for (feature in featureManager.features) {
            // Features whose config id is -1 get no show or hide call and stay in the state
            // initialize left them.
            if (feature.config.id == -1) {
                continue
            }
            if (feature.config.visibility == FeatureVisibility.HIDDEN) {
                feature.hide(null)
                continue
            }
            // When mapInputPref19 is off, only features marked VISIBLE are shown. When it is on,
            // every feature not marked HIDDEN is shown.
            if (!((PrefsExpert.mapInputPref19.value as PrefBoolean).currentValue as Boolean)
                && feature.config.visibility != FeatureVisibility.VISIBLE
            ) {
                feature.hide(null)
                continue
            }
            feature.show(null)
        }
        // Called once after all show and hide calls. onResume calls it again.
        featureManager.updateFeatures()
        // load side panel fragment
        initializeSidePanel()
        // set menu listener
        drawerLayout!!.drawerListeners.clear()
        if (isDrawerReady) {
            // Locked closed, the drawer cannot be swiped open, but openDrawer in showPanelFragment
            // can still open it from code.
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        drawerLayout!!.setDrawerListener(
            SideMenuListener(this, 3))
        // showPanelFragment dereferences panelTags with !!, so it must not be called before this
        // line.
        panelTags = ArrayList()
        isContentReady = true

        //========================
        val drawerLayout = findViewById<View>(R.id.drawer_layout)

        // dashboard containers
        val dashboard = map.dashboardController
        // Inserted top and top are optional and are only wired when the layout contains them.
        // Bottom and inserted bottom use !!, so a layout without them throws here. Each container
        // gets a layout callback with position index 0 to 3 and a visibility tracker.
        dashboard.activity = map
        val dashboardLayout: LinearLayout? = map.findViewById(R.id.ma_dashboard)
        dashboard.container = dashboardLayout
        if (dashboardLayout != null) {
            dashboardLayout.trackVisibility(InsetsConsumer(5))
        }
        val insertedTop: LinearLayout? = map.findViewById(R.id.ll_dashboard_inserted_top)
        if (insertedTop != null) {
            insertedTop.doOnLayout { DashboardLayoutCallback(insertedTop, 0).invoke() }
        }
        dashboard.insertedTop = insertedTop
        if (insertedTop != null) {
            insertedTop.trackVisibility(InsetsConsumer(6))
        }
        val top: LinearLayout? = map.findViewById(R.id.ll_dashboard_top)
        if (top != null) {
            top.doOnLayout { DashboardLayoutCallback(top, 1).invoke() }
        }
        dashboard.top = top
        if (top != null) {
            top.trackVisibility(InsetsConsumer(7))
        }
        val bottom = map.findViewById<LinearLayout>(R.id.ll_dashboard_bottom)!!
        bottom.doOnLayout { DashboardLayoutCallback(bottom, 2).invoke() }
        dashboard.bottom = bottom
        bottom.trackVisibility(InsetsConsumer(8))
        val insertedBottom = map.findViewById<LinearLayout>(R.id.ll_dashboard_inserted_bottom)!!
        insertedBottom.doOnLayout { DashboardLayoutCallback(insertedBottom, 3).invoke() }
        dashboard.insertedBottom = insertedBottom
        insertedBottom.trackVisibility(InsetsConsumer(9))

        val direction =
            if (!(AppPrefs.drawerOnRight().currentValue as Boolean)) LayoutDirection.Ltr
            else LayoutDirection.Rtl
        // The lookup runs on the local drawerLayout View declared above, which hides the property
        // of the same name.
        map.cooLayoutContainer =
            drawerLayout!!.findViewById<CoordinatorLayout>(R.id.coordinator_layout_container)!!
        val mainLayout = map.findViewById<ConstraintLayout>(R.id.constraint_layout_main)!!
        mainLayout.trackVisibility(MapOverlayContent(map, direction))
        // The collection lives in the lifecycle coroutine scope and is cancelled when the activity
        // is destroyed. transformLatest cancels the running transform as soon as a newer value
        // arrives.
        flow(MapFlowProducer(map, null, 19))
            .transformLatest(ValueTransform(3, 1, null))
            .onEach(FlowAction(2, 3, null))
            .launchIn(map.lifecycle.coroutineScope)
        val mapContent = map.mapView.mapContent
        mapContent.mainActivity = map

        // content displayed above the map
        val aboveMap = map.findViewById<ComposeView>(R.id.item_above_map)!!
        aboveMap.setTag(R.id.consume_window_insets_tag, false)
        aboveMap.setContent { ComposableLambdaFactory.instance(MapOverlayContent(map, 2), true, 891059476).invoke(currentComposer, 0) }
        // Padding values from the view model are collected for as long as the lifecycle scope
        // exists and are applied to mainLayout in the chosen layout direction.
        map.getViewModel().padding
            .onEach(SwitchSuspendLambda(mainLayout, direction, map, null, 13) as suspend (Any?) -> Unit)
            .launchIn(map.lifecycle.coroutineScope)

        val doneLog = TimingLogs.DEFAULT
        doneLog.logElapsed(doneLog.elapsedMillis(), "MainActivity, onCreate(), done")
        lifecycle.addObserver(ActivityEventObserver(this, 1))
        // Registered last, once features, panelTags and the drawer exist.
        supportFragmentManager.addOnBackStackChangedListener(BackStackListener(this))
    }

    override fun onDestroy() {
        // Cleared first, so isActive reports false while teardown runs.
        isContentReady = false
        ActionRegistry.d()
        // turn off others
        synchronized(SensorWatchdog.lock) {
            SensorWatchdog.instance?.stop()
            SensorWatchdog.instance = null
        }
        if (LocusUtils.isMapStateInitialized()) {
            val llu =
                LocusUtils.getMapContent()
            // mapView is checked because onCreate may have returned before assigning it.
            if (::mapView.isInitialized) {
                mapView.removeAllViews()
            }
            llu.destroyMapContent2()
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventLifecycle: ActivityEvent) {
        // On INITIALIZED_TERTIARY, the actions in the current intent are started. The used flag
        // set in startActionIntent stops the same intent from running twice. Every lifecycle event
        // refreshes the map padding.
        if (eventLifecycle.state == AppLifecycleState.INITIALIZED_TERTIARY) {
            // start action intent
            startActionIntent(intent)
        }
        updateMapPadding()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventMessage) {
        // Any EventMessage refreshes the fragments and closes the drawer.
        updateFragments()
        closeDrawerIfOpen()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(taskState: TaskHolder) {
        val task = taskState.task
        if (task is TaskAction) {
            val action = task.action
            if (action is ActionDownloadHgt) {
                // Only a successful ActionDownloadHgt task acts, and only when the
                // hgtRefreshAfterDownload pref is enabled. The elevation cache is cleared before
                // the refresh, so the refresh does not reuse cached elevation values.
                if (task.state === TaskState.FINISHED_SUCCESS) {
                    if (PrefsExpert.hgtRefreshAfterDownload.isEnabled()) {
                        LocusUtils.getMapContent().clearElevationCache()
                        LocusUtils.getMapContent().refreshMap()
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent lets the onEvent path read this intent later. If startup is not ready yet, the
        // intent waits for the INITIALIZED_TERTIARY event instead of running here.
        setIntent(intent)
        // try to start intent
        if (StartupChecks.isReady()) {
            startActionIntent(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val featureManager =
            featureManager
        for (feature in featureManager.features) {
            // features do not handle menu items
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val featureManager =
            featureManager
        for (feature in featureManager.features) {
            // features do not modify the menu
        }
        if (!super.onPrepareOptionsMenu(menu)) {
            return false
        }
        return true
    }

    override fun onRestoreInstanceState(inState: Bundle) {
        super.onRestoreInstanceState(inState)
        // Restore all features
        if (AppContextHolder.app.startupJitter == inState.getDouble("appId")) {
            val featureManager =
                featureManager
            for (feature in featureManager.features) {
                feature.restoreState(inState)
            }
        }
    }

    override fun onResume() {
        // Start time used to log how long onResume took.
        val eventTime = System.currentTimeMillis()
        super.onResume()
        // start global key watcher
        ActionRegistry2.startKeyWatcher()
        // Volume keys now adjust the stream type used by SoundPlayer.
        volumeControlStream = SoundPlayer.getStreamType()

        LocusUtils.getMapContent().onResume(mapView, null)
        (AppPrefs2.lastResumeTime.value as PrefLong).setValueWithDefaults(System.currentTimeMillis())

        // start watching sensors
        if (Prefs.screenOnOff.getWaveMode() != 0 && SensorWatchdog.instance == null) {
            synchronized(SensorWatchdog.lock) {
                if (SensorWatchdog.instance == null) {
                    SensorWatchdog.instance = SensorWatchdog()
                }
            }
        }
        val map = this as MainActivityMap
        EventBus.getDefault().post(ResumeEvent())

        DashboardSettings.getInstance().refresh()

        val buttonState = XcUtils.getButtonState()
        // An optimized button state has its flag and events cleared. The optimization question
        // dialog is then shown only if KEY_B_NOTIFY_OPTIMIZATION_ENABLED and
        // MainActivityMap.sEnabled are both true.
        if (buttonState != null && buttonState.optimized) {
            val currentState = XcUtils.getButtonState()
            if (currentState != null) {
                currentState.optimized = false
                currentState.events.clear()
            }

            // test if there is enabled new map optimization
            if ((PaidStorage.sec.getPref(true, "KEY_B_NOTIFY_OPTIMIZATION_ENABLED") as Boolean)
                && MainActivityMap.sEnabled
            ) {
                // ask if user wants to optimize his map
                DialogBuilder.show(DialogBuilder(map, DialogType.QUESTION,
                    LambdaDispatcher(map, 21)))
            }
        }
        featureManager.updateFeatures()
        val resumeLog = TimingLogs.DEFAULT
        resumeLog.logElapsed(resumeLog.elapsedMillis(),
            "MainActivity, onResume(), done in " + (System.currentTimeMillis() - eventTime))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the value onRestoreInstanceState compares against, then lets each feature write
        // into the same bundle.
        outState.putDouble("appId", AppContextHolder.app.startupJitter)
        val featureManager =
            featureManager
        for (feature in featureManager.features) {
            feature.saveState(outState)
        }
    }

    override fun onStart() {
        val eventTime = System.currentTimeMillis()
        super.onStart()
        // The map content gets the same view in onStart, onResume and onStop.
        LocusUtils.getMapContent().onStart(mapView, null, null)
        ViewUtils.onStart(this)
        val startLog = TimingLogs.DEFAULT
        startLog.logElapsed(startLog.elapsedMillis(),
            "MainActivity, onStart(), done in " + (System.currentTimeMillis() - eventTime))
    }

    override fun onStop() {
        super.onStop()
        LocusUtils.getMapContent().onStop(mapView, null)
        // The map item cache is flushed each time the screen stops.
        MapItemCache.flush()
    }

    abstract fun setupScreen()

    // - - - - - - -

    /**
     * If the intent was not used yet, execute the actions it requests.
     */
    fun startActionIntent(intent: Intent) {
        // The used extra is set on the Intent object itself, so onNewIntent and the lifecycle
        // event cannot both run the same intent.
        if (!intent.getBooleanExtra("used", false)) {
            intent.putExtra("used", true)
            IntentApiHelper.handleIntent(this, intent)
            val delay = intent.getLongExtra("KEY_L_ACTION_AFTER_START_DELAY", 0L)
            val actionId = intent.getLongExtra("KEY_L_ACTION_AFTER_START", 0L)
            val actionId2 = intent.getStringExtra("KEY_L_ACTION_AFTER_START_2")
            val handler: Handler = mainHandler
            // Both actions are posted to mainHandler with the same delay in milliseconds and can
            // both run. For example, actionId 12 with delay 500 runs 500 ms later. A missing
            // action id reads as 0 and is skipped, and a negative delay skips both actions.
            if (actionId > 0 && delay >= 0) {
                handler.postDelayed(DelayedActionRunnable(this, actionId, intent, 3), delay)
            }
            if (actionId2 != null && delay >= 0) {
                handler.postDelayed(
                    ActionTask(28, this, actionId2), delay)
            }
        }
    }

    /**
     * Check if there is a Panel that is visible
     * @return true if some panel is visible
     */
    fun isPanelVisible(): Boolean {
        // Returns false while panelTags is null or empty, for example before onCreate creates it.
        // Otherwise it returns true as soon as any recorded tag names a fragment the manager still
        // holds.
        if (panelTags == null || panelTags!!.size == 0) return false
        for (panelTag in panelTags!!) {
            if (panelTags != null && panelTags!!.size != 0) {
                for (tag in panelTags!!) {
                    if (tag == panelTag) {
                        if (supportFragmentManager.findFragmentByTag(tag) != null) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     *
     * @return true if the activity is not finishing and its content is ready
     */
    fun isActive(): Boolean {
        return !isFinishing && isContentReady
    }

    /**
     * Method specially created for internal purpose. Allow call to 'showSidePanel' method even
     * when activity resumes and some onActivityResult() method is called and is waiting for.
     *
     * @param fragment
     * @param extras
     * @param allowSwitch
     */
    fun showPanelFragment(
        fragment: Fragment,
        extras: Bundle?,
        allowSwitch: Boolean,
        finalUpdate: Boolean
    ) {
        var extras: Bundle? = extras
        // A null extras becomes an empty Bundle. It is only set on the fragment when finalUpdate
        // is true, which is the case for newly created fragments; reused ones keep their
        // arguments.
        if (extras == null) {
            extras = Bundle()
        }
        val ft = supportFragmentManager.beginTransaction()
        // The panel transition animation is applied only when the drawer is already open. Opening
        // the drawer itself shows the panel without it.
        if (isDrawerOpen()) {
            PanelAnimations.apply(ft)
        }
        if (finalUpdate) fragment.arguments = extras
        // The tag and the back stack name are both the class name. showSidePanel looks the
        // fragment up with findFragmentByTag and popBackStackImmediate using that name.
        ft.replace(drawerContent!!.id, fragment, fragment.javaClass.name)
        if (allowSwitch) {
            ft.addToBackStack(fragment.javaClass.name)
        }
        // The commit is allowed after onSaveInstanceState, for example while an activity result is
        // being delivered. The change can then be lost if the saved state is later restored.
        ft.commitAllowingStateLoss()
        if (!isDrawerOpen()) {
            openDrawer()
        }
        // A class name is added once. It is not removed here, even after its fragment is popped.
        if (!panelTags!!.contains(fragment.javaClass.name)) panelTags!!.add(
            fragment.javaClass.name)
    }

    fun updateMapPadding() {
        // Creates the shared TaskQueue on first use. The check is repeated under TaskQueue.lock,
        // so concurrent callers end up with a single instance.
        if (TaskQueue.instance == null) {
            synchronized(TaskQueue.lock) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = TaskQueue()
                }
            }
        }
        val queue = TaskQueue.instance!!
        val size = queue.tasks.size
        val view = mapView
        // Any queued task sets the bottom padding to DisplayUtils.getDpPixels(64f) truncated to
        // Int. An empty queue sets it to 0.
        if (size > 0) {
            view.mapPadding.bottom = DisplayUtils.getDpPixels(64.0f).toInt()
            return
        }
        view.mapPadding.bottom = 0
    }
}
