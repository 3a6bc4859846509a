package app.livetracking.ui

import android.view.View
import android.widget.LinearLayout

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.api.livetracking.items.Room

import app.platform.StateHolder
import app.events3.ProfileLayer
import org.greenrobot.eventbus.Subscribe as EventSubscriber
import org.greenrobot.eventbus.EventBus
import app.dispatch19.CallbackDispatcher
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.context.ResourceUtils
import app.listing.ListItemParams
import app.livetracking.rooms.RoomsHandler
import app.livetracking.ui.RoomItems
import app.account2.UserManager2
import app.network.NetworkSnapshots
import app.toast.Toaster
import app.sound.ActionClickListener
import app.settings.AppSettings
import app.map.online.AppActionTask
import app.ui4.DialogBuilder
import app.ui4.DialogType
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import app.locus.intents.IntentApiHelper
import ads.AdClickListener

import weltatra.android.locus.R
import app.LtProfileWizardControllable.FinishAction

/**
 * Login/rooms selection view
 */
class LiveTrackingWizardP2Fragment : LiveTrackingBaseFragment() {

    // 1st row - public room (user logged in) or "login to locus" item
    private lateinit var liv1: ListItemView

    // 2nd is "list of available rooms" with submenu
    // OR
    // "Create or join group..." with submenu
    private lateinit var liv2: ListItemView

    // 3rd is "create new group" row
    private lateinit var liv3: ListItemView

    // submenu for 2nd row, list of available groups
    private lateinit var llRoomsSubmenu: LinearLayout

    /**
     * Whether the 2nd row's room submenu is open. updateItems builds or clears the submenu from
     * it.
     */
    private var roomsExpanded = false
    /**
     * Each row uses its own id, 1 to 6 (the custom row in setupView takes 6).
     */
    private val loginItem = ListItemParams(1L).apply {
        title = ResourceUtils.getStringRes(R.string.live_tracking_source_locus)
        subtitle = ResourceUtils.getStringRes(R.string.lt_wizard_p2_login_to_locus_desc)
        extra = R.drawable.ic_contact
    }
    private val publicItem = ListItemParams(2L).apply {
        title = ResourceUtils.getStringRes(R.string.lt_wizard_p2_choice_public)
        subtitle = ResourceUtils.getStringRes(R.string.lt_wizard_p2_choice_public_desc)
        extra = R.drawable.ic_launcher_simple
    }
    private val groupItem = ListItemParams(3L).apply {
        title = ResourceUtils.getStringRes(R.string.lt_wizard_p2_choice_group)
        subtitle = ResourceUtils.getStringRes(R.string.lt_wizard_p2_choice_group_desc)
        extra = R.drawable.ic_copy
    }
    private val newGroupItem = ListItemParams(4L).apply {
        title = ResourceUtils.getStringRes(R.string.lt_wizard_p2_choice_new_group)
        subtitle = ResourceUtils.getStringRes(R.string.lt_wizard_p2_choice_new_group_desc)
        extra = R.drawable.ic_add
    }
    private val joinGroupItem = ListItemParams(5L).apply {
        title = ResourceUtils.getStringRes(R.string.lt_wizard_p2_choice_join_group)
        subtitle = ResourceUtils.getStringRes(R.string.lt_wizard_p2_choice_join_group_desc)
        extra = R.drawable.ic_hint
    }

    /**
     * Shared so that a row and its arrow trigger the same choice.
     */
    private val firstMenuListener = ChoiceClickListener(this, 0)
    private val expandListener = ChoiceClickListener(this, 2)

    override fun onStart() {
        super.onStart()
        // Registered only while started, so login events reach updateItems only when the views
        // exist. onStop unregisters in the mirror position.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun createPageItems(): Array<StateHolder> {
        return emptyArray()
    }

    override fun getLayoutId(): Int {
        return R.layout.live_tracking_wizard_p2_view2
    }

