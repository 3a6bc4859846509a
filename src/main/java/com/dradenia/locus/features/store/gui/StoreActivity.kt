package com.dradenia.locus.features.store.gui

import android.os.Bundle
import android.widget.FrameLayout

import androidx.activity.viewModels
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

import app.account2.UserManager2

import accountui.AccountFragment

import actions.ActionItem

import app.activity2.BaseActivity

import app.ui4.AnalyticsParams
import app.ui4.ViewUtils

import category.StoreCategory

import dialogs.showAsDialog
import dialogs.showDialog

import app.locus.util2.FeatureFlags
import app.actions4.IntentTaskHandler

import flows.launchWithLifecycle

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

import app.storeitems.LoadingSwitcher

import app.drawer.DrawerListener
import app.dialog.NavigationSource

import app.context.ResourceUtils

import rj0.InjectedActivityComponentManager

import app.store.ui.StoreDetailState
import app.store.ui.StoreScreenType

import app.store.StoreMapFragment

import app.store.ui2.StoreScreenFragment
import app.store.ui2.StoreSearchFragment
import app.store.ui2.StoreViewModel

import dagger.hilt.internal.GeneratedComponentManager

import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration

import extensions.setFadeAnimators

import views.hideView
import views.setupFullScreenWindow
import views.trackVisibility

import weltatra.android.locus.R

/**
 * Activity able to manage content of "store".
 */
class StoreActivity: BaseActivity(), GeneratedComponentManager<Any> {

    /** Java generated container. */
    @Volatile
    private var component: InjectedActivityComponentManager? = null

    /** Lock guarding creation of the generated container */
    private val lock = Any()

    /**
     * Get generated container for this activity.
     */
    override fun generatedComponent(): Any {
        return getOrCreateComponent().generatedComponent()
    }

    /** One-time flag set once the context becomes available */
    @JvmField
    var injected = false

