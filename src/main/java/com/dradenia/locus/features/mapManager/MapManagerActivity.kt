/*
 * Hosts the map manager screen: it builds its view model, swaps list fragments into one container,
 * and turns list item taps into a map download, a map selection or a provider choice. The view
 * model's logger flow drives the loading indicator, and its display-style flow picks which list
 * fragment fills the container. The three menu helpers are registered in onCreate and removed from
 * the message bus in onDestroy. Menu items and back presses are routed to the search dialog, the
 * main menu or the fragment currently in the container.
 */
package com.dradenia.locus.features.mapManager

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.activity2.BaseActivity
import org.greenrobot.eventbus.EventBus as MessageBus
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.ui4.AnalyticsParams
import core.addMenuItemWithIcon
import core.setActivityTitle
import core.setupActivityToolbar
import dagger.hilt.android.AndroidEntryPoint
import app.geocaching2.GeocachingUtils
import app.layout.compose.ErrorReporter
import flows.launchWithLifecycle as collectFlow
import extensions.setFadeAnimators
import app.map.layers.OnlineMapLayer
import app.listing.ListItemParams
import app.storeitems.LoadingSwitcher
import app.map.online.MapSourceMenu
import app.map.online.OnlineMapActions
import app.map.online.ProviderMenu
import app.mapmanager.DrawerMenuFragment
import addmaps.AddMapsFragment
import app.mapmanager.MapManagerBaseFragment
import app.mapmanager.MapManagerSearchFragment
import app.mapmanager.MapManagerViewBasicFragment
import app.mapmanager.MapManagerViewModel
import app.mapmanager.MapManagerViewStructureFragment
import app.dispatch2.MapLoadMode
import weltatra.android.locus.R
import app.dialog.NavigationSource
import resources.getStringRes
import app.locus.util2.LocusUtils
import app.share.ViewModelFactory
import wms.WmsProviderFactory
import app.maps.wmts.WmtsSource
import activities.ActivityInjector
import app.components.ComponentProviderHolder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import dagger.hilt.internal.GeneratedComponentManager

@AndroidEntryPoint
class MapManagerActivity : BaseActivity(), GeneratedComponentManager<Any> {

    companion object {

        const val DEFAULT_FLAGS = 0
    }

    /**
     * Assigned at the start of onCreate. onCreateOptionsMenu reads it, so it relies on onCreate
     * having run first.
     */
    lateinit var model: MapManagerViewModel

    /**
     * Assigned in onCreate after the flow collectors that use it are registered.
     */
    lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var fragmentContainer: FrameLayout

    /**
     * The three helpers share this activity. Each is registered in onCreate and unregistered from
     * the message bus in onDestroy, so every creation is paired with one teardown.
     */
    val mapSourceListener = OnlineMapActions(this)
    val mapSourceHandler = MapSourceMenu(this)
    val providerHandler = ProviderMenu(this)

    /**
     * Ids for the items added in onCreateOptionsMenu and matched in onOptionsItemSelected. They
     * must stay distinct from each other and from android.R.id.home.
     */
    private val mainMenuItemId = 10
    private val searchMenuItemId = 1

    /** Guards the lazy creation of [componentHolder]; volatile so the unlocked read sees it. */
    private val componentLock = Any()
    @Volatile private var componentHolder: ComponentProviderHolder? = null

    /** Set by [ActivityInjector] once it has injected this activity, so it injects only once. */
    @JvmField
    var injected = false

    init {
        // Any kind past the last numbered one (25) is this activity's branch of the injector.
        addOnContextAvailableListener(ActivityInjector(this, 26))
    }