    override fun setupView(view: View?) {
        iconView?.setImageDrawable(
            IconBuilder().apply {
                iconRes = -1
                // fall back to empty drawable if no icon is defined
                val icon: Int? = R.drawable.ic_account_multiple
                iconRes = icon ?: R.drawable.var_empty
                color = ThemeColors.ICON_TINT
            }.buildDrawable()
        )

        llRoomsSubmenu = view!!.findViewById(R.id.ll_join_group_sub)

        // follow design, divide list to 4 items
        liv1 = view.findViewById(R.id.liv_1)

        liv2 = view.findViewById(R.id.liv_2)
        // The 3rd row's content does not depend on login, so it is set once here. updateItems only
        // shows or hides it.
        liv3 = view.findViewById<ListItemView>(R.id.liv_3).apply {
            // 3rd row can be visible or hidden based on selection, define it here
            setupFromItem(newGroupItem)
            setMenuItem(R.drawable.ic_arrow_simple_right, firstMenuListener)
            setOnClickListener(firstMenuListener)
        }

        // The custom row is never hidden by updateItems. Its click and its arrow share one
        // listener.
        val liv4 = view.findViewById<ListItemView>(R.id.liv_4).apply {
            val p = ListItemParams(6L)
            p.title = AppSettings.instance.getString(R.string.live_tracking_source_custom)
            p.subtitle = ResourceUtils.getStringRes(R.string.lt_wizard_p2_choice_custom_desc)
            p.extra = R.drawable.ic_web
            setupFromItem(p)
            val h = ChoiceClickListener(
                this@LiveTrackingWizardP2Fragment,
                1
            )
            setOnClickListener(h)
            setMenuItem(R.drawable.ic_arrow_simple_right, h)
        }

        // set same multiline property to all
        listOf(liv1, liv2, liv3, liv4)
            .forEach { it.setMultiline(true) }

        // run when "Go!" button is pressed
        requireModel().turnOnCallback = CallbackDispatcher.create(
            this,
            FinishAction.SAVE_AND_START
        )

        // decide which items to show
        updateItems()
    }

    /**
     * User selected room, save and proceed to "save and start"
     */
    fun selectRoom(room: Room) {
        // Replaces any earlier selection with this single room, then reloads. If roomIds is null,
        // nothing is saved and no reload happens.
        requireModel().newLiveTracking?.apply {
            if (roomIds != null) {
                roomIds.clear()
                roomIds.add(room.roomId)
                (parentFragment as LiveTrackingWizardFragment).reloadPage()
            }
        }
    }

    /**
     * Adds one row per available room (room 1 excluded), then a join-group row at the end. Code 14
     * carries the room, or null for joining.
     */
    private fun addRoomViews(view: LinearLayout) {
        getAvailableRooms().forEach { room ->
            ListItemView(requireContext()).apply {
                RoomItems.setupRoomItem(this, room)
                val h = ActionClickListener(14, room, this@LiveTrackingWizardP2Fragment)
                setOnClickListener(h)
                setMenuItem(R.drawable.ic_arrow_simple_right, h)
                view.addView(this)
            }
        }

        val groupView = ListItemView(requireActivity())
        addGroupItem(groupView, false)
        view.addView(groupView)
    }

    private fun addGroupItem(item: ListItemView, force: Boolean) {
        item.setupFromItem(joinGroupItem)
        // With force, the join item's title is replaced by the group-choice label. Its subtitle,
        // icon and listener stay.
        if (force) item.setTextPrim(R.string.lt_wizard_p2_choice_group)
        val h = ActionClickListener(14, null, this)
        item.setOnClickListener(h)
        item.setMenuItem(R.drawable.ic_arrow_simple_right, h)
        item.setMultiline(true)
    }

    private fun updateItems() {
        if (UserManager2.findCurrentUser(false) != null) {
            titleView?.text = ResourceUtils.getStringRes(R.string.lt_wizard_p2_header)

            // 1st row - public room
            liv1.setupFromItem(publicItem)
            // Row click and arrow use different codes, 3 and 4.
            liv1.setOnClickListener(ChoiceClickListener(this, 3))
            liv1.setMenuItem(
                R.drawable.ic_arrow_simple_right,
                ChoiceClickListener(
                    this,
                    4
                )
            )

            // show 2nd and 3rd row
            listOf<View>(liv2, liv3).forEach {
                IntentApiHelper.showViewWithCallback(it, null)
            }

            // expanded 2nd row shows list of available rooms
            if (roomsExpanded) {
                // Building only into an empty submenu keeps repeated updateItems calls from
                // duplicating rows. Collapsing removes the rows, so the next expand rebuilds them
                // from the current rooms.
                if (llRoomsSubmenu.childCount == 0) {
                    addRoomViews(llRoomsSubmenu)
                }
                IntentApiHelper.showViewWithCallback(llRoomsSubmenu, null)
            } else {
                llRoomsSubmenu.removeAllViews()
                IntentApiHelper.hideViewWithCallback(llRoomsSubmenu, null)
            }

            // arrow of 2nd row follows expanded state; if not expanded, label it by known rooms
            val m = if (roomsExpanded) R.drawable.ic_arrow_simple_down else R.drawable.ic_arrow_simple_right
            liv2.setMenuItem(m, expandListener)
            if (!roomsExpanded) {
                val rooms = RoomsHandler.getInstance().getRoomsCopy()
                // Examples: rooms [] or [1] give the join-group row, while [1, 7] or [7] give the
                // expandable group list.
                if (!rooms.isEmpty() && (rooms.size != 1 || rooms[0].roomId != 1L)) {
                    liv2.setupFromItem(groupItem)
                    liv2.setMenuItem( R.drawable.ic_arrow_simple_right,
                        expandListener)
                    liv2.setOnClickListener(expandListener)
                } else {
                    // no rooms or only room with ID 1, offer joining a group
                    addGroupItem(liv2, true)
                }
            }
        } else {
            // Logged out: row 1 becomes the login item, using AdClickListener codes 9 and 10 for
            // the row and its arrow.
            titleView?.text = ResourceUtils.getStringRes(R.string.auth_button_log_in)

            // 1st row - not logged in so ask user to log in, other rows hidden
            liv1.setupFromItem(loginItem)
            liv1.setOnClickListener(AdClickListener(this, 9))
            liv1.setMenuItem(
                R.drawable.ic_arrow_simple_right,
                AdClickListener(
                    this,
                    10
                )
            )

            // hide other rows
            listOf<View>(liv2, liv3).forEach {
                IntentApiHelper.hideViewWithCallback(it, null)
            }
        }
    }

