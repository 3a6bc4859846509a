package com.dradenia.locus.basic.features.mainActivity

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import app.base2.MainActivityBase
import app.bottomsheet.BaseSheetController
import app.bottomsheet.SheetStateSource
import dagger.hilt.internal.GeneratedComponentManager
import app.components.ComponentProviderHolder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import app.ar.compass.SwitchSuspendLambda
import org.greenrobot.eventbus.Subscribe
import app.events3.EventMessage
import app.events3.StickyMapEvent
import app.handler.ActivityHandler
import sheets.BottomSheetHelper
import app.map.dashboard.DashboardSelectionViewModel
import app.map.action.Enableable
import app.map.MapTapListener
import app.map.action.MapContent
import app.prefs.AppPrefs
import app.search5.QueryResults
import app.ui.pages.PageHolder
import androidx.compose.foundation.layout.PaddingValues
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import androidx.compose.foundation.layout.BoxScope
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as ViewModelFactories
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import com.dradenia.kmp.logger.logW
import com.dradenia.kmp.logger.Logger
import com.dradenia.locus.settings.AppSettings
import app.search5.AboveMapSearchRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import app.map.dashboard.MapSuspendAction
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import org.greenrobot.eventbus.ThreadMode

class MainActivityMap : MainActivityBase(),
    SheetStateSource,
    Enableable,
    GeneratedComponentManager<Any> {

    // generated component
    override fun generatedComponent(): Any {
        return getComponent().generatedComponent()
    }

    var pendingRestore: Boolean = false

    // set once the Hilt members are injected (activities.ActivityInjector kind 25 checks and sets it)
    @JvmField
    var injected: Boolean = false

    // main-thread handler bound to this activity (created in init)
    var activityHandler: ActivityHandler? = null

    // counter kept with the handler (reset in init)
    var handlerCounter: Int = 0

    // dashboard containers of the screen (MainActivityBase sets them up in onCreate)
    val dashboardController = MainActivityDashboard()

    // the same dashboard containers, as the dashboard actions name them
    val stateHolder3: MainActivityDashboard get() = dashboardController

    // ViewModel for the MainActivityMap
    // The delegate's own getter would take the JVM name of getViewModel() below (a platform
    // declaration clash), so it gets another one.
    @get:JvmName("viewModelDelegate")
    private val viewModel: DashboardSelectionViewModel by viewModels()

    // coordinator layout attached to the dashboard
    lateinit var cooLayoutContainer: CoordinatorLayout

    // current opened and visible sheet container
    private val containerState = MutableStateFlow<BaseSheetController?>(null)

    // last value computed in 'state2'
    val lastStateValue = MutableStateFlow<Int?>(null)

    // lazy reference to the root view of the activity, initialized when the view is found by its ID
    val rootView by lazy {  findViewById<ViewGroup>(android.R.id.content)!! }

    // lazy reference to the content of the main map view (the map the search sheet works with)
    val mapSource: MapContent by lazy { mapView.getMapContent() }

    // lazy reference to the map action controller
    val mapActionController: MapTapListener by lazy { MapTapListener(this) }

    init {
        activityHandler = ActivityHandler(this)
        injected = false
        handlerCounter = 0

        // Creates the component holder as soon as a context is available rather than on first use.
        addOnContextAvailableListener {
            generatedComponent()
        }
    }


    @Composable
    fun Content(
        dashboard: BoxScope,
        brandIdentifier: PaddingValues
    ) {
        val layoutDirection = LocalLayoutDirection.current
        // The effect restarts only when brandIdentifier or the layout direction changes. A new
        // 'dashboard' alone does not restart it.
        LaunchedEffect(brandIdentifier, layoutDirection) {
            (SwitchSuspendLambda(this@MainActivityMap, dashboard, layoutDirection, brandIdentifier, null, 12) as suspend CoroutineScope.() -> Unit).invoke(this)
        }
    }

    // component holder, created lazily in getComponent()
    @Volatile
    private var component: ComponentProviderHolder? = null
    private val lock = Any()

    fun getComponent(): ComponentProviderHolder {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = ComponentProviderHolder(this)
                }
            }
        }
        return component!!
    }

    /**
     * Get list of all item visibility containers.
     * @return list of all item visibility containers.
     */
    fun getAllItemsContainers2(): ArrayList<BaseSheetController> {
        val l = arrayListOf<BaseSheetController>()
        // Before cooLayoutContainer is assigned, this logs a warning and returns an empty list.
        if (::cooLayoutContainer.isInitialized) {
            ViewUtils.traverseViews(cooLayoutContainer) {
                (it.tag as? BaseSheetController)?.let { c -> l.add(c) }
            }
            return l
        }
        Logger.w("getAllItemsContainers(), but 'cooLayoutContainer' not yet initialized")
        return l
    }

    /**
     * Find search view in MainActivity if exists.
     * @return reference to the only search view, or null if there is none or more than one.
     */
    fun findSearchView(): LoSearchAboveMapView? {
        // Only direct children of the content view are checked. The result is null both when no
        // search view exists and when more than one does.
        return rootView.children
            .filterIsInstance<LoSearchAboveMapView>()
            .singleOrNull()
    }

    /**
     * View model for MainActivity.
     * @return View model for MainActivity.
     */
    fun getViewModel(): DashboardSelectionViewModel {
        return viewModel
    }

    fun showAboveMapSearch(request: AboveMapSearchRequest) {
        lifecycleScope.launch {
            getViewModel().searchSource.emit(request)
        }
    }

    override val drawerGravity: Int get() {
        // The preference value is cast to Boolean; any other type throws ClassCastException.
        return if (AppPrefs.drawerOnRight().value as Boolean) Gravity.RIGHT else Gravity.LEFT
    }

    fun getRightHandSideState(): Flow<Boolean> {
        // Any emission from the five flows recomputes isEnabled2; their values are ignored.
        // Emissions from lastStateValue and mapState also invalidate the options menu.
        return combine(
            containerState,
            lastStateValue.transformLatest<Int?, Any?> { MapSuspendAction(0, this@MainActivityMap).invoke(this, it) },
            lastStateValue.onEach { invalidateOptionsMenu() },
            getViewModel().panelState,
            getViewModel().panelState.onEach { invalidateOptionsMenu() },
        ) { _, _, _, _, _ ->
            isEnabled2()
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return ViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    /**
     * Clear the selected item and hide all opened containers.
     * @return true if anything was closed
     */
    override fun isVisible(): Boolean {
        // get all containers
        val visibleContainers = getAllItemsContainers2()

        // clear selected item
        var isEnabled: Boolean
        // Despite the name, this clears the selection and hides open containers. It returns true
        // if either changed anything.
        if (getViewModel().panelState.value != null) {
            getViewModel().panelState.value = null
            isEnabled = true
        } else {
            isEnabled = false
        }

        // close all containers
        visibleContainers.forEach {
            // Only containers not already hidden are hidden and counted as a change.
            if ((it.behaviorWrapper.b as BottomSheetBehavior<*>).state != BottomSheetBehavior.STATE_HIDDEN) {
                it.hide()
                isEnabled = true
            }
        }

        // The menu is invalidated 250 ms later, whether or not anything was closed.
        ViewUtils.runOnMainThreadDelayed(250L) {
            invalidateOptionsMenu()
        }

        // update state
        return isEnabled
    }

    override fun createDisabledFlow(): Flow<Boolean> {
        // Emits the inverse of isEnabled2 on every settings change and every map state change.
        return combine(
            AppSettings.getCurrent().changes,
            getViewModel().panelState.map { isEnabled2() },
        ) { _, enabled ->
            !enabled
        }
    }

    /**
     * get analytics params for segment
     * @return Analytics params for segment
     */
    override fun getState(): AnalyticsParams {
        // Names the analytics screen by selection type. No selection, or any other type, gives
        // "Main map".
        val keyParam = when (getViewModel().panelState.value as GeoData?) {
            is Point -> "Point"
            is Track -> "Track"
            else -> "Main map"
        }
        return AnalyticsParams(
            keyParam,
            "MainActivityMap",
            null,
            null,
        )
    }

    override fun getState2(): Int
        {
            // Reading state2 has side effects. It clears the selection and hides open containers,
            // then stores the value in lastStateValue. The getRightHandSideState flow sees that
            // value and invalidates the options menu.
            isVisible()
            val value = BottomSheetHelper.attachContainer(PageHolder(this), null)
            lastStateValue.value = value
            return value
        }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        getComponent().onActivityCreated()

        // show the search requested above the map (showAboveMapSearch) as a view over the
        // content; the view clears the request itself once it is removed
        lifecycleScope.launch {
            getViewModel().searchSource.collect { request ->
                if (request != null && findSearchView() == null) {
                    rootView.addView(
                        LoSearchAboveMapView(this@MainActivityMap, request as AboveMapSearchRequest),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getComponent().onActivityDestroyed()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: StickyMapEvent) {
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventMessage) {
        // hide opened containers and selection on any event
        isVisible()

        super.onEvent(event)
    }

    override fun onRestoreInstanceState(
        savedInstanceState: Bundle
    ) {
        // check if there is an open search view and restore it
        if (savedInstanceState.getBoolean("is_losearch_above_map_view_visible")) {
            showAboveMapSearch(QueryResults("", null))
        }

        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(
        outState: Bundle
    ) {
        outState.putBoolean("is_losearch_above_map_view_visible", findSearchView() != null)
        super.onSaveInstanceState(outState)
    }

    override fun isEnabled2(): Boolean {
        // Counts only containers not hidden. So this is true only when no container under
        // cooLayoutContainer is open and nothing is selected.
        val isVisible = getAllItemsContainers2().none {
            (it.behaviorWrapper.b as BottomSheetBehavior<*>).state != BottomSheetBehavior.STATE_HIDDEN
        } && getViewModel().panelState.value == null
        return isVisible
    }

    override fun setupScreen() {
        refreshFragmentByTag("TAG_DIALOG_MAIN_MENU")
        refreshFragmentByTag("TAG_DIALOG_ALL_FUNCTIONS")
    }

    companion object {

        @JvmField
        var sEnabled = true

    }
}
