package app.livetracking3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.icons.IconLoader
import app.icons.IconPackType
import app.icons.SourceIcon
import app.livetracking.rooms.RoomsHandler
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import com.dradenia.android.library.androidCore.ui.containers.labelView.LabelViewLayout
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.gui.views.InputTextWithIconAndAvatar
import app.convert.LooseValueParser
import weltatra.android.locus.R
import app.error.ErrorInfo
import labels.LabelChip
import zc.ListFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import app.livetracking.rooms.RoomsManagerFragment
import o.DialogShower
import app.widgets.setTextDrawable

/**
 * Dialog for creating or editing [LiveTrackingItem] item.
 */
class LiveTrackingDetailFragment2 : LiveTrackingDetailFragment() {

    /**
     *  Input text layout for nick name
     */
    private lateinit var mItNickName: InputTextWithIconAndAvatar

    /**
     * Input text layout for message
     */
    private var messageInput: InputTextLayout? = null

    /**
     * Input text layout for refresh interval
     */
    private var refreshIntervalInput: InputTextLayout? = null

    /**
     * View with list of rooms
     */
    private var roomsLabelView: LabelViewLayout? = null


    /**
     * Create content view for dialog.
     *
     * @param inflater layout inflater
     * @return content view
     */
    override fun createContentView(inflater: LayoutInflater): ViewGroup {
        // The nickname field doubles as the icon picker: its icon view is the button whose tag
        // carries the current icon.
        val activity = requireContext()

        // create from XML
        val contentView = View.inflate(activity, R.layout.live_tracking_detail_locus, null) as ViewGroup

        // basic info - nick name
        val basicInfoRootView = contentView.findViewById<LinearLayout>(R.id.linear_layout_basic_info)
        mItNickName = basicInfoRootView.findViewById(R.id.input_text_layout_name_icon)
        // Nickname length is limited to 3..20 characters; the message to 0..160, so an empty
        // message is allowed.
        mItNickName.setCounter(MIN_NICK_LENGTH, MAX_NICK_LENGTH, null)
        mItNickName.setText(item.nickname)
        // .. icon
        iconButton = mItNickName.iconView
        mItNickName.setupDefaultOnClickListener(this.activity as BaseDrawerActivity)
        // The tag holds the current icon as a SourceIcon, because the icon dialog opened above
        // reads its starting selection from view.tag.
        iconButton?.apply {
            val cIcon = item.iconPath
            tag = SourceIcon(IconPackType.CUSTOM, cIcon)
            setImageDrawable(IconLoader.getIcon2(cIcon, null, true)?.let { BitmapDrawable(resources, it) })
        }

        // .. message
        messageInput = basicInfoRootView.findViewById(R.id.input_text_layout_message)
        messageInput!!.setCounter(0, MAX_MESSAGE_LENGTH, null)
        messageInput!!.setText(item.message)

        // .. refresh interval
        refreshIntervalInput = basicInfoRootView.findViewById(R.id.input_text_layout_refresh_interval)
        refreshIntervalInput?.editText?.let {
            it.setTextDrawable(R.drawable.ic_label_second)
        }
        // An interval of 0 or less leaves the field empty; saving an empty field parses as 0,
        // which is out of range.
        if (item.updateInterval > 0) {
            refreshIntervalInput!!.setText(item.updateInterval.toString())
        }

        // .. rooms
        roomsLabelView = basicInfoRootView.findViewById(R.id.label_view_layout_rooms)
        roomsLabelView!!.apply {
            setNoLabelsText(ResourceUtils.getStringRes(R.string.live_tracking_no_rooms_selected))
            // A label click removes that room from item.roomIds and rebuilds the labels from it.
            setOnLabelClick { label ->
                val roomId = LooseValueParser.parseLongOrZero(label.id)
                item.roomIds.removeAll { it.toLong() == roomId }
                updateRooms()
            }
        }
        updateRooms()

        // .. button to choose rooms
        basicInfoRootView.findViewById<Button>(R.id.button_choose_rooms)
            .setOnClickListener { chooseRooms() }

        // initialize header view
        initializeHeader(contentView)

        // fill profile ID
        contentView.findViewById<TextView>(R.id.tvProfileId).text =
            ResourceUtils.getStringRes(R.string.live_tracking_profile_id) + ": " + item.name

        return contentView
    }


    /************************************************/
    /***************** ERROR INFO *******************/
    /************************************************/

    /**
     * Get error info of the tracking service
     */
    override val validData: ErrorInfo
        get() = LiveTrackingDradeniaService.pendingNotification


    /************************************************/
    /***************** PROCESSING *******************/
    /************************************************/

