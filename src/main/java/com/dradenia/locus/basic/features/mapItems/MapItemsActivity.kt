/*
 * Hosts the map items browser. It shows groups and item details as fragments, driven by the
 * FileItem state flow of a MapItemsViewModel. onCreate sets up the toolbar, a LoadingSwitcher
 * bottom panel and the fragment container, then collects mapItemLive. applyViewState turns each
 * state into a loading display, a group or detail fragment, a result message or a warning, and
 * onResume applies it again. Back press walks up through parent items until it reaches the initial
 * file, or aborts an active load. The component manager is created lazily under a lock and follows
 * the activity's create and destroy.
 */
package com.dradenia.locus.basic.features.mapItems

import app.activity2.BaseActivity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import dagger.hilt.internal.GeneratedComponentManager
import app.components.ComponentProviderHolder as ActivityComponentStore
import app.locus.util2.LocusUtils
import extensions.setFadeAnimators
import entries.ItemEntry as MapItem
import entries.FileEntry as MapItemEntry
import entries.FolderEntry as MapItemGroup
import kotlinx.coroutines.launch
import app.manual.ManualLinks.addManualToMenu as addManualMenuItem
import app.geocaching.mapitems.MapItemsActionListener
import app.geocaching.mapitems.MapItemsDetailFragment
import app.geocaching.mapitems.MapItemsGroupFragment
import app.geocaching.mapitems.MapItemsRefresher
import app.geocaching.mapitems.MapItemsViewModel
import weltatra.android.locus.R
import app.storeitems.LoadingSwitcher
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.dialog.LifecycleFragment
import app.dialog.NavigationSource
import app.ui6.AnnotatedText
import app.toast.ToastDuration
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import app.context.ResourceUtils
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import db.isGone as isViewGone
import db.isVisible as isViewVisible
import java.io.File

/**
 * Activity used for displaying groups and item details of map items.
 */
