/*
 * Third wizard page: shows the nickname and icon of the profile being created and the room it will
 * track into, and offers start and advanced configuration. setupView finds the views, wires the
 * parent's floating button to a SAVE_AND_START callback and the advanced-config text to
 * SAVE_AND_SHOW_CONFIGURATION, then binds the data. bindLiveTrackingItem reads the shared model's
 * newLiveTracking and runs again on every onStartPressed, so the views follow changes made on
 * earlier pages.
 */
package app.livetracking.ui

import android.view.View
import android.widget.TextView

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.basic.gui.views.InputTextWithIconAndAvatar

import app.platform.StateHolder
import app.context.ResourceUtils
import app.context.AppContextHolder
import app.graphics.DefaultOptions
import app.graphics.ThemeColors
import app.graphics.IconBuilder as IconBuilders
import app.icons.SourceIcon
import app.icons.IconLoader
import android.graphics.drawable.BitmapDrawable
import app.icons.IconPackType
import app.livetracking.rooms.RoomsHandler
import app.livetracking.ui.RoomItems
import app.dispatch19.CallbackDispatcher
import app.account2.UserManager2

import weltatra.android.locus.R
import app.LtProfileWizardControllable.FinishAction

class LiveTrackingWizardP3Fragment : LiveTrackingBaseFragment() {

    private lateinit var nicknameAndIcon: InputTextWithIconAndAvatar
    private lateinit var livRoom: ListItemView
    private lateinit var tvAdvancedConfig: TextView

    override fun createPageItems(): Array<StateHolder> {
        return emptyArray()
    }

    override fun getLayoutId(): Int {
        return R.layout.live_tracking_wizard_p3_view2
    }

    override fun setupView(view: View?) {
        titleView?.text = ResourceUtils.getStringRes(R.string.lt_wizard_p3_header)
        IconBuilders.of(R.drawable.ic_live_tracking).apply {
            size = DefaultOptions.HEADER_ICON.scale
            color = ThemeColors.ICON_TINT
        }.applyToImage(iconView)

        // prepare views
        nicknameAndIcon =
            view!!.findViewById<InputTextWithIconAndAvatar>(R.id.input_text_layout_name_icon)
                .let {
                    it.setCounter(3, 20, null)
                    it
                }
        livRoom = view.findViewById<ListItemView>(R.id.liv_selected_room)
        tvAdvancedConfig = view.findViewById<TextView>(R.id.tv_lt_advanced_config)

        // run when "Go!" button is pressed
        val actionTurnOn = CallbackDispatcher.create(
            this,
            FinishAction.SAVE_AND_START
        )

        // setup turn on button
        (parentFragment as LiveTrackingWizardFragment).apply {
            IconBuilders.of(R.drawable.ic_play).apply {
                color = ThemeColors.ICON_TINT
            }.applyToImage(fab)
            // The floating button belongs to the parent wizard fragment, so this page replaces its
            // icon and click handler each time its view is set up. The listener is attached only
            // when fab is non-null.
            fab?.setOnClickListener { actionTurnOn.invoke() }
        }

        // setup advanced options button
        val showAdvConfig = CallbackDispatcher.create(this, FinishAction.SAVE_AND_SHOW_CONFIGURATION)
        tvAdvancedConfig.setOnClickListener {
            showAdvConfig.invoke()
        }

        // render data
        bindLiveTrackingItem()
    }

    override fun onStartPressed() {
        bindLiveTrackingItem()
    }

    /**
     * Fill views from the edited live tracking item.
     */
    private fun bindLiveTrackingItem() {
        // Requires the hosting activity to be a BaseDrawerActivity; any other activity throws a
        // ClassCastException.
        nicknameAndIcon.setupDefaultOnClickListener(requireActivity() as app.dialog.BaseDrawerActivity)
        // If no item is being edited, nothing is bound, and only the default click listener above
        // has been set.
        val item = requireModel().newLiveTracking ?: return

        // take name from profile if not set
        if (item.nickname.isEmpty()) {
            // An empty nickname is replaced with the current user's display name, and the icon
            // path with the user's photo URI. Each falls back to an empty string when no user is
            // logged in or the value is absent. The icon path is overwritten even if it was
            // already set.
            requireModel().newLiveTracking!!.nickname = UserManager2.findCurrentUser(false)?.displayName ?: ""
            requireModel().newLiveTracking!!.iconPath = UserManager2.findCurrentUser(false)?.photoUri?.toString() ?: ""
        }
        nicknameAndIcon.setText(item.nickname ?: "")


        val iconPath = requireModel().newLiveTracking?.iconPath ?: ""
        nicknameAndIcon.iconView.apply {
            // The tag records the path as a custom icon source. When IconLoader returns null, the
            // drawable passed is null and the image is cleared.
            tag = SourceIcon(IconPackType.CUSTOM, iconPath)
            setImageDrawable(IconLoader.getIcon2(iconPath, null, true)?.let { BitmapDrawable(resources, it) })
        }

        // note: roomIds can be null
        // selected room
        val selectedRoom = if (item.roomIds != null && !item.roomIds.isEmpty())
            // Only the first room id is shown. A null or empty list, or an id that RoomsHandler
            // cannot find, falls back to the public room.
            RoomsHandler.getInstance().findRoom(item.roomIds[0])
        else
            null
        RoomItems.setupRoomItem(
            livRoom,
            selectedRoom ?: RoomsHandler.getInstance().getOrCreatePublicRoom()
        )
    }
}