    /** The activity's dependency component manager, created once on first use. */
    fun componentManager(): ComponentProviderHolder =
        componentHolder ?: synchronized(componentLock) {
            // Second check under the lock: a thread that waited finds the holder already set and
            // returns it instead of building another.
            componentHolder ?: ComponentProviderHolder(this).also { componentHolder = it }
        }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * View models are served by Hilt's activity factory, which falls back to the inherited default
     * factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun getState() = AnalyticsParams(
        screenName = "Map manager",
        screenClass = "MapManagerActivity"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tells the component holder the activity exists, right after super.onCreate. onDestroy
        // makes the matching call.
        componentManager().onActivityCreated()

        // ViewModelProvider keeps the same view model instance for this activity across
        // configuration changes.
        model = ViewModelProvider(this, ViewModelFactory(this, 8))[MapManagerViewModel::class.java]
        // Loading shows the indicator, while success, error and idle hide it. A null value leaves
        // the indicator as it is.
        collectFlow(model.logger, this) {
            when (it) {
                is ResourceLoading -> {
                    loadingSwitcher.postLoadingVisibility(true)
                }
                is ResourceSuccess,
                is ResourceError,
                is IdleState -> {
                    loadingSwitcher.postLoadingVisibility(false)
                }
                null -> {
                    // do nothing
                }
            }
        }
        // Each display style value rebuilds the list by replacing the container's fragment.
        collectFlow(model.displayStyleFlow, this) {
            showInitialFragment()
        }

        setupActivityToolbar(R.layout.map_manager_activity, R.string.map_manager)
        loadingSwitcher = LoadingSwitcher(this, R.id.frame_layout_fragment_container)

        // showFragment swaps fragments into this container, and handleBackPress2 looks them up
        // here. It is the same id given to loadingSwitcher.
        fragmentContainer = findViewById(R.id.frame_layout_fragment_container)
        initializeViews()

        setSidePanelContent(DrawerMenuFragment::class.java, null, false, false)

        // The add-map button opens the add-maps fragment under a fixed tag.
        findViewById<FloatingActionButton>(R.id.fab_add_map).setOnClickListener {
            GeocachingUtils.showFragment(this, AddMapsFragment(), "DIALOG_TAG_ADD_MAPS_MENU")
        }

        mapSourceListener.register()
        mapSourceHandler.register()
        providerHandler.register()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.addMenuItemWithIcon(this, searchMenuItemId, R.string.search, R.drawable.ic_search, 2)
        // The search item is always added. The main menu item is left out whenever the view model
        // reports pick types.
        if (!model.hasPickTypes()) {
            menu.addMenuItemWithIcon(this, mainMenuItemId, R.string.main_menu, R.drawable.ic_menu, 2)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager().onActivityDestroyed()

        MessageBus.getDefault().unregister(mapSourceListener)
        MessageBus.getDefault().unregister(mapSourceHandler)
        MessageBus.getDefault().unregister(providerHandler)
    }

    /**
     * Home is treated as back. The main menu and search ids open their screens, and any other id
     * goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        mainMenuItemId -> {
            openMainMenu()
            true
        }
        searchMenuItemId -> {
            GeocachingUtils.showFragment(this, MapManagerSearchFragment(), "DIALOG_TAG_SEARCH")
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Dispatches on the payload type: an online layer is downloaded, a map source is opened in
     * normal load mode, and a provider is either returned or made active. Payloads of any other
     * type are ignored.
     */
    fun onItemSelected(item: ListItemParams) {
        when (val param = item.payload) {
            is OnlineMapLayer -> {
                mapSourceListener.downloadMap(param)
            }
            is MapSourceInfo -> {
                mapSourceHandler.onMapSelected(param, MapLoadMode.NORMAL, false)
            }
            is ProviderSimple -> {
                val activity = providerHandler.activity
                // When the handler is enabled, the provider goes back to the calling activity as
                // an OK result under "mapService". Otherwise it becomes the active provider of its
                // WMS or WMTS source, and the activity closes.
                if (providerHandler.isEnabled) {
                    val resultIntent = Intent()
                    LocusUtils.putToIntent(resultIntent, "mapService", param)
                    activity.setResult(RESULT_OK, resultIntent)
                    activity.finish()
                } else {
                    LocusUtils.getDataStore().networkTime
                    val mapProvider = when (param.type) {
                        Type.WMS -> WmsProviderFactory.getInstance()
                        Type.WMTS -> WmtsSource.getInstance()
                        else -> {
                            // For provider types other than WMS and WMTS, an error is reported and
                            // the method returns without finishing the activity.
                            ErrorReporter.report()
                            return
                        }
                    }
                    mapProvider.setActiveProvider2(param.url)
                    activity.finish()
                }
            }
        }
    }

    /**
     * Shows the appropriate fragment of the given content type.
     * @param title title of the fragment
     * @param fragment content fragment to display
     */
    fun showFragment(title: String, fragment: MapManagerBaseFragment) {
        setActivityTitle(title)

        // replace removes whatever fragment the container held, so only one list fragment is shown
        // at a time.
        supportFragmentManager.beginTransaction().apply {
            setFadeAnimators()
            replace(fragmentContainer.id, fragment, null)
            commit()
        }
        // Hides the loading indicator once the new fragment is committed.
        loadingSwitcher.postLoadingVisibility(false)
    }

    fun showInitialFragment() {
        // Style 0 shows the basic list and 1 the structured list. Any other value keeps the
        // current fragment.
        when (model.displayStyleFlow.value) {
            0 -> {
                showFragment(
                    getStringRes(R.string.map_manager),
                    MapManagerViewBasicFragment()
                )
            }
            1 -> {
                showFragment(
                    getStringRes(R.string.map_manager),
                    MapManagerViewStructureFragment()
                )
            }
        }
    }

    override fun handleBackPress2(source: NavigationSource): Boolean {
        // Back is offered first to the list fragment in the container. Only a true result stops
        // it, so false or null falls through to the base handling.
        val current = supportFragmentManager.findFragmentById(fragmentContainer.id)
        when (current) {
            is MapManagerBaseFragment -> {
                if (current.onBackClick() == true) {
                    return true
                }
            }
        }
        return super.handleBackPress2(source)
    }
}
