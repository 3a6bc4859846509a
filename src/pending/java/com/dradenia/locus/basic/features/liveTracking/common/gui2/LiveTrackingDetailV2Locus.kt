/*
 * Builds and saves the edit form for one live tracking profile held in `item`. createContainer
 * inflates the layout, fills the nickname, message, refresh interval and room inputs from `item`,
 * and wires room removal and the room chooser. tryStopTracking reads those inputs back into
 * `item`. The room box is redrawn by refreshRooms from `item.rooms`, and on save `item.rooms` is
 * rebuilt from the box, so the two stay in step. createContainer must run before tryStopTracking,
 * refreshRooms or addSelectedRoom, because the view fields it assigns are read with `!!` or as
 * lateinit.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.BaseDrawerActivity as CoreActivity
import com.dradenia.locus.basic.features.liveTracking.dradenia.rooms.RoomsManagerDialog
import weltatra.android.locus.R
import o.ColorParser
import o.DeviceUtils
import o.EditTextUtils
import o.IconLoader
import o.InputUtils
import app.error.ErrorInfo as ItemDataSource
import o.Label
import o.LabelViewLayout
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import o.LiveTrackingLocus
import o.Logger
import com.dradenia.locus.basic.gui.views.InputTextWithIconAndAvatar as NicknameInputLayout
import o.RangeUtils
import o.RoomDescription
import app.livetracking.rooms.RoomsHandler
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout as TextInput
import o.StringResolver

class LiveTrackingDetailV2Locus : LiveTrackingDetailV2Common() {

    private lateinit var nickNameInput: NicknameInputLayout
    private var messageInput: TextInput? = null
    private var refreshIntervalInput: TextInput? = null
    private var roomsLabelView: LabelViewLayout? = null


    @SuppressLint("SetTextI18n")
    override fun createContainer(inflater: LayoutInflater): ViewGroup {
        // create layout
        val v = View.inflate(requireContext(), R.layout.live_tracking_detail_locus, null) as ViewGroup
        val lBasicInfo = v.findViewById<LinearLayout>(R.id.linear_layout_basic_info)

        // #0 - name
        nickNameInput = lBasicInfo.findViewById<NicknameInputLayout>(R.id.input_text_layout_name_icon).apply {
            // The nickname counter enforces the item's minimum and maximum length, while the
            // message counter below allows zero characters.
            setCounter(LiveTrackingItem.NICKNAME_MIN_CHARS, LiveTrackingItem.NICKNAME_MAX_CHARS, null)
            setText(item.nickname)
            setupNickNameInput(this)
        }

        // #1 - message
        messageInput = lBasicInfo.findViewById(R.id.input_text_layout_message)
        messageInput!!.apply {
            setCounter(0, LiveTrackingItem.MESSAGE_MAX_CHARS, null)
            setText(item.message)
        }

        // #2 - refresh interval
        refreshIntervalInput = lBasicInfo.findViewById<TextInput>(R.id.input_text_layout_refresh_interval)?.apply {
            // The end drawable marks the field as seconds, the same unit used in the range error
            // message.
            editText?.let {
                InputUtils.setEndDrawable(it, R.drawable.ic_label_second)
            }
        }
        // A zero or negative interval leaves the field empty instead of showing it.
        if (item.refreshInterval > 0) {
            refreshIntervalInput!!.setText(item.refreshInterval.toString())
        }

        // #3 - rooms box
        roomsLabelView = lBasicInfo.findViewById(R.id.label_view_layout_rooms)
        roomsLabelView!!.setNoLabelsText(StringResolver.getS(R.string.live_tracking_no_rooms_selected))
        // Each label id is the room id written as a string by refreshRooms, so it is parsed back
        // to remove that room from `item`, and the box is then redrawn.
        roomsLabelView!!.setOnLabelClick { label ->
            item.removeRoom(DeviceUtils.parseLong(label.id))
            refreshRooms()
        }
        refreshRooms()
        lBasicInfo.findViewById<Button>(R.id.button_choose_rooms).apply {
            // The chooser receives the current room list; a picked room comes back through
            // addSelectedRoom.
            setOnClickListener {
                // open rooms manager
                RoomsManagerDialog.postRoomSelection(15003, item.rooms)
            }
        }

        // initialize remaining views
        initViews(v)
        (v.findViewById(R.id.tvProfileId) as TextView).text = "${StringResolver.getS(R.string.live_tracking_profile_id)}: ${item.profileId}"


        // return view
        return v
    }

    override fun tryStopTracking(isEditForm: Boolean): Boolean {
        // The flag passed to the inputs is true only outside edit mode. A null result aborts the
        // save. If the message fails, the nickname has already been written to `item`.
        item.nickname = nickNameInput.getValidText(!isEditForm) ?: return false
        item.message = messageInput!!.getText(!isEditForm) ?: return false

        refreshIntervalInput!!.also {
            // The interval is checked against REFRESH_MIN..REFRESH_MAX inclusive of the bounds.
            var refreshInterval = DeviceUtils.parseInt(it.text)
            if (RangeUtils.isOutOfRange(refreshInterval, LiveTrackingItem.REFRESH_MIN, LiveTrackingItem.REFRESH_MAX)) {
                // Outside edit mode, an out-of-range value shows an error on the field and blocks
                // the save.
                if (!isEditForm) {
                    EditTextUtils.showError(it.editText, StringResolver.getS(R.string.value_out_of_range_X,
                            "${LiveTrackingItem.REFRESH_MIN} - ${LiveTrackingItem.REFRESH_MAX} s"))
                    return false
                }
                // In edit mode, the value is forced into range instead: below the minimum becomes
                // the minimum, above the maximum becomes the maximum.
                refreshInterval = RangeUtils.clamp(refreshInterval, LiveTrackingItem.REFRESH_MIN,
                        LiveTrackingItem.REFRESH_MAX)
            }
            item.refreshInterval = refreshInterval
        }

        // update list of rooms
        item.rooms.clear()
        // Rooms are rebuilt from the visible labels. Any id that refreshRooms could not resolve
        // has no label, so it is dropped from `item.rooms` here.
        roomsLabelView!!.labels.forEach {
            item.addRoom(DeviceUtils.parseLong(it.id))
        }

        // we're done
        return true
    }

    override fun isTrackingItem(item: LiveTrackingItem): Boolean {
        return LiveTrackingLocus.isTracking(item)
    }

    override fun getValidData(): ItemDataSource {
        return LiveTrackingLocus.getDataSource()
    }

    override fun startTracking(context: Context?) {
        LiveTrackingLocus.start(context)
    }

    override fun onItemSaved(context: Context?, item: LiveTrackingItem) {
        // This passes the fragment's `activity`, not the `context` argument.
        LiveTrackingLocus.onItemSaved(activity, item)
    }

    /**
     * Clears the box, then adds one label per room in `item.rooms` that RoomsHandler can resolve,
     * titled and coloured from the room, with a cross icon. Unknown ids are skipped silently.
     */
    fun refreshRooms() {
        // clear rooms box
        roomsLabelView!!.clearLabels()

        // fill with new values
        val listRooms = item.rooms
        for (i in listRooms.indices) {
            RoomsHandler.getInstance().getRoom(listRooms[i])?.let {
                val label = Label(it.id.toString())
                label.setTitle(it.name)
                label.setColor(ColorParser.parseColor(it.color))
                label.setIcon(R.drawable.ic_cross)
                roomsLabelView!!.addLabel(label)
            }
        }
    }

    /**
     * A null room is logged and ignored. Otherwise the room id goes into `item` and the box is
     * redrawn so it shows up.
     */
    fun addSelectedRoom(room: RoomDescription?) {
        if (room == null) {
            Logger.logW("addSelectedRoom(), invalid room")
            return
        }

        // add to temp list
        item.selectRoom(room.id)

        // refresh rooms
        refreshRooms()
    }

    /**
     * The click listener redraws the views with `false` after the default handling, and the item's
     * icon is loaded into imageButton only if that button exists.
     */
    private fun setupNickNameInput(nickName: NicknameInputLayout) {
        // set hint
        setupHint(nickName.hintText)

        nickName.setupDefaultOnClickListener(activity as CoreActivity) {
            refreshViews(false)
        }

        imageButton?.also { ib ->
            IconLoader.loadIcon(item.icon, ib)
        }
    }
}
