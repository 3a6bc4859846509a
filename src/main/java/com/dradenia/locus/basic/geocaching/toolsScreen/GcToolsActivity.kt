/*
 * Hosts the geocaching tools screen. onCreate creates the GeocachingViewModel, performs the base
 * creation, and sets up the toolbar and a frame container whose id is shared by the fragments and
 * the LoadingSwitcher. It then collects three model states through GcToolsResultHandler and, on
 * first creation only, picks the initial content from model.startMode. The same startMode decides
 * when back presses and closed dialogs finish the activity. A lazily built component manager is
 * told when the activity is created and destroyed.
 */
package com.dradenia.locus.basic.geocaching.toolsScreen

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.activity2.BaseActivity
import org.greenrobot.eventbus.Subscribe
import dagger.hilt.internal.GeneratedComponentManager
import app.event.DialogClosedEvent
import app.geocaching.actions.GcToolsBaseFragment
import app.geocaching.actions.GcToolsMenuFragment
import app.geocaching.actions.GcToolsResultHandler
import app.geocaching.actions.GcTrackableInfoFragment
import app.geocaching.actions.GcTrackableLoadFragment
import app.geocaching.actions.GeocachingViewModel
import app.geocaching.actions.ListsActionHandler
import app.geocaching.actions.UserActionHandler
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import app.form.launchWithLifecycle
import app.lists.GcMyListsFragment
import app.storeitems.LoadingSwitcher
import app.components.ComponentProviderHolder as ComponentManager
import weltatra.android.locus.R
import app.dialog.NavigationSource
import org.greenrobot.eventbus.ThreadMode
import app.search3.SearchCacheGcCodeFragment
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import app.util7.AppUtils
import app.share.ViewModelFactory

