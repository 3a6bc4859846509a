/*
 * Shows a live tracking chat room: it sets up the toolbar, the message list, the composer panel
 * and the unread scroll button, then reacts to the LiveData that ChatViewModel exposes. Each new
 * MessageBuffer snapshot arrives in handleMessageListEvent. It is copied into displayedMessages,
 * the list the adapter reads, and the DiffUtil result is sent to the adapter. Then the list either
 * scrolls to the end or keeps its position. updateViewState maps viewModel.loadState onto the
 * loading, info panel and input views, and stores it in chatState so that transition work runs
 * only on a change. onStop saves a composer draft that has more than text as bytes in
 * PaidStorage.sec, and onStart rebuilds the composer from those bytes.
 */
package com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.KeyListener
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import activities.InjectedActivity
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import chat.content.ChatLocation
import chat.content.ChatTextContent
import chat.content.ChatWaypointContent
import chat.content.LtItem
import app.dialog.DialogBuilder
import app.dispatch13.DispatchHolder as ChatListUpdateCallback
import difftools.ChatDiffCallback
import app.graphics.BadgeDrawer
import app.graphics.IconBuilder
import o.ThemeColors
import app.graphics.IconSize
import app.events2.OnLiveChatUserStatusChanged as LiveChatUserStatusChanged
import app.search.BundleResultHandler as ResultListenerAdapter
import graphics.GraphicsUtils
import app.icons.IconLoader
import app.lorlevik.segments.TaskDispatcher as LazyInitializer
import insets.InsetsHandler
import itemviews.ItemViews
import java.security.InvalidParameterException
import json.JsonArray
import json.JsonObject
import jsonutils.JsonUtils
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.livetracking.chat.ChatActionHandler
import app.livetracking.chat.ChatClickListener
import app.livetracking.chat.ChatMessageAdapter
import app.livetracking.chat.ChatRoomState
import app.livetracking.chat.ChatScrollListener
import app.livetracking.chat.ChatUiRunnable
import app.livetracking.chat.ChatViewModel
import app.livetracking.chat.LiveTrackingChatUtils
import livedata.LiveDataUtils
import app.storeitems.LoadingSwitcher
import weltatra.android.locus.R
import app.chat.MessageBuffer
import messaging.Message
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import parsing.ContentTypeParser
import pickers.ListDialogs
import app.locus.background.PaidStorage
import providers.LastVisiblePositionProvider
import app.context.ResourceUtils
import res.UiDefaults
import results.Resource
import app.resource.ResourceSuccess
import spans.SpanUtils
import app.ui6.AnnotatedText
import app.ui4.DialogType
import app.ui4.ViewHelper
import app.ui4.AnalyticsParams
import app.views.ViewUtils
import app.ui4.DialogBuilder as AlertDialogBuilder

/**
 * Activity focused on live tracking chat. It uses [ChatViewModel] to load
 * chat messages and displays them in the list.
 */
class LiveTrackingChatActivity : InjectedActivity(2) {

    /**
     * Only its activity property is read, in onCreateOptionsMenu, to add the room selection item
     * and theme its icon.
     */
    val optionsMenuHelper = LiveTrackingChatUtils(this)

    var defaultColor: Int = UiDefaults.defaultColor

    /**
     * Backing list handed to rvAdapter in onCreate; handleMessageListEvent replaces its contents
     * while holding its own lock, so it is what the adapter shows.
     */
    val displayedMessages = ArrayList<Any>()

    // click listener shared by all attached waypoint items
    val waypointClickListener = lazy(LazyInitializer(this, 10))

    /**
     * Gets the DiffUtil result a second time, besides the adapter, only when
     * handleMessageListEvent decides not to auto-scroll.
     */
    val listUpdateCallback = ChatListUpdateCallback(this, 17)

    /**
     * Assigned first in onCreate; setToolbarTitle writes through it, so it must be set before any
     * title update.
     */
    lateinit var toolbar: Toolbar

    /**
     * Adapter position last requested by scrollToLastMessage; reset to null whenever a different
     * MessageBuffer instance replaces the current one.
     */
    var pendingScrollPosition: Int? = null

    // available live tracking chat list adapter
    lateinit var rvAdapter: ChatMessageAdapter

    /**
     * Fetched through ViewModelProvider, so the same instance and its loaded state survive a
     * configuration change of this activity.
     */
    internal lateinit var viewModel: ChatViewModel

    lateinit var recyclerView: RecyclerView