    init {
        // The injected flag makes the container request run only on the first callback, even if the
        // listener fires again.
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                generatedComponent()
            }
        }
    }

    lateinit var collapsingToolbar: CollapsingToolbarLayout

    private lateinit var topAppBar: ComposeView

    private lateinit var expandedTopAppBar: ComposeView

    lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * Return a name of tag used for search fragment
     */
    val searchFragmentTag = "TAG_SEARCH_FRAGMENT"

    /**
     * Basic store view model
     */
    val viewModel: StoreViewModel by viewModels()

    /**
     * Overlay top app bar data (includes message and close callback)
     * (from its callers: a message, an [ActionItem], or an item's header image, a
     * header.HeaderImageState that StoreItemDetailFragment presets; the top bar draws either)
     */
    val overlayState = MutableStateFlow<Any?>(null)

    /**
     * "quick" button on bottom right of screen
     */
    private val quickButton: Lazy<FloatingActionButton> = lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.fab_quick_button)
    }

    /**
     * The "quick" button ([quickButton]), under the name the store screens use for it.
     */
    val fabButton: FloatingActionButton
        get() = quickButton.value

    /**
     * Container for the store fragments.
     */
    private val fragmentContainer: Lazy<FrameLayout> = lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.frame_layout)
    }

    /**
     * Get or create java generated container.
     */
    fun getOrCreateComponent(): InjectedActivityComponentManager {
        // Double-checked creation. The field is @Volatile, so a thread that sees it non-null also
        // sees the finished container. The lock makes sure only one component manager is ever built for this
        // activity.
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = InjectedActivityComponentManager(this)
                }
            }
        }
        // Nothing in this class sets component back to null, so once created, every call returns
        // that same instance.
        return component!!
    }

    /**
     * Setup activity, that is required to before [onCreate] is actually called!
     *
     * @param savedInstanceState bundle
     */
    fun setupBeforeCreate(savedInstanceState: Bundle?) {
        // super.onCreate is called here, not in onCreate, so onCreate must call this first and
        // must not call super itself.
        super.onCreate(savedInstanceState)
        getOrCreateComponent().initSavedStateHandleHolder()
    }

    /**
     * On activity creation, basically inits main view utility calls, etc.
     *
     * @param savedInstanceState bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setupBeforeCreate(savedInstanceState)

        // check if user has right to access Locus Store
        if (!FeatureFlags.isSettingFlag12()) {
            val text = ResourceUtils.getString(R.string.access_to_store_not_possible)
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
            toast.text = text
            toast.show(0L)
            finish()
            return
        }

        setContentView(R.layout.store_screen_main)

        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        collapsingToolbar.trackVisibility {
            updateToolbarScroll()
        }

        // setup top composable title view
        expandedTopAppBar = findViewById(R.id.expanded_top_app_bar)
        expandedTopAppBar.consumeWindowInsets = false
        expandedTopAppBar.setContent { StoreMenuComposable(activity = this) }

        // setup top composable title view
        topAppBar = findViewById(R.id.top_app_bar)
        topAppBar.consumeWindowInsets = false
        topAppBar.setContent {
            HorizontalMenuComposable(
                activity = this,
                overlayState = overlayState
            )
        }

        // clear overlay and hide quick button
        clearOverlayAndHideFab()

        // setup menu
        initializeSidePanel2()
        drawerLayout.setDrawerListener(DrawerListener(this))
        // keep the drawer locked closed
        drawerLayout.setDrawerLockMode(1)

        loadingSwitcher = LoadingSwitcher(this, fragmentContainer.value.id)

        // Runs on every back stack change. When the stack is empty or holds no store fragment,
        // leftover StoreScreenFragments are removed. The removal is committed to run after the
        // listener returns, and it still works after state was saved.
        supportFragmentManager.addOnBackStackChangedListener {
            // we need to make sure, if this back stack was not cleaned,
            // that we don't have in stack any store fragment!
            if (supportFragmentManager.backStackEntryCount == 0 || findTopFragment() == null) {
                supportFragmentManager.fragments.forEach { item ->
                    if (item is StoreScreenFragment) {
                        val fte = supportFragmentManager.beginTransaction()
                        fte.remove(item)
                        // The fragment is told about its removal only after the removal has been
                        // committed.
                        fte.runOnCommit { item.onBackStackLifecycleUpdate() }
                        fte.commitAllowingStateLoss()
                    }
                }
            }

            // Called after every back stack change, not only after the cleanup above.
            viewModel.handleInitialState()
            // the screen now on top is shown again
            findTopFragment()?.onFragmentVisible()
        }

        quickButton.value.setupFullScreenWindow()

        // update toolbar
        viewModel.state.launchWithLifecycle(this) { item ->
            updateToolbarScroll()
            supportActionBar?.title = item.toolbarTitle
        }

        viewModel.actions.launchWithLifecycle(this) { item ->
            handleActionItem(item = item)
        }
    }

    override fun onResume() {
        super.onResume()

        updateToolbarScroll()
    }

    /**
     * We need to control scrollable layouts upon action
     */
    fun updateToolbarScroll() {
        // check if this is a map fragment
        val isMap = supportFragmentManager.findFragmentById(fragmentContainer.value.id) is StoreMapFragment

        // disable/enable scrolling
        val params = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        // Flags of 0 pin the toolbar while the map is shown. Otherwise SCROLL with
        // EXIT_UNTIL_COLLAPSED lets it collapse down to its minimum height.
        if (isMap) {
            params.scrollFlags = 0
        } else {
            params.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
        }
        // The params are assigned back so the changed scroll flags take effect.
        collapsingToolbar.layoutParams = params

        // set app bar expanding mode to initial state
        if (isMap) {
            // we are going to map -> expand toolbar
            (collapsingToolbar.parent as AppBarLayout).setExpanded(true, false)
        }
    }

    /**
     * On activity destroy, we should clean generated container
     */
    override fun onDestroy() {
        super.onDestroy()

        getOrCreateComponent().clearSavedStateHandleHolder()
    }

    /**
     * Show loading state with a message in the main container.
     */
    fun showLoading(message: String) {
        loadingSwitcher.showLoadingState(message, false)
        clearOverlayAndHideFab()
    }

    /**
     * Show result of an action, in the search dialog if it is visible, otherwise in the main container.
     */
    private fun handleActionItem(item: ActionItem) {
        // If the search dialog is showing, it gets the result. The main container and the overlay
        // are left untouched in that case.
        val searchFragment = (supportFragmentManager.findFragmentByTag(searchFragmentTag) as StoreSearchFragment?)
            ?.takeIf { it.isShowing() }
        if (searchFragment != null) {
            searchFragment.loadingSwitcher?.showResult(item)
            return
        }

        loadingSwitcher.showResult(item)
        clearOverlayAndHideFab()
    }

    /**
     * Find fragment that is top in store fragment management system
     */
    fun findTopFragment(): StoreScreenFragment? {
        // Scans from the most recently added fragment backwards. It returns the newest
        // StoreScreenFragment, or null if there is none.
        var index = supportFragmentManager.fragments.lastIndex
        while (index >= 0) {
            when (val item = supportFragmentManager.fragments[index--]) {
                is StoreScreenFragment -> return item
            }
        }
        return null
    }

    /**
     * This function inserts a fragment into the container and adds
     * the transaction to the back stack.
     *
     * @param fragment fragment to add
     * @param viewId id of appropriate fragment type
     */
    fun addFragment(fragment: StoreScreenFragment, viewId: String?) {
        val category = LogCategory.CORE
        // The debug message is only built when the category's minimum level is at most 3.
        if (category.config.minLevel <= 3) {
            (Logger.instance ?: LoggerDefault)
                .debug(Logger.createTag(category, null), "addFragment($fragment, $viewId)", null)
        }

        // search dialog is special
        if (fragment is StoreSearchFragment) {
            // The search fragment is shown as a tagged dialog instead of joining the back stack,
            // so handleActionItem can find it by searchFragmentTag.
            fragment.showDialog(this, searchFragmentTag)
            return
        }

        // check if we have valid initial argument for this fragment
        val viewId2 = fragment.arguments?.getString("viewId")

        // The tag comes from the fragment's own "viewId" argument and may be null. The viewId
        // parameter is only logged.
        supportFragmentManager.commit(allowStateLoss = true) {
            setFadeAnimators()
            add(fragmentContainer.value.id, fragment, viewId2)
            addToBackStack("store")
        }
        // Runs the commit now, so the back stack listener has fired and the fragment is in the
        // container before this method returns.
        supportFragmentManager.executePendingTransactions()
        // Overlay cleanup and the toolbar scroll mode are applied after a 250 ms delay, against
        // the new top fragment.
        ViewUtils.postAction(delay = 250L) {
            clearOverlayAndHideFab()
            updateToolbarScroll()
        }
    }

    override fun handleBackPress2(backSource: NavigationSource): Boolean {
        // if drawer is open, close it and we are done
        if (isDrawerOpen()) {
            closeDrawerIfOpen()
            return true
        }

        // perform back step on the view model
        val vm = viewModel
        val loadJob = vm.loadJob
        // Back during an active load is consumed by cancelling it, unless a parent, map or
        // skeleton screen is loading. In those cases the load is cancelled with false and back
        // handling continues.
        if (loadJob != null && loadJob.isActive) {
            val parent = vm.isParentLoading
            val isMap = vm.currentState?.type == StoreScreenType.MAP
            val isSkeleton = vm.currentState?.type == StoreScreenType.SKELETON
            if (!parent && !isMap && !isSkeleton) {
                val category = LogCategory.CORE
                if (category.config.minLevel <= 3) {
                    (Logger.instance ?: LoggerDefault)
                        .debug(Logger.createTag(category, null), "performBackStep(), handled", null)
                }
                vm.cancelLoading(true)
                return true
            }
            val category = LogCategory.CORE
            if (category.config.minLevel <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.createTag(category, null),
                    "performBackStep(), parent: $parent, map: $isMap, skeleton: $isSkeleton",
                    null
                )
            }
            vm.cancelLoading(false)
        }

        // return to the previous state from history
        if (vm.stateHistory.isNotEmpty()) {
            // Drops the newest history entry. If that entry had search text, the search is run
            // again as a new search. Otherwise the entry that is now last gets loaded, e.g.
            // history [A, B] becomes [A] and A is loaded. If the history becomes empty, no state
            // is reloaded.
            val last = vm.stateHistory[vm.stateHistory.size - 1]
            vm.stateHistory.remove(last)
            if (last.searchText.isNotEmpty()) {
                val text = last.searchText
                vm.isNewSearch = true
                val state = StoreDetailState()
                state.type = StoreScreenType.SEARCH
                state.searchText = text
                vm.pendingState = state
                vm.cancelLoading(false)
                vm.loadPendingState()
            } else if (vm.stateHistory.isNotEmpty()) {
                vm.loadState(vm.stateHistory[vm.stateHistory.size - 1])
            }
        }

        // return from the loading/result view to the content
        if (loadingSwitcher.isLoadingVisible() && supportFragmentManager.backStackEntryCount > 1) {
            loadingSwitcher.postLoadingVisibility(false)
            return true
        }

        // Otherwise defer back button event to parent
        val size = supportFragmentManager.backStackEntryCount
        // The first store entry is never popped. Back at that point closes the activity.
        if (size <= 1) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
            val category = LogCategory.CORE
            if (category.config.minLevel <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.createTag(category, null),
                    "  basic popBackStack, size: $size vs ${supportFragmentManager.backStackEntryCount}",
                    null
                )
            }
        }
        return true
    }

    /**
     * Get overwritten view model provider factory.
     *
     * @return overwritten view model provider factory
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // The app wraps the default factory, so viewModels() is resolved through DefaultViewModelFactories.
        return DefaultViewModelFactories.getActivityFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Store", "StoreActivity", null, null)
    }

    /**
     * Opens account screen.
     */
    fun openAccountScreen() {
        // check if user is logged
        if (UserManager2.getUser2() != null) {
            // open account screen
            IntentTaskHandler.getCategory() as StoreCategory
            AccountFragment().showAsDialog(this)
            return
        }

        // load user profile data
        UserManager2.loadUser(20291)
    }

    override fun createSideMenuFlow(): Flow<ActionItem?> {
        // Exposes overlayState read-only (its messages; a header image is no message).
        return overlayState.map { it as? ActionItem }
    }

    companion object {

        /**
         * Clear currently visible overlay (if is some) and hide FAB button (if is some)
         */
        fun StoreActivity.clearOverlayAndHideFab() {
            // clean potential overlay state
            overlayState.value = null
            quickButton.value.hideView(null)
        }
    }
}