class GcToolsActivity : BaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Set first in onCreate. Its startMode is read again by the back-press and dialog-closed
     * handling, so it must hold the same value for the activity's whole life.
     */
    lateinit var model: GeocachingViewModel

    lateinit var toolbar: TaggedHolder
    private lateinit var mainContainer: FrameLayout
    lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * Order matters here. A visible loading view is hidden first and consumes the press. Next, in
     * mode 5 or mode 6 the activity finishes when that mode's entry fragment is topmost. In any
     * other mode it finishes once the back stack is empty. Every other case goes to the base
     * handler.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        if (loadingSwitcher.isLoadingVisible()) {
            loadingSwitcher.postLoadingVisibility(false)
            return true
        }
        // This is null when no fragment is attached. The is-checks then fail, so modes 5 and 6
        // fall through to the base handler.
        val lastFragment = supportFragmentManager.fragments.lastOrNull()
        when (model.startMode) {
            5 ->
                if (lastFragment is GcTrackableLoadFragment) {
                    finish()
                    return true
                }

            6 ->
                if (lastFragment is GcTrackableInfoFragment) {
                    finish()
                    return true
                }

            else ->
                if (supportFragmentManager.backStackEntryCount == 0) {
                    finish()
                    return true
                }
        }
        return super.handleBackPress2(source)
    }

    override fun getState(): AnalyticsParams =
        AnalyticsParams("GC tools", "GcToolsActivity", null, null)

    /**
     * Wraps the base factory with Hilt's activity factory. The GeocachingViewModel itself is
     * obtained through the explicit ViewModelFactory below.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // init view model
        val vmFactory = ViewModelFactory(this, 6)
        model = ViewModelProvider(this, vmFactory)[GeocachingViewModel::class]

        // This makes the super.onCreate call that this override otherwise never makes, and it
        // registers creation with the component manager.
        injectOnCreate(savedInstanceState)

        // init views
        toolbar = ViewUtils.setupActivityToolbar(this, R.layout.base_screen_frame_layout, R.string.geocaching_tools)
        mainContainer = findViewById(R.id.frame_layout)
        // Uses the same container id that showFragment fills, and starts hidden.
        loadingSwitcher = LoadingSwitcher(this, mainContainer.id)
        loadingSwitcher.postLoadingVisibility(false)
        // Each state is collected with this activity as owner. The three handlers differ only in
        // their integer argument.
        model.userState.launchWithLifecycle(this, GcToolsResultHandler(this, 0))
        model.searchState.launchWithLifecycle(this, GcToolsResultHandler(this, 1))
        model.loadingState.launchWithLifecycle(this, GcToolsResultHandler(this, 2))

        // set initial screen
        if (savedInstanceState == null) {
            when (model.startMode) {
                2 -> {
                    // Mode 2 shows no fragment of its own here. The gcCode extra, which may be
                    // null, goes straight to the model's search.
                    model.startSearchForCache(intent.getStringExtra("gcCode"))
                }

                4 -> {
                    model.actionWithPermission("display_my_lists", ListsActionHandler(model, 0))
                }

                5 -> {
                    showFragment(GcTrackableLoadFragment(), false)
                }

                6 -> {
                    // The double-bang makes mode 6 throw if the tbCode extra is missing.
                    val tbCode = intent.getStringExtra("tbCode")!!
                    model.actionWithUser(UserActionHandler(model, tbCode, 1))
                }

                else -> { showFragment(GcToolsMenuFragment(), false) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager.onActivityDestroyed()
    }

    /**
     * EventBus delivers this on a background thread. Only two pairings close the screen: the
     * GC-code search dialog in mode 2, and the lists dialog in mode 4. Any other dialog or mode is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: DialogClosedEvent) {
        val targetClass = event.dialogClass
        if (targetClass == SearchCacheGcCodeFragment::class.java &&
                model.startMode == 2)
            finish()
        else if (targetClass == GcMyListsFragment::class.java &&
                model.startMode == 4)
            finish()
    }

    /**
     * When forceReplace is true the container's content is replaced; when false the fragment is
     * added over it. In both cases the loading view is hidden afterwards so the new fragment is
     * visible.
     */
    fun showFragment(fragment: GcToolsBaseFragment, forceReplace: Boolean) {
        if (forceReplace) {
            ViewHelper.replaceFragment(this, mainContainer.id, fragment)
        } else {
            ViewHelper.addFragment(this, mainContainer.id, fragment)
        }
        loadingSwitcher.postLoadingVisibility(false)
    }

    /**
     * The point that the tools' projection (request 10111) computed is imported into the library,
     * as imported points are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request 10111 are handled. A parsed result that is null or
        // not a Point is skipped by the safe cast, and a valid one is imported as a one-element
        // list.
        if (requestCode == 10111 && resultCode == RESULT_OK) {
            (app.picker.PickerContract(19).parseResult(resultCode, data) as? locus.api.objects.geoData.Point)?.let {
                app.importer.FileImporter.importDataPoints2(this, listOf(it))
            }
        }
    }

    /**
     * Closes the whole GC tools screen, not only the shown fragment (a fragment's cancel button).
     */
    fun closeScreen() {
        finish()
    }


    // internals - component manager

    private val componentManagerLock = Object()

    @Volatile
    private var componentManagerInstance: ComponentManager? = null
    /**
     * Turns true on the first context-available callback and never resets.
     */
    @JvmField var injected = false

    init {
        // mark the activity as injected once its context is available
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
            }
        }
    }

    override fun generatedComponent(): Any =
        componentManager.generatedComponent()

    /**
     * Double-checked lazy creation. The volatile field is read without the lock and checked again
     * inside it, so two racing threads still create only one ComponentManager.
     */
    private val componentManager: ComponentManager
        get() {
            if (componentManagerInstance == null) {
                synchronized(componentManagerLock) {
                    if (componentManagerInstance == null) {
                        componentManagerInstance = ComponentManager(this)
                    }
                }
            }
            return componentManagerInstance!!
        }

    private fun injectOnCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        componentManager.onActivityCreated()
    }

    companion object {
        internal const val DEFAULT_VALUE = 0

        /**
         * [DEFAULT_VALUE] under the name that app.actions4.MenuActionHandler reads into an unused
         * local before it starts this screen.
         */
        const val DEFAULT_TAB = DEFAULT_VALUE
    }
}