class MapItemsActivity : BaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Volatile so that the unlocked null check in getComponentManager sees a fully assigned value
     * from another thread.
     */
    @Volatile private var componentManager: ActivityComponentStore? = null
    private val lock = Any()
    @JvmField var injected = false

    private var bottomPanel: LoadingSwitcher? = null
    private var fragmentContainer: FrameLayout? = null

    private val viewModelLazy = viewModels<MapItemsViewModel>()

    /**
     * The injected flag limits injection to once per instance. The cast throws if the generated
     * component does not implement MapItemsActivityInjector.
     */
    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                generatedComponent() as MapItemsActivityInjector
            }
        }
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads from each
     * creating a store.
     */
    fun getComponentManager(): ActivityComponentStore {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) componentManager = ActivityComponentStore(this)
            }
        }
        return componentManager!!
    }

    override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Map items", "MapItemsActivity", null, null)
    }

    /**
     * With no load running, back moves to the parent item unless the current item's path equals
     * initialFile. Example: opened at /a/b and browsed to /a/b/c, back shows /a/b, and a second
     * back leaves through super. A null initialFile or null path always moves up while a parent
     * exists.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        val viewModel = getViewModel()

        // cancel loading
        viewModel.cancelLoading()

        // check loading state
        if (viewModel.loadJob == null) {
            // select parent item
            val currentItem = viewModel.currentItem
            if (currentItem.parent != null) {
                val code = currentItem.file.getPath2()
                val file = viewModel.initialFile
                if (file == null || code == null || file != File(code)) {
                    viewModel.setCurrentItem(viewModel.currentItem.parent)
                    return true
                }
            }
            return super.handleBackPress2(source)
        }

        // cancel job and inform observers
        viewModel.loadJob?.cancel()
        viewModel.loadJob = null
        viewModel.mapItemLive.setSuccess(viewModel.currentItem)
        return true
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val factory = super.defaultViewModelProviderFactory
        // viewModels() uses this factory, so every view model of this activity goes through
        // DefaultViewModelFactories.provideViewModel.
        return DefaultViewModelFactories.getActivityFactory(this, factory)
    }

    /**
     * Activity init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The component manager is told about creation right after super.onCreate, before any
        // views are set up.
        initActivity(savedInstanceState)

        val title = ResourceUtils.getStringRes(R.string.screen_map_items)
        // Tapping the cross navigation icon calls MapItemsActionListener with this activity and 1.
        val fabListener = MapItemsActionListener(this, 1)
        ViewUtils.setupActivityToolbar(this, R.layout.map_items_activity, title)
            .setNavigationIcon(R.drawable.ic_cross_2, fabListener)

        // init bottom panel
        bottomPanel = LoadingSwitcher(this, R.id.frame_layout_fragment_container)

        // find fragment container
        fragmentContainer = findViewById(R.id.frame_layout_fragment_container)

        // observe state of the view model
        lifecycle.coroutineScope.launch {
            // Collection runs in the lifecycle coroutine scope, which stops when the lifecycle is
            // destroyed; every emitted value is cast to FileItem.
            getViewModel().mapItemLive.collect { applyViewState(it as FileItem) }
        }
    }

    fun initActivity(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponentManager().onActivityCreated()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the manual entry to the menu, with 5 as the manual argument, before the default
        // menu is built.
        app.manual.ManualLinks.addManualToMenu(LocusUtils.getDataStore().getDataSource(), this, menu, 5)
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The component manager is told about destruction only after super.onDestroy has run.
        getComponentManager().onActivityDestroyed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item with id 1366 opens the manual for 5, matching the argument used in
        // onCreateOptionsMenu; every other item goes to super.
        if (item.itemId == 1366) {
            LocusUtils.getDataStore().getDataSource().openManualFor(this, 5)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // apply current state of the view model
        applyViewState(getViewModel().mapItemLive.value)
    }

    /**
     * @return view model for this activity.
     */
    fun getViewModel(): MapItemsViewModel = viewModelLazy.value

    // handle any state change
    internal fun applyViewState(data: FileItem) {
        when (data) {
            is IdleState -> {
                // nothing to do
            }

            is ResourceLoading -> {
                // The loading layout is shown again only when the panel is not already in it, so
                // repeated loading states just update the progress. A progress of 0 or less leaves
                // the title unchanged.
                val progress = data.progress

                // check progress
                if (!bottomPanel!!.container.isViewVisible()
                    || !bottomPanel!!.progressGroup.isViewVisible()
                    || !bottomPanel!!.contentView.isViewGone()
                ) {
                    bottomPanel!!.showLoadingDefault(false)
                    bottomPanel!!.setFabAction(
                        R.drawable.ic_cancel,
                        MapItemsActionListener(this@MapItemsActivity, 0))
                }
                if (progress > 0) {
                    bottomPanel!!.showProgressTitle(progress, null)
                }
            }

            is ResourceSuccess -> {
                // A success that carries info gets the files icon set on that info object, is
                // shown as a result, and triggers a refresher after the MEDIUM toast duration.
                if (data.info != null) {
                    data.info!!.iconRes = R.drawable.ic_content_files
                    bottomPanel!!.showResult(data.info!!)
                    bottomPanel!!.scheduleDelayed(ToastDuration.MEDIUM,
                        MapItemsRefresher(this, 1))
                } else {
                    // get object
                    val mapItem = (data.item as MapItem)

                    // show fragment according to map item type
                    when (mapItem) {
                        is MapItemGroup -> {
                            showFragment(
                                title = ResourceUtils.getStringRes(R.string.screen_map_items),
                                fragment = MapItemsGroupFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("group", mapItem.file.getPath2())
                                    }
                                }
                            )
                        }

                        is MapItemEntry -> {
                            val fragment = (
                                    supportFragmentManager
                                        .findFragmentById(fragmentContainer!!.id)
                                            as? MapItemsDetailFragment
                            )

                            // if is not set, add it, otherwise just update data
                            if (fragment == null) {
                                showFragment(
                                    title = mapItem.getInfo().name.getValue(),
                                    fragment = MapItemsDetailFragment().apply {
                                        arguments = Bundle().apply {
                                            putString("item", mapItem.file.getPath2())
                                        }
                                    }
                                )

                            } else {
                                // The existing detail fragment is refreshed in place, so its back
                                // stack and state stay as they are.
                                ViewHelper.setTitle(this, mapItem.getInfo().name.getValue())
                                fragment.refreshContent()
                                bottomPanel!!.postLoadingVisibility(false)
                            }
                        }
                    }

                    // The menu is rebuilt after every item success, once the new fragment or title
                    // is in place.
                    invalidateOptionsMenu()
                }
            }

            is ResourceError -> {
                // An error shows its message as a warning, then a refresher runs after the MEDIUM
                // toast duration.
                val callback = MapItemsRefresher(this, 0)
                bottomPanel!!.showWarning(AnnotatedText(app.error.ErrorInfo.buildMessage(data.info).toString()))
                bottomPanel!!.scheduleDelayed(ToastDuration.MEDIUM, callback)
            }
        }
    }

    /**
     * Show input fragment
     * @param title title to be shown in activity title
     * @param fragment fragment to be shown
     */
    private fun showFragment(title: String, fragment: LifecycleFragment) {
        ViewHelper.setTitle(this, title)
        supportFragmentManager
            .beginTransaction()
            .apply {
                setFadeAnimators()
                // replace removes whatever fragment the container held, and the fade animators
                // apply to that swap.
                replace(fragmentContainer!!.id, fragment, null)
                commit()
            }
        // The loading view is hidden after the commit is queued, so the panel shows the new
        // fragment.
        bottomPanel!!.postLoadingVisibility(false)
    }
}
