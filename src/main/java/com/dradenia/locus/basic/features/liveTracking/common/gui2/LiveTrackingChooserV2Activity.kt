/*
 * Shows the live tracking profiles as a list page and a detail page inside one view flipper, and
 * `currentPage` decides which is built. `onCreate` restores the page and the selected profile from
 * saved state. `onResume` then calls `updatePage`, which builds the list or the detail fragment
 * and calls `setPage` to flip the view and rebuild the options menu. `switchPage` stores the list
 * scroll position in the shared companion snapshot before changing page. Event handlers refresh
 * `itemBuffer` listeners or room lists, and the buffer is cleared and searched only under its own
 * lock. `onStop` saves the store, the scroll position and any open detail item.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2

import app.ads.ScrollState

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import geometry.model.LiveTrackingStore
import geometry.model.TrackSegmentList

import app.locus.util2.LocusUtils

import com.dradenia.android.library.androidCore.ui.views.ViewFlipperSafe
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.activity2.BaseActivity

import app.ui4.ViewHelper
import app.ui4.ViewUtils
import app.ui4.AnalyticsParams

import app.dispatch11.OptionsSectionLambda as TaggedHolder

import app.events2.ItemList2
import app.events2.OnLiveTrackingRoomsManagerResult as LiveRoomsManagerResult
import events.ServiceStoppedEvent
import app.events2.LiveTrackingStoppedEvent
import livetracking.events.LiveTrackingConnectedEvent

import chooser.LiveTrackingPage
import chooser.LiveTrackingPage.PAGE_LT_PROFILES
import chooser.LiveTrackingPage.PAGE_LT_PROFILE_DETAILS
import app.livetracking3.ChooserAction
import app.livetracking3.LiveTrackingItemHolder
import chooser.ChooserClickListener
import app.livetracking3.LiveTrackingDetailFragment
import app.livetracking3.LiveTrackingDetailFragment2
import app.livetracking3.LiveTrackingCustomDetailFragment
import app.livetracking3.LiveTrackingSettingsFragment

import app.livetracking.ui.LiveTrackingWizardFragment

import chooser.ProfilesLayoutListener as LayoutChangeListener

import app.ui.actions.CallbackDispatcher

import app.search.BundleResultHandler as ResultListener

import app.screen.CardListAdapter

import app.storeitems.LoadingSwitcher

import app.dialog.NavigationSource

import app.ui6.AnnotatedText
import app.ui6.ResourceImage

import app.context.ResourceUtils

import app.geocaching2.GeocachingUtils

import app.connectivity.StringUtils

import app.mapimport.MapImportTask

import app.livetracking.LiveTrackingManager

import app.layout.compose.ErrorReporter

import app.toast.Toaster

import app.manual.ManualLinks

import app.graphics.IconBuilder
import app.graphics.ThemeColors

import app.locus.intents.IntentApiHelper

import app.firebase.DispatchHolder

import app.map.util.LocusUtils as ViewAnimations

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltatra.android.locus.R

class LiveTrackingChooserV2Activity : BaseActivity() {

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Live tracking chooser V2",
            "LiveTrackingChooserV2Activity",
            null,
            null)
    }

    /**
     * Set by `setupActivityToolbar` in `onCreate`. Its `secondary` view is cast to `Toolbar` to
     * set the detail page title.
     */
    private lateinit var toolbar: TaggedHolder

    private lateinit var loadingSwitcher: LoadingSwitcher
    /**
     * Child indexes match `LiveTrackingPage.index`, and `setPage` compares against them directly.
     */
    lateinit var viewFlipper: ViewFlipperSafe
    /**
     * Null until the list page is first built. That null state marks the first build (for the
     * slide animation) and skips saving the scroll position.
     */
    private var listLayout: CardListAdapter? = null

    // buffer of item holders
    val itemBuffer = TrackSegmentList(4)

    // currently selected profile
    var selectedProfile: LiveTrackingItem? = null

    // internally stored item
    @JvmField var pendingItem: LiveTrackingItem? = null

    // currently selected activity page
    private var currentPage = PAGE_LT_PROFILES

    /**
     * The page and profile are settled before the layout exists. The page itself is built later,
     * in `onResume`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The saved index is matched against every page entry, and an index with no match falls
        // back to the profile list.
        savedInstanceState?.let {
            currentPage =
                LiveTrackingPage.entries.firstOrNull { st ->
                    it.getInt("EXTRA_I_LAST_PAGE") == st.index
                } ?: PAGE_LT_PROFILES
            // An empty name means no profile was selected. A name that is no longer in the store
            // also leaves the selection null, and then the profile list is shown.
            it.getString("EXTRA_S_PROFILE_NAME", "").let { s ->
                selectedProfile = if (s.isNotEmpty()) LiveTrackingStore.getLiveTracking().findItemByName(s) else null
            }
            // The detail page dereferences `selectedProfile` with `!!` in `updatePage`, so without
            // a profile only the list may be shown.
            if (selectedProfile == null) {
                currentPage = PAGE_LT_PROFILES
            }
        } ?: run {
            currentPage = PAGE_LT_PROFILES
            selectedProfile = null
        }

        // Dialog results sent under "getStringDialogResult" reach a `ResultListener` while this
        // activity's lifecycle is active.
        supportFragmentManager.setFragmentResultListener(
            "getStringDialogResult", this, ResultListener(3, CallbackDispatcher(this, 24)))

        // define view
        toolbar = ViewUtils.setupActivityToolbar(this,
            R.layout.live_tracking_chooser_v2_main_layout, R.string.live_tracking)

        loadingSwitcher = LoadingSwitcher(this, R.id.view_flipper_main)

        // check incoming access key
        viewFlipper = findViewById(R.id.view_flipper_main)
        // The key is removed from the intent before the delayed import runs. A later `onCreate`
        // with the same intent therefore does not import it again.
        val accessKey = intent.getStringExtra("EXTRA_S_ACCESS_KEY")
        if (StringUtils.isNotEmpty(accessKey)) {
            // clear flag
            intent.removeExtra("EXTRA_S_ACCESS_KEY")
            // process given key with delay
            ViewUtils.runOnMainThreadDelayed(100, MapImportTask(accessKey, 9))
        }
    }

    /**
     * Menu content depends on `currentPage`. `setPage` calls `invalidateOptionsMenu` on a page
     * change, so this runs again for the new page.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        when (currentPage) {
            PAGE_LT_PROFILES -> {
                ViewHelper.addMenuItemWithIcon(
                    menu, this, 42,
                    R.string.settings, R.drawable.ic_settings
                )
                ManualLinks.addManualToMenu(
                    LocusUtils.getDataStore().dataSource,
                    this, menu, 1104)
            }
            PAGE_LT_PROFILE_DETAILS -> {
                ViewHelper.addMenuItemWithIcon(
                    menu, this, 143, R.string.live_tracking_result_last_request,
                    R.drawable.ic_info)
                ViewHelper.addMenuItemWithIcon(
                    menu, this, 144, R.string.delete,
                    R.drawable.ic_delete)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * From the details page, every open `LiveTrackingDetailFragment` saves with `false`, the
     * selection is cleared and the list is rebuilt. On the list page, each wizard fragment found
     * pops one back stack entry. Only when no wizard exists does the base class handle the press.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        when (currentPage) {
            PAGE_LT_PROFILE_DETAILS -> {
                val it = supportFragmentManager.fragments
                it.forEach { fragment ->
                    if (fragment is LiveTrackingDetailFragment) {
                        fragment.saveItem(false)
                    }
                }
                selectedProfile = null
                switchPage(PAGE_LT_PROFILES)
                return true
            }

            PAGE_LT_PROFILES -> {
                var handled = false
                val it = supportFragmentManager.fragments
                it.forEach { fragment ->
                    if (fragment is LiveTrackingWizardFragment) {
                        supportFragmentManager.popBackStack()
                        handled = true
                    }
                }
                return if (!handled) super.handleBackPress2(source) else true
            }

            else -> {
                // Unknown page: reported, and the press counts as not handled (false below).
                ErrorReporter.report()
            }
        }

        return false
    }

    /**
     * Only request code 15003 is handled, and only while a `LiveTrackingDetailFragment2` is
     * attached. A null room is logged and ignored. When `addRoomId` returns true and the item has
     * a cached helper, user info is sent and the room ids are posted. The fragment's rooms refresh
     * whether or not the id was new.
     */
    @Subscribe
    fun onEvent(e: LiveRoomsManagerResult) {
        // detect callback
        if (e.requestCode == 15003) {
            val fragment =
                supportFragmentManager.fragments.firstOrNull { it is LiveTrackingDetailFragment2 } as? LiveTrackingDetailFragment2
                    ?: return
            val room = e.selectedRoom
            if (room == null) {
                val category = LogCategory.CORE
                // The warning is written only when the core category's minimum priority level is 5
                // or lower.
                if (category.minPriority.level <= 5) {
                    (Logger.customLogger ?: LoggerDefault).w(
                        Logger.getTag(category, null), "addSelectedRoom(), invalid room", null)
                }
                return
            }
            // add new room
            val item = fragment.item
            if (item.addRoomId(room.roomId)) {
                item.cachedHelper?.let { ser ->
                    val siRooms = item.roomIds
                    (ser.target as LiveTrackingManager).sendUserInfo()
                    EventBus.getDefault().post(ItemList2(siRooms))
                }
            }
            fragment.updateRooms()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ServiceStoppedEvent) {
        // Runs on the main thread so that listeners redraw holders after the service stops.
        itemBuffer.fireListeners()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: LiveTrackingStoppedEvent) {
        itemBuffer.fireListeners()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: LiveTrackingConnectedEvent) {
        // The lock is shared with `updatePage` and `refreshFragments`, which clear the buffer.
        // Only the first holder whose item matches the service's item refreshes its rooms.
        synchronized(itemBuffer) {
            val item = itemBuffer.entries.filterIsInstance<LiveTrackingItemHolder>().firstOrNull {
                LiveTrackingDradeniaService.isSameItem(it.item)
            }
            item?.let {
                it.updateRooms(true)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            42 -> {
                GeocachingUtils.showFragment(this, LiveTrackingSettingsFragment(), "DIALOG_TAG_LIVE_TRACKING_SETTINGS")
                return true
            }

            1366 -> {
                LocusUtils.getDataStore().dataSource.openManualFor(this, 1104)
                return true
            }

            // Both detail actions are forwarded to every attached `LiveTrackingDetailFragment`,
            // which performs them.
            143, 144 -> {
                supportFragmentManager.fragments.forEach {
                    if (it is LiveTrackingDetailFragment) {
                        it.onOptionsItemSelected(item)
                    }
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The current page is rebuilt on every resume, including the first one after `onCreate`.
        updatePage()
    }

    /**
     * The name is omitted when nothing is selected. `onCreate` then reads the default "" and
     * restores no profile.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("EXTRA_I_LAST_PAGE", currentPage.index)
        selectedProfile?.let {
            outState.putString("EXTRA_S_PROFILE_NAME", it.name)
        }
    }

    /**
     * The store, the scroll snapshot and the detail fragment items (saved with `true`) are all
     * written before `super.onStop()`.
     */
    override fun onStop() {
        // be sure to store config
        LiveTrackingStore.getLiveTracking().save()

        // store scroll position of the list to restore it later
        listLayout?.let {
            scrollSnapshot = ScrollState("").apply {
                saveFromView(it.scrollView)
            }
        }

        supportFragmentManager.fragments.forEach {
            if (it is LiveTrackingDetailFragment) {
                it.saveItem(true)
            }
        }

        // call original implementation
        super.onStop()
    }

    /**
     * Room-type templates get a random name from `DispatchHolder(14)`, redrawn until no stored
     * name matches it ignoring case, and the user's text becomes the nickname. Other templates use
     * the user's text as the name; a case-insensitive duplicate (e.g. "home" when "Home" exists)
     * shows a warning and returns null. A non-null name is returned only after `save()` succeeds,
     * and it triggers `refreshFragments`.
     */
    fun addProfile(newName: String, template: LiveTrackingItem) : String? {
        val store = LiveTrackingStore.getLiveTracking()
        var lastName: String? = null

        if (template.isRoomType()) {
            val nHelper = DispatchHolder(14)
            var newItemName = nHelper.randomString()
            while (store.items.find { (it as LiveTrackingItem).name.equals(newItemName, ignoreCase = true) } != null) {
                newItemName = nHelper.randomString()
            }
            val newItem = template.copyWithName(newItemName)
            newItem.nickname = newName
            store.items.add(newItem)
            if (store.save()) {
                lastName = newItemName
            }
        } else {
            val newItemName = newName
            if (store.items.any { (it as LiveTrackingItem).name.equals(newName, ignoreCase = true) }) {
                Toaster.showWarning(
                    ResourceUtils.getStringFormat(arrayOf(newItemName), R.string.item_X_already_exist))
            } else {
                store.items.add(template.copyWithName(newName))
                if (store.save()) {
                    lastName = newItemName
                }
            }
        }

        // call for refresh
        if (lastName != null) {
            refreshFragments()
        }

        return lastName
    }

    private fun updatePage() {
        when(currentPage) {
            PAGE_LT_PROFILES -> {
                // set title
                toolbar.setTitle(R.string.live_tracking)

                // Runs the list-page `ChooserAction` 500 ms later, after the page is built.
                ViewUtils.runOnMainThreadDelayed(500, ChooserAction(this, 0))

                val lItems = LiveTrackingStore.getLiveTracking().items

                // remember if the list is created for the first time
                val recreate = (listLayout == null)
                // A new adapter is built on every visit over the store's live item list.
                listLayout = CardListAdapter(this, lItems as MutableList<LiveTrackingItem>).apply {
                    setPadding(0, 0, 0, 0)
                    setTopPadding(ResourceUtils.getDimenPixels(R.dimen.component_padding_half))
                    setBottomPadding(ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size))
                    showDividers = false
                }

                val framePage = viewFlipper.findViewById<FrameLayout>(R.id.frame_layout_profiles)
                val frameInner = framePage.findViewById<FrameLayout>(R.id.frame_layout_profiles_inner)
                // The buffer is cleared because the list is rebuilt. This runs under the same lock
                // as the LiveTrackingConnectedEvent handler.
                synchronized(itemBuffer) {
                    itemBuffer.entries.clear()
                }
                // The previous list view is unbound before the new panel is inserted at index 0,
                // so only one list stays in the frame.
                ViewUtils.unbindViews(frameInner, false)
                frameInner.addView(listLayout?.panelView, 0)

                // set fab properties
                framePage.findViewById<FloatingActionButton>(R.id.fab).let {
                    IconBuilder().setResource(R.drawable.ic_add ?: R.drawable.var_empty)
                        .setColor(ThemeColors.accent)
                        .applyTo(it)

                    IntentApiHelper.applyFabInsets(it)
                    it.setOnClickListener(ChooserClickListener(this, 0))
                }

                // switch page
                setPage(PAGE_LT_PROFILES)

                // invoke default animation
                if (recreate) {
                    ViewAnimations.setSlideAnimation(viewFlipper)
                }

                // setup empty view
                if (lItems.size == 0) {
                    loadingSwitcher.showIllustration(
                        R.drawable.ill_empty,
                        AnnotatedText(R.string.nothing_here_yet),
                        AnnotatedText(
                            R.string.live_tracking_no_config_X,
                            AnnotatedText(
                                ResourceImage(R.drawable.ic_add)
                            )
                        )
                    )
                    loadingSwitcher.setFabAction(R.drawable.ic_add, ChooserClickListener(this, 1))

                    // check if intro presentation can be shown
                    if (supportFragmentManager.findFragmentByTag("PresentationPagerFragment") != null) {
                        return
                    }
                    LiveTrackingWizardFragment().showPresentation(this)
                    return
                }
                listLayout?.scrollView?.addOnLayoutChangeListener(
                    LayoutChangeListener(this, 1))
            }

            PAGE_LT_PROFILE_DETAILS -> {
                // This is safe only because `onCreate` and the back handler keep a null selection
                // off this page.
                val item = selectedProfile!!
                // Room-type profiles use `LiveTrackingDetailFragment2`, and all others use the
                // custom detail fragment. Each gets the profile name under "itemName".
                val detailFrag: Fragment = if (item.isRoomType()) {
                    LiveTrackingDetailFragment2()
                } else {
                    LiveTrackingCustomDetailFragment()
                }

                val fragArgs = Bundle()
                fragArgs.putString("itemName", item.name)

                detailFrag.setArguments(fragArgs)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.frame_layout_profile_detail, detailFrag, null)
                // `commitNow` attaches the fragment synchronously, so it is present when `setPage`
                // rebuilds the menu and the menu handlers search the fragments.
                transaction.commitNow()

                // manage title
                ViewHelper.setToolbarTitle(toolbar.secondary as Toolbar, if (item.isUrlType()) item.name else item.nickname)
                setPage(PAGE_LT_PROFILE_DETAILS)
            }

            else -> {
                ErrorReporter.report()
            }
        }
    }

    /** Also called when the rooms manager dialog closes (DismissListener). */
    fun refreshFragments() {
        // refresh pages
        synchronized(itemBuffer) {
            itemBuffer.entries.clear()
        }
        listLayout?.reload()

        // refresh page for rooms
        supportFragmentManager.fragments.forEach {
            if (it is LiveTrackingDetailFragment2) {
                it.updateRooms()
            }
        }
    }

    /**
     * Hides the loading state on every call. The flip and menu invalidation happen only when the
     * displayed child actually changes.
     */
    private fun setPage(page: LiveTrackingPage) {
        this.currentPage = page
        loadingSwitcher.postLoadingVisibility(false)
        if (viewFlipper.displayedChild != page.index) {
            viewFlipper.displayedChild = page.index
            invalidateOptionsMenu()
        }
    }

    /**
     * The scroll position is captured only when leaving the list page, before `currentPage`
     * changes.
     */
    fun switchPage(page: LiveTrackingPage) {
        // store scroll position of the list to restore it later
        if (currentPage == PAGE_LT_PROFILES) {
            listLayout?.let {
                scrollSnapshot = ScrollState("").apply {
                    saveFromView(it.scrollView)
                }
            }
        }

        currentPage = page
        updatePage()
    }

    /**
     * Kept in the companion object, so the snapshot outlives a single activity instance.
     */
    companion object {
        // store current scroll position of scroll list
        @JvmField
        var scrollSnapshot: ScrollState? = null
    }
}