    override fun isRunning(item: LiveTrackingItem): Boolean {
        return LiveTrackingDradeniaService.isSameItem(item)
    }

    /**
     * Apply new set of settings to the tracking service.
     *
     * @param item valid item
     */
    override fun applySettings(item: LiveTrackingItem) {
        LiveTrackingDradeniaService.resumeTracking(activity, item)
    }

    /**
     * Prepare setup of the tracking service.
     */
    override fun requestSetup(context: Context) {
        // just stopping service
        LiveTrackingDradeniaService.stopService(context)
    }


    /************************************************/
    /****************** FIELDS **********************/
    /************************************************/

    /**
     * Save fields into valid [LiveTrackingItem].
     *
     * @param force if force save is requested
     * @return `true` if fields were saved
     */
    override fun saveFields(force: Boolean): Boolean {
        // nick name
        val nick = mItNickName.getText(!force)
        // Fields are written into item one by one. If a later field fails, the earlier ones stay
        // updated: a valid nickname is kept even when the message is rejected.
        if (nick != null) {
            item.nickname = nick
        } else {
            return false
        }

        // message
        val message = messageInput!!.getText(!force)
        if (message != null) {
            item.message = message
        } else {
            return false
        }

        // refresh interval
        var refresh = LooseValueParser.parseIntOr(0, refreshIntervalInput!!.text)
        // Accepted range is 5..300 s; unparsable text counts as 0. With force the value is clamped
        // ("2" becomes 5, "500" becomes 300). Without force the field shows an error and nothing
        // more is saved.
        if (5 > refresh || refresh > 300) {
            if (force) {
                if (refresh < 5) {
                    refresh = 5
                }
                if (refresh > 300) {
                    refresh = 300
                }
            } else {
                refreshIntervalInput!!.editText.error =
                    ResourceUtils.getStringFormat(arrayOf("5 - 300 s"), R.string.value_out_of_range_X)
                return false
            }
        }
        item.updateInterval = refresh

        // rooms
        item.roomIds.clear()
        // Room ids are rebuilt from the shown labels, whose key is the room id set in
        // updateRooms(). A key that does not parse is stored as 0.
        val rooms = roomsLabelView!!.getLabels()
        var i = 0
        val n = rooms.size
        while (i < n) {
            val id = LooseValueParser.parseLongOrZero(rooms[i].id)
            item.addRoomId(id)
            i++
        }
        return true
    }

    /**
     * Binds the views below the profile's basic info (the notifications and the advanced options),
     * as the other live-tracking detail screens do.
     */
    private fun initializeHeader(contentView: ViewGroup) {
        bindViews(contentView)
    }

    /**
     * Redraws the room labels from item.roomIds. Ids whose room is not found are not shown, so the
     * next saveFields(), which reads the labels, drops them.
     */
    fun updateRooms() {
        roomsLabelView!!.apply {
            ViewUtils.unbindViews(this, false)
            updateEmptyState(true)

            // add all rooms
            for (id in item.roomIds) {
                val room = RoomsHandler.getInstance().findRoom(id.toLong())
                if (room != null) {
                    val label = LabelChip(room.roomId.toString())
                    // .. text
                    label.title = room.ownerName
                    // .. icon
                    label.icon = IconLoader.getIcon2(room.name, null, true)
                    // .. delete
                    label.actionIcon = R.drawable.ic_cross
                    addLabel(label)
                }
            }
        }
    }


    /**
     * Opens the rooms manager to pick a further room for this profile; the rooms already chosen
     * are marked there. The picked room comes back as the rooms manager's result (request 15003),
     * which the chooser screen adds to the profile before it calls [updateRooms].
     */
    fun chooseRooms() {
        val fragment = RoomsManagerFragment()
        fragment.arguments = Bundle().apply {
            putInt("EXTRA_I_MODE", 2)
            putInt("EXTRA_I_REQUEST_CODE", 15003)
            putLongArray("EXTRA_AL_ALREADY_SELECTED", item.roomIds.map { it.toLong() }.toLongArray())
        }
        DialogShower.show(requireActivity(), fragment, "DIALOG_TAG_ROOM_MANAGER")
    }

    /**
     * Get state of this fragment for GA
     */
    override fun getState(): AnalyticsParams? = null

    companion object {
        /**
         * Minimal length for nick name
         */
        private const val MIN_NICK_LENGTH = 3

        /**
         * Maximal length for nick name
         */
        private const val MAX_NICK_LENGTH = 20

        /**
         * Maximal length for long message
         */
        private const val MAX_MESSAGE_LENGTH = 160
    }
}