    /**
     * Its paging fields are reset when a new buffer instance arrives, and its loadingPending flag
     * is cleared in onStart; it also supplies the last visible adapter position for the scroll
     * decision.
     */
    lateinit var endlessScrollListener: ChatScrollListener

    // current snapshot of the list of messages
    internal lateinit var messageList: MessageBuffer

    /**
     * Shown by showPanelInfo for empty and error states and hidden again by updateViewState when
     * the list becomes visible.
     */
    lateinit var viewPanelInfo: PanelInfoView

    // layout containing whole content
    lateinit var contentView: ConstraintLayout

    lateinit var loadingSwitcher: LoadingSwitcher

    // message send button, edit text, layout of the panel and text entries
    lateinit var btnSend: ImageButton
    lateinit var btnAddContent: ImageButton
    lateinit var edMsgSend: EditText
    lateinit var llSendContent: LinearLayout
    lateinit var msgComposer: TaggedHolder
    /**
     * Original key listener of edMsgSend, captured in onCreate; updateViewState swaps between it
     * and null to allow or block typing.
     */
    lateinit var edMsgSendKeyListener: KeyListener
    lateinit var divider: View

    /**
     * Hidden at start-up and after every scrollToLastMessage; tapping it jumps to the last adapter
     * item.
     */
    lateinit var unreadScrollFab: FloatingActionButton

    // set while a new list of messages is being applied
    @Volatile
    var listUpdateInProgress: Boolean = false

    // simple counter of last (already downloaded) messages
    @Volatile
    var lastMessageCount: Int = 0

    /**
     * With a room, the title is a spannable made of the room's icon image followed by a space and
     * the owner name; with null it falls back to the plain chat label, as onCreate uses before any
     * room is known.
     */
    fun setToolbarTitle(room: Room?) {
        // title
        val title = if (room != null) {
            val ssTitle = SpannableStringBuilder()

            // left icon (room image)
            val bitmap = IconLoader.getIconDefault(room.name)
            SpanUtils.appendImage(ssTitle, GraphicsUtils.toDrawable(bitmap, null))
            ssTitle.append(" ${room.ownerName}")
            ssTitle
        } else {
            ResourceUtils.getStringRes(R.string.live_tracking_chat_label)
        }

        // update title
        ViewHelper.setToolbarTitle(toolbar, title)
    }

    /**
     * Loading and error views are refreshed on every call, but the panel switch and input enabling
     * run only when loadState differs from the last stored chatState. Example: two calls in a row
     * with OK; the second finds the states equal and only rewrites chatState.
     */
    fun updateViewState() {
        // centralised state system - update UI only through this method
        val state = viewModel.loadState
        val shouldUpdateUi = state != viewModel.chatState

        // show loading while not initialized
        if (state == ChatRoomState.UNINITIALIZED) {
            loadingSwitcher.showLoadingState(
                getText(R.string.live_tracking_chat_text_downloading_messages),
                true
            )
        }

        // update error state if necessary
        if (state == ChatRoomState.ERROR) {
            // Precondition: errorInfo must be set whenever the state is ERROR, otherwise the
            // non-null assertion throws.
            loadingSwitcher.showResult(viewModel.errorInfo!!)
        }

        if (shouldUpdateUi) {
            // Branches are selected by the enum's ordinal position, so reordering ChatRoomState
            // constants changes which branch runs; states without a branch leave the panels as
            // they are.
            when (state.ordinal) {
                1 -> {
                    loadingSwitcher.postLoadingVisibility(false)
                }
                6 -> {
                    ViewUtils.hide(viewPanelInfo, null)
                    ViewUtils.show(recyclerView, null)
                    loadingSwitcher.postLoadingVisibility(false)
                }
                3 -> {
                    showPanelInfo(
                        R.drawable.ill_empty,
                        AnnotatedText(R.string.live_tracking_chat_text_no_private_rooms),
                        AnnotatedText(R.string.live_tracking_chat_text_no_private_rooms_desc)
                    )
                }
                4 -> {
                    showPanelInfo(
                        R.drawable.ill_empty,
                        AnnotatedText(R.string.live_tracking_chat_text_no_messages),
                        null
                    )
                }
            }

            // update message sending state
            val canSendMessage = state == ChatRoomState.NO_MESSAGES
                    || state == ChatRoomState.START_UP_NO_INTERNET
                    || state == ChatRoomState.OK

            // show or hide text input
            edMsgSend.keyListener = if (canSendMessage) edMsgSendKeyListener else null
            // Typing and the send button follow the same flag; with a null key listener the field
            // keeps its text but accepts no key input.
            btnSend.isEnabled = canSendMessage
        }
        // Stored last so the next call compares against the state just applied.
        viewModel.chatState = state
    }

