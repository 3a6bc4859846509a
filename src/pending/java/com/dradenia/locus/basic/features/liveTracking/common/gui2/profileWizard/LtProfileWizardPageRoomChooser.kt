/*
 * Presents a profile-wizard page where a live-tracking profile picks where its positions are sent.
 * When the model reports no login it shows a login row; otherwise it shows a public row, a group
 * row that can expand into a submenu of rooms, a create-room row and a custom-source row. Room
 * clicks write into the roomIds of the model's current item and then call controller.update().
 * updateViews rebuilds row content and visibility from the model's login state, the roomsExpanded
 * flag and the rooms held by RoomsHandler. It runs on init, on page show, on toggling, when the
 * model observer reports unchanged data, and on a login event received over EventBus between
 * onStart and onStop.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2.profileWizard

import android.view.View
import android.widget.LinearLayout
import com.dradenia.locus.basic.features.liveTracking.dradenia.rooms.RoomsManagerDialog
import weltatra.android.locus.R
import o.AuthProvider
import o.ConfirmDialog
import com.dradenia.android.library.core.gui.CoreActivity
import o.MaterialDialog
import o.Events
import o.HubInfo
import o.HubProvider
import o.IconFactory
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.LiveTrackingChooserV2
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import o.LiveTrackingSources
import o.ReflectionUtils
import o.RoomDescription
import o.RoomViewBinder
import app.livetracking.rooms.RoomsHandler
import o.Scheduler
import o.ThemeColors
import o.Toaster
import o.UserSession
import o.StringResolver
import o.ViewUtils
import o.WizardPanel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * One of possible pages of profile wizard. Contain all room selections.
 */
class LtProfileWizardPageRoomChooser : LtProfileWizardBasePageFragment() {

    /**
     * Item for login action.
     */
    private val loginItem = ListItem(1).apply {
        // Strings and icons are resolved once, when the fragment is constructed; each row gets its
        // own number in ListItem, 1 to 6 across this page.
        title = StringResolver.getS(R.string.live_tracking_source_locus)
        description = StringResolver.getS(R.string.lt_wizard_p2_login_to_locus_desc)
        icon = R.drawable.ic_contact
    }

    /**
     * Item for setting public tracking room
     */
    private val publicItem = ListItem(2).apply {
        title = StringResolver.getS(R.string.lt_wizard_p2_choice_public)
        description = StringResolver.getS(R.string.lt_wizard_p2_choice_public_desc)
        icon = R.drawable.ic_locus
    }

    /**
     * Item for share location to group
     */
    private val groupItem = ListItem(3).apply {
        title = StringResolver.getS(R.string.lt_wizard_p2_choice_group)
        description = StringResolver.getS(R.string.lt_wizard_p2_choice_group_desc)
        icon = R.drawable.ic_copy
    }

    /**
     * Item for creating a new group.
     */
    private val newGroupItem = ListItem(4).apply {
        title = StringResolver.getS(R.string.lt_wizard_p2_choice_new_group)
        description = StringResolver.getS(R.string.lt_wizard_p2_choice_new_group_desc)
        icon = R.drawable.ic_add
    }

    /**
     * Item for joining an existing group.
     */
    private val joinGroupItem = ListItem(5).apply {
        title = StringResolver.getS(R.string.lt_wizard_p2_choice_join_group)
        description = StringResolver.getS(R.string.lt_wizard_p2_choice_join_group_desc)
        icon = R.drawable.ic_hint
    }

    // list of all elements
    private lateinit var liv1: ListItemView
    /**
     * liv1 switches between the login and public rows, liv2 between the expandable group row and a
     * join-group row, liv3 always offers room creation and liv4 the custom source.
     */
    private lateinit var liv2: ListItemView
    private lateinit var liv3: ListItemView
    private lateinit var liv4: ListItemView
    /**
     * The submenu holds one row per custom room plus a trailing join row, and it is filled only
     * while roomsExpanded is true.
     */
    private lateinit var llRoomsSubmenu: LinearLayout