    override fun onStartPressed() {
        // warn if user is logged in, but offline and without any available room
        if (UserManager2.findCurrentUser(false) != null
            && !NetworkSnapshots.isOnline() && getAvailableRooms().isEmpty()) {
            // This only warns; the rows are still rebuilt below.
            Toaster.showAlert(R.string.problem_with_internet_connection)
        }

        // reload, since maybe something has changed
        updateItems()
    }

    /**
     * Row "create a new group": creating a group needs premium (otherwise only the notice is
     * shown) and a logged-in user; the rooms manager then opens in its create mode, and the new
     * group comes back to this page as the rooms manager's result.
     */
    fun onCreateGroup() {
        if (!AppSettings.instance.isPremium) {
            val dialog = DialogBuilder(requireContext(), DialogType.INFO, null)
            dialog.message = ResourceUtils.getStringRes(R.string.live_tracking_premium_required) + ".\n\n" +
                ResourceUtils.getStringRes(R.string.live_tracking_premium_required_desc) + "."
            DialogBuilder.show(dialog)
            return
        }
        if (UserManager2.findCurrentUser(false) == null) {
            Toaster.showAlert(R.string.login_required)
            return
        }
        if (!NetworkSnapshots.isOnline()) {
            Toaster.showAlert(R.string.problem_with_internet_connection)
            return
        }
        AppActionTask(16).run()
    }

    /**
     * Row "custom (URL) tracking": the wizard saves a custom profile instead and opens its
     * configuration, where the tracking URL is set.
     */
    fun onChooseCustom() {
        val name = ResourceUtils.getStringRes(R.string.live_tracking_source_custom)
        requireModel().newLiveTracking = LiveTrackingItem(0, name).apply {
            nickname = name
        }
        (parentFragment as LiveTrackingWizardFragment).onFinishAction(FinishAction.SAVE_AND_SHOW_CONFIGURATION)
    }

    /**
     * Arrow of the groups row: shows or hides the list of the user's groups.
     */
    fun onToggleRooms() {
        roomsExpanded = !roomsExpanded
        updateItems()
    }

    /**
     * Public group row: the profile tracks into the public group (no room id set), then the
     * profile page follows.
     */
    fun onChoosePublicRoom() {
        requireModel().newLiveTracking?.roomIds?.clear()
        (parentFragment as LiveTrackingWizardFragment).reloadPage()
    }

    @EventSubscriber
    fun onLocusUserLoggedIn(data: ProfileLayer) {
        (parentFragment as LiveTrackingWizardFragment).startLoading()
        updateItems()
    }

    companion object {

        /**
         *
         * @return list of rooms available for current profile, except room with ID 1
         */
        private fun getAvailableRooms(): ArrayList<Room> {
            // Example: rooms with ids 1, 5 and 8 give a result of 5 and 8. An empty list gives an
            // empty result.
            val rooms = RoomsHandler.getInstance().getRoomsCopy()
            val result = ArrayList<Room>()
            for (room in rooms) {
                if (room.roomId != 1L) {
                    result.add(room)
                }
            }
            return result
        }
    }
}