    /**
     * Fixed analytics description of this screen; it does not depend on the current room or state.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Live tracking chat", "LiveTrackingChatActivity", null, null)
    }

    /**
     * Order matters here: the toolbar is created before its title is set, the view model before
     * its LiveData is observed, and the adapter before the list and scroll listener that use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setup activity UI
        toolbar = ViewHelper.setupToolbar(
            this,
            R.layout.live_tracking_chat_activity,
            ResourceUtils.getStringRes(R.string.live_tracking_chat_label)
        )!!
        // Needs the toolbar assigned just above; with null the generic chat label is shown until a
        // room is known.
        setToolbarTitle(null)

        contentView = findViewById(R.id.lt_chat_root_view)
        // Insets are applied to the root layout so the whole content, including the input panel,
        // is offset together.
        ViewUtils.applyInsets(contentView, InsetsHandler(28))

        viewModel = ViewModelProvider(this)[ChatViewModel::class.java]

        // initialize message list
        messageList = MessageBuffer()

        // iterate on all UI parts
        viewPanelInfo = contentView.findViewById(R.id.view_panel_info_inner)
        loadingSwitcher = LoadingSwitcher(this, R.id.lt_chat_root_view)
        // Loading starts hidden; updateViewState turns it on while the room is UNINITIALIZED.
        loadingSwitcher.postLoadingVisibility(false)
        btnSend = contentView.findViewById(R.id.lt_chat_btn_send)
        btnAddContent = contentView.findViewById(R.id.lt_chat_btn_add_content)
        edMsgSend = contentView.findViewById(R.id.lt_chat_ed_text_to_send)
        // Must be captured before updateViewState can set the field's listener to null, or typing
        // could never be re-enabled.
        edMsgSendKeyListener = edMsgSend.keyListener
        llSendContent = contentView.findViewById(R.id.lt_chat_send_container)
        // Initial composer over the send container; onStart may replace it with a fresh one when a
        // draft is restored.
        msgComposer = TaggedHolder(llSendContent)
        divider = contentView.findViewById(R.id.lt_chat_divider_bottom)

        unreadScrollFab = findViewById(R.id.lt_chat_unread_scroll_down_fab)

        // setup unread scroll down FAB, hidden by default
        val fabIcon = IconBuilder()
        fabIcon.iconRes = R.drawable.ic_address
        fabIcon.color = ThemeColors.onSurface()
        fabIcon.applyTo(unreadScrollFab)
        // Hidden until something else decides unread messages lie below the visible area.
        ViewUtils.hide(unreadScrollFab, null)
        unreadScrollFab.setOnClickListener {
            scrollToLastMessage()
        }

        // setup listener for message sending
        btnSend.setOnClickListener(ChatClickListener(this, 4))

        // create adapter over displayed messages
        rvAdapter = ChatMessageAdapter(this, displayedMessages as ArrayList<ListItemParams>)

        // configure list
        val listBuilder = ListBuilder(this, ChatActionHandler(this, 3))
        // The activity cannot work without the message list, so a missing view fails fast with an
        // exception.
        val messagesView = findViewById<RecyclerView>(R.id.lt_chat_rv_messages)
            ?: throw InvalidParameterException("Unable to obtain ListView from activity")
        listBuilder.setup(messagesView)
        recyclerView = messagesView

        // Relies on the list having a layout manager after ListBuilder.setup; a null one throws
        // here.
        val layoutManager = messagesView.layoutManager!!
        endlessScrollListener = ChatScrollListener(this, layoutManager, LastVisiblePositionProvider(this, 24))
        recyclerView.addOnScrollListener(endlessScrollListener)

        // The three observers are registered after every view field has been assigned, so their
        // handlers can use any of them.
        LiveDataUtils.observe(viewModel.uiController, this, ChatActionHandler(this, 4))
        LiveDataUtils.observe(viewModel.errors, this, ChatActionHandler(this, 5))
        LiveDataUtils.observe(viewModel.states, this, ChatActionHandler(this, 6))

        btnAddContent.setOnClickListener(ChatClickListener(this, 0))

        // A start room passed in the intent is saved as the last selected room; getLongExtra
        // yields Long.MIN_VALUE only if the extra exists but is not a long.
        if (intent.hasExtra("EXTRA_LT_CHAT_START_ROOM_ID")) {
            PaidStorage.sec.put(
                intent.getLongExtra("EXTRA_LT_CHAT_START_ROOM_ID", Long.MIN_VALUE),
                "PREF_KEY_LT_CHAT_LAST_SELECTED_ROOM_ID"
            )
        }

        // listen for fragment results
        supportFragmentManager.setFragmentResultListener(
            viewModel.resultRequestKey,
            this,
            ResultListenerAdapter(0, ChatActionHandler(this, 1))
        )
    }

    /**
     * Adds the room selection item with id 1, which onOptionsItemSelected handles, and draws its
     * icon in the action bar's themed color.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val activity = optionsMenuHelper.activity

        // add room choice
        val menuItem = ViewHelper.addMenuItem(
            menu,
            activity,
            1,
            R.string.live_tracking_chat_room_selection_title,
            0,
            2
        )

        // setup icon of the room choice
        val context = activity.supportActionBar!!.themedContext
        // supportActionBar must exist here; its themed context decides the colorOnPrimaryContainer
        // tint of the icon.
        val iconBuilder = IconBuilder()
        iconBuilder.iconRes = R.drawable.ic_account_multiple
        iconBuilder.size = IconSize.DEFAULT
        iconBuilder.color = ResourceUtils.getThemeColor(context, R.attr.colorOnPrimaryContainer)
        var icon = iconBuilder.buildDrawable()

        // add badge with count of unread messages
        if (LiveTrackingDradeniaService.getUnreadChatCount() > 0) {
            // The count is read again for the badge text: 1 to 9 show as digits and anything
            // larger as "9+", so 12 unread gives "9+".
            val unreadCount = LiveTrackingDradeniaService.getUnreadChatCount()
            val badgeText = if (unreadCount <= 9) unreadCount.toString() else "9+"
            icon = GraphicsUtils.toDrawable(
                BadgeDrawer(badgeText, null).draw(GraphicsUtils.toBitmap(icon, null)),
                null
            )
        }

        // Without unread messages the plain tinted icon is used, since the badge step is skipped.
        menuItem.icon = icon

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Called on the main thread by EventBus. It finds every message in the current buffer whose
     * Message payload has this uploader, reading under the buffer's lock, and shifts each index by
     * the header count to get the adapter position. Example: 2 headers and a match at index 5
     * refresh position 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveChatUserStatusChanged(ev: LiveChatUserStatusChanged) {
        val headerCount = rvAdapter.headers.size
        val list = messageList
        val userDeviceId = ev.userDeviceId

        // find positions of messages of the user
        val indices = synchronized(list) {
            (0 until list.items.size).filter { index ->
                (list.items[index].payload as? Message)?.uploaderInfo == userDeviceId
            }
        }
        indices.forEach { index ->
            // notify changed
            rvAdapter.notifyItemChanged(index + headerCount)
        }
    }

    /**
     * Item 1 opens the room picker; other ids go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            1 -> {
                // With no subscribed rooms, an info dialog is shown instead of an empty picker,
                // and the event is still consumed.
                if (viewModel.subscriptionItems.isEmpty()) {
                    val infoDialog = AlertDialogBuilder(this, DialogType.INFO, null)
                    infoDialog.message = ResourceUtils.getStringRes(R.string.live_tracking_chat_text_no_private_rooms)
                    AlertDialogBuilder.show(infoDialog)
                    return true
                }
                // create and show dialog
                val dialogBuilder = DialogBuilder(this, true)
                dialogBuilder.setTitle(R.string.live_tracking_chat_room_selection_title, R.drawable.ic_account_multiple)
                // Each room becomes an entry keyed by its roomId, with the room itself as payload;
                // the unread subtitle is added only when the count is above zero.
                val items = viewModel.subscriptionItems.map { room ->
                    ListItemParams(room.roomId).apply {
                        title = room.ownerName
                        extra = IconLoader.getIcon2(room.name, null, true)
                        payload = room
                        val unread = room.messageInfo.unread
                        if (unread > 0) {
                            subtitle = ResourceUtils.getStringRes(R.string.live_tracking_chat_unread) + ": " + unread
                        }
                    }
                }

                ListDialogs.showList(dialogBuilder, ArrayList(items), ChatActionHandler(this, 0))
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Starts or resumes the chat, then refreshes the UI at once so the screen matches the current
     * load state even before any new LiveData value arrives.
     */
    override fun onResume() {
        super.onResume()

        viewModel.startChat(true)
        // update UI
        updateViewState()
    }