    // click listener for creating a new room
    private val createRoomListener = View.OnClickListener {
        // hub info is resolved reflectively
        val hubHolder = (ReflectionUtils.resolveClass(4, 94, '\u0000') as Class<*>)
                .getField("\u0269").get(null)
        // HubInfo is obtained by resolving a class through ReflectionUtils, reading a static field
        // as the receiver and invoking a no-argument method on it; a failure from invoke is
        // rethrown as its cause, so callers see the underlying error rather than the reflective
        // wrapper.
        val hubInfo = try {
            (ReflectionUtils.resolveClass(4, 94, '\u0000') as Class<*>)
                    .getMethod("\u03b9").invoke(hubHolder) as HubInfo
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Without premium a question dialog offers Cancel and More info, so a room is created only
        // for a premium hub and a logged-in session.
        if (!hubInfo.isPremium()) {
            ConfirmDialog(requireContext(), ConfirmDialog.Type.QUESTION).setMessage(
                "${StringResolver.getS(R.string.live_tracking_premium_required)}.\n\n" +
                        "${StringResolver.getS(R.string.live_tracking_premium_required_desc)}."
            ).setPositiveButton(R.string.cancel, MaterialDialog.CANCEL_ACTION)
                    .setNegativeButton(R.string.more_info, MaterialDialog.ActionMenuListener { _, _, _ ->
                        val holder = (ReflectionUtils.resolveClass(4, 94, '\u0000') as Class<*>)
                                .getField("\u0269").get(null)
                        val info = try {
                            (ReflectionUtils.resolveClass(4, 94, '\u0000') as Class<*>)
                                    .getMethod("\u03b9").invoke(holder) as HubInfo
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The More info action repeats the same reflective lookup and hands a key
                        // and the hosting activity, which must be a CoreActivity, to
                        // copyToClipboard.
                        info.copyToClipboard("live_tracking_create_room", activity as CoreActivity)
                        true
                    }).show()
        } else {
            // A logged-out session gets the login-required toast instead of the add-room dialog.
            runIfLoggedIn {
                com.dradenia.locus.basic.features.liveTracking.dradenia.rooms.RoomsManagerDialog
                        .displayManagerAddRoomStandaloneQuiet()
            }
        }
    }

    /**
     * Starts collapsed, and only toggleRoomsListener flips it; updateViews then fills or clears
     * the submenu to match.
     */
    private var roomsExpanded = false
    private val toggleRoomsListener = View.OnClickListener {
        roomsExpanded = !roomsExpanded
        updateViews()
    }

    override fun getContentLayoutId() = R.layout.live_tracking_wizard_p2_view2

    override fun getLayers(): Array<WizardPanel> {
        return emptyArray()
    }

    override fun initViews(v: View) {
        // show image
        ivIcon.setImageDrawable(IconFactory.create(R.drawable.ic_account_multiple)
                .color(ThemeColors.primary).build())

        // choices
        llRoomsSubmenu = v.findViewById(R.id.ll_join_group_sub)
        // liv1 and liv2 get their content in updateViews, because it depends on the login state.
        liv1 = v.findViewById(R.id.liv_1)

        liv2 = v.findViewById(R.id.liv_2)

        // liv3 content never changes; tapping the row and tapping its arrow both start the
        // create-room flow.
        liv3 = v.findViewById<ListItemView>(R.id.liv_3).apply {
            setupFromItem(newGroupItem)
            setMenuItem(R.drawable.ic_arrow_simple_right, createRoomListener)
            setOnClickListener(createRoomListener)
        }

        liv4 = v.findViewById<ListItemView>(R.id.liv_4).apply {
            setupCustomItem(this)
        }
        listOf(
                liv1, liv2, liv3, liv4
        ).forEach { it.setMultiline(true) }

        // refresh views once the model reports unchanged data
        model.setObserver { isDataChanged ->
            if (isDataChanged == false) {
                // Only an explicit false triggers a refresh; true and null are ignored.
                updateViews()
            }
        }

        // First render after all views are bound, since updateViews touches every lateinit view.
        updateViews()
    }

    override fun onStart() {
        super.onStart()
        // Registering here means onLocusUserLoggedIn is delivered only between onStart and onStop;
        // unregistering happens before super.onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun refreshRoomSelection(selectRoom: RoomDescription?) {
        // Selection and submenu rebuilding run later through Scheduler.post, not in the caller's
        // frame.
        Scheduler.post {
            if (selectRoom != null) {
                selectRoom(selectRoom)
            }
            // The rebuild happens only while expanded, because a collapsed submenu is already
            // emptied by updateViews; clearing first avoids duplicate rows.
            if (roomsExpanded) {
                llRoomsSubmenu.removeAllViews()
                addRoomItems(llRoomsSubmenu)
            }
        }
    }

    override fun onPageShown() {
        // The toast appears when the model claims a login but UserSession has none and no custom
        // rooms are known.
        if (model.isLoggedIn() && !UserSession.isLoggedIn() && getCustomRooms().isEmpty()) {
            Toaster.showLoginRequired()
        }

        // pass further
        super.onPageShown()
        updateViews()
    }

    @Subscribe
    fun onLocusUserLoggedIn(event: Events.UserLoggedInEvent) {
        // Controller state is refreshed first so the re-render sees the new login.
        controller.refresh()
        updateViews()
    }

    private fun updateViews() {
        // Layout follows model.isLoggedIn(), not UserSession, while actions guarded by
        // runIfLoggedIn check UserSession.
        if (!model.isLoggedIn()) {
            tvTitle.text = StringResolver.getS(R.string.auth_button_log_in)
            liv1.apply {
                setupFromItem(loginItem)
                setOnClickListener { handleLogInClicked(it) }
                setMenuItem(R.drawable.ic_arrow_simple_right, View.OnClickListener { handleLogInClicked(it) })
            }
            // liv4 stays visible in both states; liv2 and liv3 are hidden until the model reports
            // a login.
            listOf(liv2, liv3).forEach {
                ViewUtils.setVisibility(it, View.GONE)
            }
        } else {
            tvTitle.text = StringResolver.getS(R.string.lt_wizard_p2_header)
            liv1.apply {
                setupFromItem(publicItem)
                setOnClickListener { handleChoosePublicRoomClicked(it) }
                setMenuItem(R.drawable.ic_arrow_simple_right,
                        View.OnClickListener { handleChoosePublicRoomClicked(it) })
            }
            listOf(liv2, liv3).forEach {
                ViewUtils.setVisibility(it, View.VISIBLE)
            }

            if (roomsExpanded) {
                // Rows are added only into an empty submenu, so repeated updateViews calls do not
                // duplicate them.
                if (llRoomsSubmenu.childCount == 0) {
                    addRoomItems(llRoomsSubmenu)
                }
                ViewUtils.setVisibility(llRoomsSubmenu, View.VISIBLE)
            } else {
                llRoomsSubmenu.removeAllViews()
                ViewUtils.setVisibility(llRoomsSubmenu, View.GONE)
            }
            // The arrow points down when expanded and right when collapsed; refreshRoomsSubmenu
            // may replace this listener when no custom rooms exist.
            liv2.setMenuItem(if (roomsExpanded) R.drawable.ic_arrow_simple_down else R.drawable.ic_arrow_simple_right
                    , toggleRoomsListener)

            refreshRoomsSubmenu()
        }
    }

    private fun refreshRoomsSubmenu() {
        // While expanded, liv2 keeps its group row, so the toggle stays reachable to collapse it.
        if (roomsExpanded) {
            return
        }

        val rooms = RoomsHandler.getInstance().rooms
        // Example: rooms [id 1] or no rooms give a join row titled as the group choice; rooms [id
        // 1, id 7] give the expandable group row.
        if (rooms.isNullOrEmpty() || (rooms.size == 1 && rooms[0].id == 1L)) {
            setupCreateGroupItem(liv2, true)
        } else {
            liv2.apply {
                setupFromItem(groupItem)
                setMenuItem(R.drawable.ic_arrow_simple_right, toggleRoomsListener)
                setOnClickListener(toggleRoomsListener)
            }
        }
    }

    /**
     * Every room except id 1 counts as custom; the order from RoomsHandler is kept.
     */
    private fun getCustomRooms(): List<RoomDescription> {
        val rooms = mutableListOf<RoomDescription>()
        RoomsHandler.getInstance().rooms.forEach {
            if (it.id != 1L) {
                rooms.add(it)
            }
        }
        return rooms
    }

    private fun addRoomItems(layout: LinearLayout) {
        // Each room row selects its own room from both the row and its arrow.
        getCustomRooms().forEach {
            val item = RoomViewBinder.instance.create(requireContext(), it)
            val listener = roomClickListener(it)
            item.setOnClickListener(listener)
            item.setMenuItem(R.drawable.ic_arrow_simple_right, listener)
            layout.addView(item)
        }

        // The trailing join row keeps the join title, because includePrimary is false.
        val item = ListItemView(requireActivity())
        setupCreateGroupItem(item, false)
        layout.addView(item)
    }

    private fun setupCreateGroupItem(groupItemView: ListItemView, includePrimary: Boolean) {
        with (groupItemView) {
            setupFromItem(joinGroupItem)

            if (includePrimary) {
                setTextPrim(R.string.lt_wizard_p2_choice_group)
            }

            // A null room opens the enter-room dialog instead of selecting a room.
            val listener = roomClickListener(null)
            setOnClickListener(listener)
            setMenuItem(R.drawable.ic_arrow_simple_right, listener)
            setMultiline(true)
        }
    }

    private fun setupCustomItem(customItemView: ListItemView) {
        val customItem = ListItem(6).apply {
            // The title comes from HubProvider while the description comes from StringResolver.
            title = HubProvider.get().get(R.string.live_tracking_source_custom)
            description = StringResolver.getS(R.string.lt_wizard_p2_choice_custom_desc)
            icon = R.drawable.ic_www
        }
        customItemView.apply {
            setupFromItem(customItem)

            View.OnClickListener {
                // The custom item is created on each click, and the hosting activity must be a
                // LiveTrackingChooserV2 or the casts throw.
                val item = LiveTrackingSources.createCustomItem()
                HubProvider.get().copy("live_tracking_setup_custom", activity as LiveTrackingChooserV2) {
                    (activity as LiveTrackingChooserV2).setItem(item.extra as LiveTrackingItem)
                }
            }.also {
                setOnClickListener(it)
                setMenuItem(R.drawable.ic_arrow_simple_right, it)
            }
        }
    }

    private fun roomClickListener(roomDescription: RoomDescription?): View.OnClickListener {
        return View.OnClickListener {
            if (roomDescription == null) {
                runIfLoggedIn { RoomsManagerDialog.displayEnterRoomDialogQuiet() }
            } else {
                selectRoom(roomDescription)
            }
        }
    }

    private fun selectRoom(room: RoomDescription) {
        // When the model has no item or roomIds is null, nothing changes and controller.update is
        // skipped; otherwise roomIds ends up holding exactly the chosen id.
        model.getItem()?.roomIds?.apply {
            clear()
            add(room.id)
            controller.update()
        }
    }

    private fun runIfLoggedIn(runnable: () -> Unit) {
        if (UserSession.isLoggedIn()) {
            runnable.invoke()
        } else {
            Toaster.showLoginRequired()
        }
    }

    private fun handleLogInClicked(view: View) {
        AuthProvider.showLogin(1)
    }

    private fun handleChoosePublicRoomClicked(view: View) {
        // The public choice is an empty roomIds list; unlike selectRoom, controller.update runs
        // even when there is no item.
        model.getItem()?.roomIds?.clear()
        controller.update()
    }
}
