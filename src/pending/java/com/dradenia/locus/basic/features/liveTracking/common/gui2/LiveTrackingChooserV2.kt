/*
 * An activity for browsing live tracking profiles and opening one profile's details, with each
 * page shown as a child of a view flipper. The fields currentPage and selectedProfile drive
 * everything: refreshPage either rebuilds the profile list or adds a detail fragment, showPage
 * flips the view and rebuilds the menu, and changePage saves the list scroll position before
 * refreshing. The page id and the profile name go into the saved instance state and are read back
 * in onCreate, and onResume refreshes the content. Bus events refresh pendingRefresh or pass a
 * chosen map room to the open RoomsProfileFragment.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import anim.AnimUtils

import buttons.FabUtils

import callbacks.ActivityCallback

import com.dradenia.android.library.core.gui.views.ViewFlipperSafe
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.google.android.material.floatingactionbutton.FloatingActionButton

import core.AppComponents

import events.MapItemEvent
import events.ProfileUpdatedEvent
import events.ProfilesChangedEvent
import events.RoomsChangedEvent
import events.ServiceStateEvent

import app.activity2.BaseActivity
import app.dialog.NavigationSource

import io.ProfilesContent

import layout.LayoutUtils

import lifecycle.LifecycleUtils

import listeners.ProfilesLayoutListener

import app.storeitems.LoadingSwitcher

import logger.Logger

import logging.LogWriter

import weltatra.android.locus.R

import menus.HelpMenu

import naming.NameGenerator

import nm0.d_2

import o.Toaster

import org.greenrobot.eventbus.ThreadMode

import presentation.PresentationPagerFragment

import profiles.BasicProfileFragment
import profiles.ChooserClickListener
import profiles.ChooserPage
import profiles.DelayedPageTask
import profiles.ProfileDetailFragment
import profiles.RoomsProfileFragment
import profiles.SettingsDialog

import rooms.RoomsController

import state.ScrollState

import storage.ProfilesStorage

import strings.TagBuilder

import style.FabColors
import style.FabStyle

import tasks.AccessKeyTask

import text.IconSource
import text.TextSource

import threads.UiHandler

import toolbar.ToolbarHelper

import ui.UiUtils

import o.StringResolver
import app.connectivity.StringUtils as StringChecks

import views.ProfileItemsHolder

class LiveTrackingChooserV2 : BaseActivity() {

    companion object {
        /**
         * Written from the profile list's scroll view in onStop and in changePage; as a companion
         * field it outlives a single activity instance.
         */
        var savedScrollState: ScrollState? = null
    }

    lateinit var toolbar: ToolbarHelper
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var viewFlipper: ViewFlipperSafe
    /**
     * Stays null until the profiles page is first refreshed; refreshPage uses that null state to
     * decide whether to animate the flipper in.
     */
    var profilesView: ProfilesContent? = null

    var currentItem: LiveTrackingItem? = null
    /**
     * Profile shown on the details page; it must be non-null whenever currentPage is the details
     * page, because refreshPage dereferences it with !!.
     */
    var selectedProfile: LiveTrackingItem? = null

    /**
     * Whenever refreshPage and resetFragments clear its items, and whenever the service-state
     * handler searches them, they hold a lock on this object.
     */
    val pendingRefresh = ProfileItemsHolder(1)
    /**
     * The page id is compared directly with viewFlipper.displayedChild in showPage, so each id
     * must equal its flipper child index.
     */
    var currentPage = ChooserPage.PAGE_LT_PROFILES

    /**
     * On the details page, every ProfileDetailFragment gets onClose(false) before the selection is
     * dropped and the list is rebuilt, and back is consumed. On the list page, any open
     * PresentationPagerFragment is closed first; only if none exists does the base class handle
     * back.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        return when (currentPage) {
            ChooserPage.PAGE_LT_PROFILE_DETAILS -> {
                F().c.y().filterIsInstance<ProfileDetailFragment>().forEach {
                    it.onClose(false)
                }
                selectedProfile = null
                changePage(ChooserPage.PAGE_LT_PROFILES)
                true
            }
            ChooserPage.PAGE_LT_PROFILES -> {
                // forward back click to a child fragment first, if there is a one
                var isHandled = false
                F().c.y().filterIsInstance<PresentationPagerFragment>().forEach {
                    it.close()
                    isHandled = true
                }
                when {
                    isHandled -> true
                    else -> super.handleBackPress2(source)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get required values from bundle
        if (savedInstanceState != null) {
            // An unknown stored id falls back to the profile list.
            currentPage = ChooserPage.entries.firstOrNull {
                it.id == savedInstanceState.getInt("EXTRA_I_LAST_PAGE")
            } ?: ChooserPage.PAGE_LT_PROFILES
            // An absent or empty stored name becomes null without a storage lookup, and a null
            // selection forces the list page below because the details page needs a profile.
            selectedProfile = savedInstanceState.getString(
                    "EXTRA_S_PROFILE_NAME", ""
            )!!.takeIf { it.isNotEmpty() }?.let {
                ProfilesStorage.getInstance().findByName(it)
            }
            if (selectedProfile == null) {
                currentPage = ChooserPage.PAGE_LT_PROFILES
            }
        } else {
            currentPage = ChooserPage.PAGE_LT_PROFILES
            selectedProfile = null
        }

        LifecycleUtils.register(this, ActivityCallback(this, 25))

        // set main layout
        toolbar = LayoutUtils.setToolbarLayout(this, R.layout.live_tracking_chooser_v2_main_layout, R.string.live_tracking)
        // Both the switcher and the flipper field refer to the same view_flipper_main view.
        loadingSwitcher = LoadingSwitcher(R.id.view_flipper_main, this)
        viewFlipper = findViewById(R.id.view_flipper_main)

        // handle access key passed in intent
        val accessKey = intent.getStringExtra("EXTRA_S_ACCESS_KEY")
        // The extra is removed before the task is posted, 100 ms later, so that a recreated
        // activity reading the same intent does not run the key task again.
        if (StringChecks.hasText(accessKey)) {
            intent.removeExtra("EXTRA_S_ACCESS_KEY")
            UiHandler.postDelayed(
                    100L,
                    AccessKeyTask(accessKey, 3)
            )
        }
    }

    /**
     * Menu items depend on the page: the list gets settings (42) and a help entry, and the details
     * page gets ids 143 and 144, which onOptionsItemSelected forwards to the detail fragment.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        when (currentPage) {
            ChooserPage.PAGE_LT_PROFILES -> {
                UiUtils.addMenuItem(
                        menu,
                        this,
                        42,
                        R.string.settings,
                        R.drawable.ic_settings)
                HelpMenu.addItem(
                        AppComponents.getInstance().getMenuProvider(),
                        this,
                        menu,
                        1104
                )
            }
            ChooserPage.PAGE_LT_PROFILE_DETAILS -> {
                UiUtils.addMenuItem(
                        menu,
                        this,
                        143,
                        R.string.live_tracking_result_last_request,
                        R.drawable.ic_info)
                UiUtils.addMenuItem(
                        menu,
                        this,
                        144,
                        R.string.delete,
                        R.drawable.ic_delete)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only action 15003 is handled; the chosen map item is added as a room to the first
     * RoomsProfileFragment, and the event is silently dropped if no such fragment exists.
     */
    @nm0.j_2
    fun onEvent(event: MapItemEvent) {
        // check if it's correct event
        if (event.actionId != 15003) {
            return
        }

        // forward item to related fragment
        val fragment = F().c.y().firstOrNull { it is RoomsProfileFragment } as RoomsProfileFragment?
                ?: return
        val room = event.mapItem
        if (room == null) {
            val logger = Logger.DEFAULT
            // The warning is written only when the logger level's ordinal is 5 or lower.
            if (logger.level.ordinal <= 5) {
                LogWriter.w(null, TagBuilder.build(StringBuilder(), logger.tag, 0), "addSelectedRoom(), invalid room")
            }
            return
        }
        val item = fragment.getProfileItem()
        // Rooms are reloaded and RoomsChangedEvent is posted only when addRoom reports a change
        // and a rooms listener is attached; the fragment view is refreshed either way.
        if (item.addRoom(room.id)) {
            val listener = item.roomsListener
            if (listener != null) {
                // The room ids are read before reloadRooms runs, so the event carries the ids as
                // they stand after the add.
                val roomIds = item.currentRoomIds
                (listener.controller as RoomsController).reloadRooms()
                d_2.b().g(RoomsChangedEvent(roomIds))
            }
        }
        fragment.refreshView()
    }

    /**
     * Item 42 opens the settings dialog, and 1365 passes 1104 to the menu provider, the same value
     * given to HelpMenu.addItem. For 143 and 144 the loop forwards the item to each
     * ProfileDetailFragment, but it returns super at the first entry of another type, so later
     * fragments are skipped.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            42 -> {
                UiUtils.showDialog(
                        SettingsDialog(),
                        this,
                        "DIALOG_TAG_LIVE_TRACKING_SETTINGS"
                )
            }
            1365 -> {
                AppComponents.getInstance().getMenuProvider().handleMenuItem(this, 1104)
            }
            143, 144 -> {
                // provide the action to child
                for (fragment in F().c.y()) {
                    if (fragment is ProfileDetailFragment) {
                        fragment.onMenuItemSelected(item)
                    } else {
                        // invalid situation
                        return super.onOptionsItemSelected(item)
                    }
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        // refresh content
        refreshPage()
    }

    /**
     * The page id is always written, but the profile name only when one is selected, so onCreate
     * then reads its empty default.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // current page
        outState.putInt("EXTRA_I_LAST_PAGE", currentPage.id)

        // current profile name
        selectedProfile?.let {
            outState.putString("EXTRA_S_PROFILE_NAME", it.name)
        }
    }

    /**
     * Profile storage is saved first, then the list scroll position is kept, then detail fragments
     * are closed with true, unlike the false passed on back press.
     */
    override fun onStop() {
        ProfilesStorage.getInstance().save()

        // save scroll state
        profilesView?.let {
            savedScrollState = ScrollState("", 0).apply {
                store(it.scrollView!!)
            }
        }

        // notify detail fragments
        F().c.y().filterIsInstance<ProfileDetailFragment>().forEach {
            it.onClose(true)
        }

        super.onStop()
    }

    /**
     * Called when profile dialog is submitted.
     */
    fun addProfile(profileName: String?, ltItem: LiveTrackingItem): String? {
        val storage = ProfilesStorage.getInstance()
        var name = profileName
        if (ltItem.isTracking) {
            // generate unique name for the new profile
            val generator = NameGenerator(0)
            var newName = generator.nextName()
            while (storage.items.any { it.name.equals(newName, ignoreCase = true) }) {
                newName = generator.nextName()
            }
            storage.items.add(ltItem.copyWithName(newName).apply {
                callName = profileName
            })
            name = newName
        } else {
            if (storage.items.any { it.name.equals(name, ignoreCase = true) }) {
                Toaster.show(StringResolver.getString(R.string.item_X_already_exist, name))
                return null
            }
            storage.items.add(ltItem.copyWithName(name))
        }
        if (!storage.save()) {
            return null
        }

        // provide reinitialization of fragments
        if (name != null) {
            resetFragments()
        }
        return name
    }

    /**
     * Refresh content.
     */
    fun refreshPage() {
        when (currentPage) {
            ChooserPage.PAGE_LT_PROFILES -> {
                // set title
                toolbar.setTitleRes(R.string.live_tracking)

                UiHandler.postDelayed(500L, DelayedPageTask(this, 0))
                val items = ProfilesStorage.getInstance().items

                // create new layout for profiles
                val newProfViews = profilesView == null
                // A new ProfilesContent is built on every refresh; all padding is zeroed and then
                // top and bottom are set, with the bottom equal to the floating action button
                // layout size dimension.
                profilesView = ProfilesContent(this, items, 1).apply {
                    paddingLeft = 0
                    paddingTop = 0
                    paddingRight = 0
                    paddingBottom = 0
                    paddingTop = StringResolver.getDimension(R.dimen.component_padding_half)
                    paddingBottom = StringResolver.getDimension(R.dimen.floating_action_button_layout_size)
                    showDividers = false
                }

                // add to layout
                val frame = viewFlipper.findViewById<FrameLayout>(R.id.frame_layout_profiles)
                val flInner = frame.findViewById<FrameLayout>(R.id.frame_layout_profiles_inner)
                // Pending items are cleared under the lock before the old views are removed, so no
                // stale entry survives into the rebuilt list.
                synchronized(pendingRefresh) {
                    pendingRefresh.items.clear()
                }
                LayoutUtils.clearViews(flInner, false)
                flInner.addView(profilesView!!.createView(), 0)

                // color FAB button correctly
                val fab = frame.findViewById<FloatingActionButton>(R.id.fab)
                FabStyle().apply {
                    iconRes = R.drawable.ic_add
                    colors = FabColors.DEFAULT
                }.apply(fab)
                FabUtils.prepare(fab)
                fab.setOnClickListener(ChooserClickListener(this, 0))

                // show new view and noProfileView icon if needed
                showPage(ChooserPage.PAGE_LT_PROFILES)

                // animate view on first creation
                if (newProfViews) {
                    AnimUtils.animateIn(viewFlipper)
                }

                // no profile definition
                if (items.size == 0) {
                    // show empty state with information
                    loadingSwitcher.let {
                        it.showEmpty(
                                R.drawable.ill_empty,
                                TextSource(R.string.nothing_here_yet),
                                TextSource(
                                        R.string.live_tracking_no_config_X,
                                        TextSource(IconSource(R.drawable.ic_add)))
                        )

                        // prepare add button
                        it.setButton(R.drawable.ic_add, ChooserClickListener(this, 1))
                    }
                    if (F().G("PresentationPagerFragment") == null) {
                        PresentationPagerFragment().show(this)
                    }
                    return
                }

                // register callback for correct positioning in profile section
                val listener = ProfilesLayoutListener(this, 2)
                // The layout listener is only registered when profiles exist, because the empty
                // case returns earlier.
                profilesView!!.scrollView!!.addOnLayoutChangeListener(listener)
            }
            ChooserPage.PAGE_LT_PROFILE_DETAILS -> {
                // get profile name
                val item = selectedProfile!!
                // Tracking profiles get the rooms fragment and all others get the basic one; the
                // fragment receives only the item name and has to resolve the profile from it.
                val fragment: Fragment = when {
                    item.isTracking -> RoomsProfileFragment()
                    else -> BasicProfileFragment()
                }

                // reinit parameters
                fragment.arguments = Bundle().apply {
                    putString("itemName", item.name)
                }

                // add fragment
                val transaction = p6.a_2(F())
                transaction.l(R.id.frame_layout_profile_detail, fragment, null)
                transaction.h()

                // set new title
                toolbar.setTitle((if (item.useNameAsTitle()) {
                    item.name
                } else {
                    item.callName
                })!!)

                // show view
                showPage(ChooserPage.PAGE_LT_PROFILE_DETAILS)
            }
        }
    }

    /**
     * Provide reset of existing fragments, so they be able to refresh
     * their view etc.
     */
    fun resetFragments() {
        // Clears pending items under the same lock, then refreshes the list view, if one exists,
        // and every RoomsProfileFragment.
        synchronized(pendingRefresh) {
            pendingRefresh.items.clear()
        }
        profilesView?.refresh()
        F().c.y().filterIsInstance<RoomsProfileFragment>().forEach {
            it.refreshView()
        }
    }

    /**
     * Hides loading and flips to the page's child. The menu is invalidated only when the child
     * actually changes, which makes onCreateOptionsMenu rebuild the items for the new page.
     */
    fun showPage(page: ChooserPage) {
        currentPage = page
        loadingSwitcher.postLoadingVisibility(false)

        // show page
        if (viewFlipper.displayedChild != page.id) {
            viewFlipper.displayedChild = page.id
            invalidateOptionsMenu()
        }
    }

    /**
     * Display different local content page.
     *
     * @param pageId page identifier
     */
    fun changePage(pageId: ChooserPage) {
        // save current state
        if (currentPage == ChooserPage.PAGE_LT_PROFILES) {
            // The scroll position is only saved when leaving the list page, since only that page
            // has the scroll view.
            profilesView?.let {
                savedScrollState = ScrollState("", 0).apply {
                    store(it.scrollView!!)
                }
            }
        }

        // really change page
        currentPage = pageId
        refreshPage()
    }

    // some events came to activity
    @nm0.j_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProfilesChangedEvent) {
        // Profile list and profile update events both run pendingRefresh.refresh on the main
        // thread.
        pendingRefresh.refresh()
    }

    @nm0.j_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProfileUpdatedEvent) {
        pendingRefresh.refresh()
    }

    @nm0.j_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ServiceStateEvent) {
        // update first item of a service profile, changes might have occurred
        synchronized(pendingRefresh) {
            // Only the first pending item whose profile is a service profile is refreshed, with
            // true, while the lock is held.
            pendingRefresh.items.find {
                LiveTrackingDradeniaService.isServiceProfile(it.profile)
            }?.also {
                it.refresh(true)
            }
        }
    }
}