    /**
     * Rebuilds the composer from a saved draft and clears the scroll listener's pending flag so
     * paging can continue.
     */
    override fun onStart() {
        super.onStart()

        // restore unposted message
        val storedValue = PaidStorage.sec.get(ByteArray(0), "KEY_BA_LT_CHAT_UNFINISHED_MSG") as ByteArray
        // onStop writes an empty array when the composer held only text, so in that case nothing
        // is restored here.
        if (storedValue.isNotEmpty()) {
            // reconstruct the message content from stored JSON
            val storable = LtWsStorable()
            storable.read(storedValue)
            // The draft JSON sits in the storable's key with the items under "msg"; a missing key
            // or array throws.
            val jsonItems = JsonUtils.parseObject(storable.key!!)["msg"]!! as JsonArray
            val contents = ArrayList<LtItem>(jsonItems.size)
            for (element in jsonItems) {
                val item = element as JsonObject
                val type = ContentTypeParser.fromJson(item)
                // Each item is built by the ordinal of its parsed content type; any other ordinal
                // throws.
                val content: LtItem = when (type.ordinal) {
                    0 -> LtItem(item)
                    1 -> {
                        // A missing "txt" field restores as empty text.
                        val text = item.getString("txt") ?: ""
                        val textContent = ChatTextContent(content.ContentType.TEXT)
                        textContent.text = text
                        ContentTypeParser.fromJson(item)
                        textContent
                    }
                    2 -> {
                        // Missing name or icon become empty strings and missing coordinates become
                        // 0.0, so a partial waypoint still restores.
                        val waypoint = ChatWaypointContent(
                            item.getString("name") ?: "",
                            item.getString("icon") ?: "",
                            ChatLocation(
                                item.getNumber("lat")?.toDouble() ?: 0.0,
                                item.getNumber("lon")?.toDouble() ?: 0.0
                            )
                        )
                        ContentTypeParser.fromJson(item)
                        waypoint
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                contents.add(content)
            }

            // A fresh composer over the same container receives the restored items; text goes to
            // both the composer and the input field.
            msgComposer = TaggedHolder(llSendContent)
            for (restored in contents) {
                when (restored) {
                    is ChatTextContent -> {
                        msgComposer.textPart.text = restored.text
                        edMsgSend.setText(restored.text)
                    }
                    is ChatWaypointContent -> {
                        // Waypoints go through addMessageItem so each one gets its row view in the
                        // composer container.
                        addMessageItem(restored)
                    }
                    else -> {
                        // Unknown content is logged and skipped rather than aborting the restore.
                        val category = LogCategory.CORE
                        if (category.config.minLevel <= 6) {
                            val logger = Logger.instance ?: LoggerDefault
                            logger.error(
                                Logger.getTag(category, null),
                                "Unknown message content type during restore: ${restored.type}",
                                null
                            )
                        }
                    }
                }
            }
        }
        endlessScrollListener.loadingPending = false
    }

    /**
     * Saves the unsent composer content before the activity stops; blank input is treated as empty
     * text.
     */
    override fun onStop() {
        val inputText = edMsgSend.text?.takeUnless { it.isBlank() }?.toString() ?: ""
        msgComposer.textPart.text = inputText
        // A text-only composer stores an empty array; otherwise its content is saved as JSON
        // inside an LtWsStorable, and the extra items are cleared.
        val storableValue = if (msgComposer.hasTextOnly()) {
            ByteArray(0)
        } else {
            val messageContent = msgComposer.messageContent
            msgComposer.clearExtraItems()
            val json = messageContent.toJsonString()
            LtWsStorable().apply {
                key = json
            }.getAsBytes()
        }

        // Always written, so an empty value replaces any earlier draft.
        PaidStorage.sec.put(storableValue, "KEY_BA_LT_CHAT_UNFINISHED_MSG")

        super.onStop()
    }

    /**
     * Builds a row for the waypoint, using the shared waypoint click listener and a second chat
     * click listener, then adds the content to the composer's message items and the row, full
     * width, to its container.
     */
    fun addMessageItem(content: ChatWaypointContent) {
        val listItemView = ItemViews.createListItemView(
            this,
            content,
            waypointClickListener.value as View.OnClickListener,
            ChatClickListener(this, 2)
        )
        val composer = msgComposer
        composer.messageContent.items.add(content)
        composer.container.addView(
            listItemView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Applies a loaded message snapshot to the list; results other than success only refresh the
     * view state.
     */
    fun handleMessageListEvent(result: Resource<*>) {
        if (result is ResourceSuccess) {
            val targetList = result.item as MessageBuffer
            val oldList = messageList
            this.messageList = targetList

            // position of last visible message (without list headers)
            val lastVisibleMessage = endlessScrollListener.lastVisibleItem() - rvAdapter.headers.size
            // Auto-scroll is skipped only when the same buffer instance comes back, it has synced
            // messages, and the user is looking above the previous end. Example: 1 header, last
            // visible adapter item 8, so message 7; with lastMessageCount 10, 7 < 9 and the
            // position is kept.
            val shouldScroll = !(messageList === oldList
                    && !oldList.hasNoSyncedMessage()
                    && lastVisibleMessage < lastMessageCount - 1)

            // A different buffer instance means a fresh room or reload, so paging counters and the
            // loading and error rows return to their start state.
            if (messageList !== oldList) {
                // set to init state
                pendingScrollPosition = null
                ViewUtils.hide(rvAdapter.messageLoadingProgress, null)
                ViewUtils.hide(rvAdapter.messageLoadingError, null)
                endlessScrollListener.pageCount = 0
                endlessScrollListener.lastItemCount = 0
                endlessScrollListener.loadingPending = true
            }

            // Example: a new buffer with 25 items sets the counter to 25 for the next scroll
            // decision.
            lastMessageCount = messageList.items.size

            // copy of the new messages
            val targetMessageList = ArrayList<Any>(targetList.items.size)
            targetMessageList.clear()
            // The copy is taken under the snapshot's lock, so diffing works on a stable list.
            synchronized(targetList) {
                targetMessageList.addAll(targetList.items)
            }

            val diffCallback = ChatDiffCallback(4, this, targetMessageList)
            // The diff is computed and the backing list swapped while holding the lock on
            // displayedMessages. listUpdateInProgress is set and a runnable is posted after 200
            // ms, before updates are dispatched to the adapter.
            val diffResult = synchronized(displayedMessages) {
                val diff = DiffUtil.calculateDiff(diffCallback)

                // set list data
                displayedMessages.clear()
                displayedMessages.addAll(targetMessageList)
                listUpdateInProgress = true
                handler.postDelayed(ChatUiRunnable(this, 0), 200L)
                diff.dispatchUpdatesTo(AdapterListUpdateCallback(rvAdapter))
                diff
            }

            // Either jump to the newest message or pass the same diff to listUpdateCallback.
            if (shouldScroll) {
                scrollToLastMessage()
            } else {
                diffResult.dispatchUpdatesTo(listUpdateCallback)
            }

            ViewUtils.hide(rvAdapter.messageLoadingProgress, null)
            // While offline at start-up, a non-empty list shows the inline error row, and an empty
            // list shows the no-internet panel instead.
            if (viewModel.loadState == ChatRoomState.START_UP_NO_INTERNET) {
                if (targetList.items.size > 0) {
                    ViewUtils.show(rvAdapter.messageLoadingError, null)
                } else {
                    showPanelInfo(
                        R.drawable.ill_error,
                        AnnotatedText(R.string.live_tracking_chat_text_no_internet),
                        AnnotatedText(R.string.live_tracking_chat_text_no_internet_desc)
                    )
                }
            } else {
                ViewUtils.hide(rvAdapter.messageLoadingError, null)
            }
        }

        // Runs for every result, so state changes apply even when no list arrived.
        updateViewState()
    }

    /**
     * Targets the last adapter position, headers included; with 12 items it scrolls to 11, and an
     * empty adapter does nothing.
     */
    fun scrollToLastMessage() {
        (rvAdapter.itemCount - 1).takeIf { it >= 0 }?.let { position ->
            recyclerView.scrollToPosition(position)
            pendingScrollPosition = position
            ViewUtils.hide(unreadScrollFab, null)
        }
    }

    /**
     * The list is made INVISIBLE, not GONE, so it keeps its layout space while the panel with the
     * given icon and texts is shown and loading is hidden.
     */
    fun showPanelInfo(
        icon: Int,
        title: AnnotatedText,
        description: AnnotatedText?
    ) {
        // show panel info and hide other content
        ViewUtils.setVisibilityAnimated(recyclerView, View.INVISIBLE, null)
        ViewUtils.show(viewPanelInfo, null)
        viewPanelInfo.setContent(icon, title, description)
        loadingSwitcher.postLoadingVisibility(false)
    }
}
