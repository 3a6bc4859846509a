/*
 * Drives a side panel that controls track recording. A ViewFlipper switches between three pages:
 * the start controls with a settings form, the recording controls with a live dashboard, and a
 * countdown wheel. The lifecycle starts a one-second ActionTimer and registers with the recording
 * service and the event bus; each state change ends in refreshState, which picks the flipper page
 * and shows either the settings form or the dashboard. Dashboard slot IDs live in preferences, are
 * re-read on each access through dashboardItems, and are saved back after reordering or choosing.
 * A delayed start runs through a handler kept in the companion object, so it outlives a fragment
 * instance and reattaches in onResume.
 */
package com.dradenia.locus.basic.features.mainActivity.sidePanels

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.ViewFlipper

import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.locus.features.dashboard.DashboardChooseItemDialog

import app.actions7.ActionRegistry2 as ActionRegistry
import app.ActionTimer
import app.AntSupport
import app.context.AppContextHolder
import app.AppHolder
import app.coroutine.AppUtils as AppName
import app.BitmapLoader
import com.dradenia.android.library.core.gui.views.CircleButton
import com.dradenia.android.library.core.gui.views.ColoredHintView
import app.dialog.BaseDrawerActivity as CustomActivity
import app.DashboardItemFactory
import app.DashboardItemView
import app.DashboardItems.DashboardItemType
import app.DashboardUpdater
import app.DelayedRunner
import app.DeviceInfo
import o.MaterialDialog
import org.greenrobot.eventbus.EventBus as EventBusProvider
import androidx.fragment.app.FragmentActivity as FragmentActivityHost
import app.IconMapper
import app.ImageScaleType
import app.context.IntentHelper as IntentUtils
import app.ItemCache
import app.LayoutBuilder
import app.ListDialogBase
import app.LiveTrackingManager
import app.actions5.ActionSource as NavSource
import app.OptimizationSettings
import app.PanelNavigator
import app.PanelSettings
import app.locus.background.PaidStorage as Prefs
import app.ProfileAdapter
import app.ProfileRegistry
import app.ProgressWheel
import app.RecordingEvents.StateChanged
import app.RecordingServiceHolder
import app.context.ResourceUtils
import app.ScrollContainer
import o.ViewUtils
import app.listing.ListItemParams as SpinnerItem
import app.Speaker
import app.StatusProvider
import app.convert.LooseValueParser as StringParser
import o.Toaster
import app.track5.TrackRecordProfile
import app.TrackRecordingService
import app.track5.RecordingState
import app.TrackingStatus
import app.screen.TrainingManager
import app.VibrationHelper
import app.ViewHints

import kotlin.math.ceil

import weltatra.android.locus.R

import o.deQ

import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment for controlling track recording.
 *
 * Shows either panel with recording settings or dashboard with recorded values.
 */
class TrackRecordingFragment : FragmentEx(), TrackRecordingService.Listener, View.OnClickListener {

    /**
     * Host activity, set in onAttach. Every dialog, menu and action below uses it, so none of them
     * may run before attachment.
     */
    private lateinit var act : FragmentActivityHost

    // ui: general
    private var lastStatus: TrackingStatus? = null
    /**
     * Set just before the profile spinner's initial setSelection and cleared by the first
     * selection callback, so building the spinner does not apply the profile again.
     */
    private var suppressSpinner: Boolean = false
    /**
     * One-second refresh timer; startCheckTimer cancels the old one before replacing it.
     */
    private var actionTimer: ActionTimer? = null
    /**
     * Dashboard views keyed by item ID, filled by createDashboardItem and passed to
     * DashboardUpdater; refreshDashboard empties it before the views are rebuilt.
     */
    private val itemCache = ItemCache<DashboardItemView<*>>()
    /**
     * Created lazily by showDashboard and never reset, so null means the dashboard has not been
     * shown yet by this instance.
     */
    private var dashboardList: ListDialogBase? = null

    // ui: settings panel
    private lateinit var settingsPanel: LinearLayout
    /**
     * Bound in setupOptimizedHint the first time the settings stub is inflated.
     */
    private lateinit var appOptimizedHint: ColoredHintView

    // ui: main
    private lateinit var svContSettings: ScrollContainer
    private lateinit var svContDashboard: ScrollContainer
    /**
     * Holds the three pages chosen by showPanel: start controls, recording controls and countdown.
     */
    private lateinit var viewFlipper: ViewFlipper
    private lateinit var viewFlipperView01: ViewGroup
    private lateinit var viewFlipperView02: ViewGroup
    private lateinit var viewFlipperView03: ViewGroup

    // ui: record buttons
    private lateinit var cbRec: CircleButton
    /**
     * Starts a delayed recording; onResume hides it when the configured count is zero.
     */
    private lateinit var cbRecDelay: CircleButton
    private lateinit var cbStop: CircleButton
    private lateinit var cbPause: CircleButton

    /**
     * Countdown wheel; CountdownHandler sets its progress and its seconds text on each tick.
     */
    private lateinit var pwRecDelay: ProgressWheel
    /**
     * With btnDelayLess, changes the running countdown by five seconds per tap through onClick.
     */
    private lateinit var btnDelayMore: ImageButton
    private lateinit var btnDelayLess: ImageButton

    /**
     * True only when the dashboard container is shown and the list exists, so callers can use
     * dashboardList!! right after checking it.
     */
    private val isDashboardVisible: Boolean
        get() = ViewUtils.isShown(svContDashboard) && dashboardList != null

    /**
     * Get list with displayed dashboard items.
     * @return list with items. Never null.
     */
    private val dashboardItems: MutableList<Int>
        get() {
            // load value from settings
            val items = Prefs.prim.getStringList("KEY_LI_TRACK_RECORDING_FRAG_DASH")
                    .map { StringParser.parseIntOr(0, it) }
                    .toMutableList()

            // check if preference was ever set. If so, return it
            var itemList = if (Prefs.prim.contains("KEY_LI_TRACK_RECORDING_FRAG_DASH")) {
                // A stored list is kept even when empty and is then padded below; only a missing
                // key falls back to the configured defaults.
                items
            } else {
                // just default settings
                AppHolder.app.appExtension.config.defaultSidePanelContent.toMutableList()
            }

            // resize list to the configured number of items
            val itemCount = PanelSettings.general().panelCount
            // Missing slots are padded with ID 1 and extra ones are trimmed from the end. For
            // example, stored [5, 7] with a count of 4 gives [5, 7, 1, 1], and with a count of 1
            // gives [5].
            while (itemList.size < itemCount) {
                itemList.add(1)
            }
            while (itemList.size > itemCount) {
                itemList.removeAt(itemList.lastIndex)
            }
            // Each read parses preferences again, turning unparsable entries into 0, and returns a
            // new mutable list, so edits stay local until saveDashboardItems is called.
            return itemList
        }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The cast throws ClassCastException when the context is not a FragmentActivity.
        act = ctx as FragmentActivityHost
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // prepare layout and content view
        val layout = LayoutBuilder(act) {
            setBase(LayoutBuilder.Base.BASE)
            setType(LayoutBuilder.Type.FRAME_LAYOUT)
        }.build(R.layout.fragment_track_record)

        // create toolbar
        layout.getToolbar()?.apply {
            setTitle(R.string.track_record)
            show()

            // optional menu in toolbar
            addAction(1, iconRes = R.drawable.ic_tools) { v ->
                showPopupMenu(v)
            }
        }

        // load scroll containers and flipper views
        svContSettings = layout.findView(R.id.scroll_view_container_settings)
        svContDashboard = layout.findView(R.id.scroll_view_container_dashboard)
        // Binds all flipper buttons here, so the lateinit button fields are set before onStart and
        // onResume use them.
        bindFlipperViews(layout.getContent())

        return layout.root
    }


    // LIFECYCLE CALLBACKS

    override fun onStart() {
        super.onStart()

        // Refreshes once with force, then every second while the fragment is on screen.
        startCheckTimer()
        // Registers for service callbacks that arrive through onServiceStateChanged; onStop undoes
        // this.
        RecordingServiceHolder.register(this)

        // register for bus
        EventBusProvider.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()

        // show record delay button only if countdown length is set
        if (PanelSettings.dashboard().panelCount == 0) {
            // The delay button depends on the dashboard panel count, the same value
            // CountdownHandler multiplies by 1000 to get its length, so a count of zero hides the
            // button.
            ViewUtils.hide(cbRecDelay)
        } else {
            ViewUtils.show(cbRecDelay)
        }

        // make sure correct panel is visible. Either settings or dashboard
        if (!isDashboardVisible) {
            // When the dashboard is not showing, the settings form is rebuilt. When it is showing
            // but its slot count no longer matches the general panel count, the dashboard is
            // rebuilt instead.
            showSettingsPanel()
        } else if (dashboardList!!.getCount() != PanelSettings.general().panelCount) {
            // number of items in settings may have changed, refresh dashboard
            refreshDashboard()
        }

        // The hint is posted one second later and skipped if the fragment is no longer active by
        // then.
        DelayedRunner.runDelayed(1000L) {
            // show hint after short delay
            if (!isActive) {
                return@runDelayed
            }

            ViewHints.Hint.Builder(act, cbRec).apply {
                setId("VIEW_HINT_TRACK_RECORD_START")
                setTitle(ResourceUtils.getStringRes(R.string.track_recording_side_start_hint_title))
                setDescription(
                    ResourceUtils.getStringRes(R.string.track_recording_side_start_hint_desc))
                setImage(BitmapLoader
                    .load(com.dradenia.locus.core.R.drawable.ic_track_record_rec)
                    .scaleType(ImageScaleType.FIT_CENTER)
                    .build())
                show()
            }
        }

        // if countdown is still running, attach to it
        countdownHandler?.attach(this)
    }

    override fun onPause() {
        // Detaching stops the static handler from touching this fragment's views while it is
        // paused. The countdown keeps running, and onResume reattaches it.
        super.onPause()

        // remove from countdown if needed
        countdownHandler?.detach()
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the registrations in onStart. The timer is not cancelled here; its check ends
        // it once the fragment reports itself terminated.
        RecordingServiceHolder.unregister(this)
        EventBusProvider.getDefault().unregister(this)
    }

    /**
     * Looks up the flipper pages and buttons; the non-null assertions throw if the layout lacks
     * any of these IDs.
     */
    private fun bindFlipperViews(v: View) {
        // fill items
        viewFlipper = v.findViewById<ViewFlipper>(R.id.view_flipper_rec_control)!!
        viewFlipperView01 = viewFlipper.findViewById<ViewGroup>(R.id.view_flipper_view_01)!!
        viewFlipperView02 = viewFlipper.findViewById<ViewGroup>(R.id.view_flipper_view_02)!!
        viewFlipperView03 = viewFlipper.findViewById<ViewGroup>(R.id.view_flipper_view_03)!!

        cbRec = viewFlipper.findViewById<CircleButton>(R.id.circle_button_rec)!!
        cbRec.setOnClickListener(this)
        cbRecDelay = viewFlipper.findViewById<CircleButton>(R.id.circle_button_rec_delay)!!
        cbRecDelay.setOnClickListener(this)
        cbStop = viewFlipper.findViewById<CircleButton>(R.id.circle_button_stop)!!
        cbStop.setOnClickListener(this)
        cbPause = viewFlipper.findViewById<CircleButton>(R.id.circle_button_pause)!!
        cbPause.setOnClickListener(this)

        // This is the only lookup without an assertion. Depending on configuration, the button is
        // either bound to the service or hidden.
        val cbAddWpt = viewFlipper.findViewById<CircleButton>(R.id.circle_button_add_wpt)
        if (AppHolder.app.appExtension.config.isWaypointsEnabled){
            TrackRecordingService.bindWaypointButton(act, cbAddWpt)
        } else {
            ViewUtils.hide(cbAddWpt)
        }

        pwRecDelay = viewFlipper.findViewById<ProgressWheel>(R.id.progress_wheel_rec_delay)!!
        btnDelayLess = viewFlipper.findViewById<ImageButton>(R.id.button_delay_less)!!
        btnDelayLess.setOnClickListener(this)
        btnDelayMore = viewFlipper.findViewById<ImageButton>(R.id.button_delay_more)!!
        btnDelayMore.setOnClickListener(this)
    }


    // SETTINGS PANEL

    private fun showSettingsPanel() {
        // hide dashboard, show settings
        if (!this::settingsPanel.isInitialized) {
            // load settings panel
            val stub = svContSettings.findViewById<ViewStub>(R.id.view_stub_track_record_settings)
            // The form is inflated from its stub only once; later calls reuse it and only refill
            // the field values.
            this.settingsPanel = stub.inflate() as LinearLayout

            setupOptimizedHint(settingsPanel)
        }

        // set layout states

        val p = settingsPanel

        // All four sections are refilled on every call, so a profile change from the spinner shows
        // the new profile's values.
        setupProfileSpinner(p)
        setupTrainingSpinner(p)
        setupLiveTrackingSpinner(p)
        setupHardwareDevices(p)

        // check if battery optimizations hint should be shown
        val shouldCheckOptimizations = ResourceUtils.getBooleanRes(
            com.dradenia.locus.core.R.bool.param_check_battery_optimizations, true) &&
                (DeviceInfo.supportsBatterySaver() || (
                        DeviceInfo.supportsIgnoreOptimization() && !OptimizationSettings.get().isEnabled()))
        // Shown when the boolean resource allows it and either battery saver is supported, or
        // ignoring optimizations is supported but not yet enabled in OptimizationSettings.
        ViewUtils.setVisible(appOptimizedHint, shouldCheckOptimizations)

        // Both containers are toggled so only one is visible, which isDashboardVisible relies on.
        ViewUtils.show(svContSettings)
        ViewUtils.hide(svContDashboard)
    }

    private fun setupOptimizedHint(p: ViewGroup) {
        this.appOptimizedHint = p.findViewById<ColoredHintView>(R.id.colored_hint_view_track_rec)!!
        // The question button opens a dialog whose message is two formatted strings joined by a
        // blank line.
        appOptimizedHint.setButtonRight(R.drawable.ic_question_circle) {
            // show info about battery optimizations
            val desc = ResourceUtils.getStringFormat(
                arrayOf(AppName.getAppName()), com.dradenia.locus.core.R.string.problem_battery_optimization_01) + "\n\n" +
                    ResourceUtils.getStringFormat(
                        arrayOf(AppName.getAppName()), com.dradenia.locus.core.R.string.problem_battery_optimization_02)

            val dialog = MaterialDialog.Builder(act, true)
            dialog.setTitle(R.string.info, R.drawable.ic_info)
            dialog.setMessage(desc)
            dialog.setPositiveButton(ResourceUtils.getStringRes(R.string.disable),
                object : MaterialDialog.ActionMenuListener {
                    override fun onAction(dialog: MaterialDialog?, view: View?, which: Int): Boolean {
                        // open the best matching system settings screen
                        val host = activity as FragmentActivityHost?
                        if (host != null && !host.isFinishing) {
                            // Opens the ignore-optimization settings if the device supports them
                            // and an activity can handle the intent, else battery saver settings
                            // under the same conditions, else general settings. Nothing opens when
                            // the fragment has no activity or it is finishing.
                            if (DeviceInfo.supportsIgnoreOptimization() && IntentUtils.canHandleAction(host,
                                    Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) {
                                host.startActivity(
                                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                            } else if (DeviceInfo.supportsBatterySaver() && IntentUtils.canHandleAction(host, Settings.ACTION_BATTERY_SAVER_SETTINGS)) {
                                host.startActivity(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS))
                            } else {
                                host.startActivity(Intent(Settings.ACTION_SETTINGS))
                            }
                        }
                        return true
                    }
                })
            // negative button opens more information
            dialog.setNegativeButton(
                ResourceUtils.getStringRes(com.dradenia.locus.core.R.string.read_more), ReadMoreListener(dialog))

            dialog.show()

        }
    }

    /**
     * Spinner for picking recording profiles
     */
    private fun setupProfileSpinner(v: ViewGroup) {
        // ignore the selection callback triggered by the initial setup
        suppressSpinner = true
        // ID of the current profile, used to find its spinner position.
        val profileId = app.track5.RecordingController.getProfile().id

        // spinner textView
        val profileList = ProfileRegistry.profiles()
        // Entries with a null value are skipped. With no match the first entry stays selected, and
        // with several matches the last one wins.
        var indexSelected = 0
        for (i in profileList.indices) {
            if (profileList[i].value != null) {
                val recProfile = profileList[i].value as TrackRecordProfile
                if (recProfile.id == profileId) {
                    indexSelected = i
                }
            }
        }

        // fill spinner with items
        val spinner: Spinner = v.findViewById<Spinner>(R.id.spinner_recording_profiles)!!
        spinner.adapter = createAdapter(profileList, ProfileAdapter.Mode.NEVER)
        spinner.setSelection(indexSelected)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The first callback after setup comes from setSelection and only clears the flag;
                // later picks by the user fall through and apply the profile.
                if (suppressSpinner) {
                    suppressSpinner = false
                    return
                }

                val selectedItem = profileList[position]
                // Applying the profile and rebuilding the form refreshes the training, live
                // tracking and sensor sections. It also re-arms the flag, so the rebuilt spinner's
                // own setSelection is ignored.
                app.track5.RecordingController.setProfile(selectedItem.value as TrackRecordProfile)
                showSettingsPanel()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // currently unsupported action
            }
        }

        // profile settings button
        val button: ImageButton = v.findViewById<ImageButton>(R.id.image_button_profile_settings)!!
        button.setImageResource(R.drawable.ic_edit)
        button.setOnClickListener {
            // This edit button only triggers a short vibration.
            VibrationHelper.vibrate(act, 40)
        }

        // hide profile description info
        val textView: TextView = v.findViewById<TextView>(R.id.text_view_profile_info)!!
        ViewUtils.hide(textView)
    }

    private fun setupTrainingSpinner(v: ViewGroup) {
        val profile = app.track5.RecordingController.getProfile()
        // The stored auto-start value is text; parseLongOrZero turns it back into the training ID
        // to match.
        val autoStartTrainingId = StringParser.parseLongOrZero(profile.trainingProfileAutoStart)
        val trainingEvents = TrainingManager.getInstance().events

        // fill combo with items
        var indexSelected = 0
        val items = ArrayList<SpinnerItem>()

        // disable item, always have ID 0
        items.add(SpinnerItem(0).apply {
            title = ResourceUtils.getStringRes(R.string.disabled)
            icon = R.drawable.ic_cross
        })

        // all training events
        trainingEvents.forEachIndexed { i, event ->
            items.add(SpinnerItem(event.id).apply {
                title = event.name
                icon = IconMapper.map(event.iconType)
            })
            if (event.id == autoStartTrainingId) {
                // Events sit one place after the disabled entry, so event i is at spinner position
                // i + 1. An ID matching the third event (i = 2) selects position 3, and no match
                // leaves position 0.
                indexSelected = i + 1
            }
        }

        // done, inject adapter
        val spinner: Spinner = v.findViewById<Spinner>(R.id.spinner_training_manager_auto_start)!!
        spinner.adapter = createAdapter(items, ProfileAdapter.Mode.ALWAYS)
        spinner.setSelection(indexSelected)
        // The listener gets the same list, so its positions match the ones built here.
        spinner.onItemSelectedListener = TrainingSpinnerListener(items, profile)

        // profile settings button
        val button: ImageButton = v.findViewById<ImageButton>(R.id.image_button_training_manager)!!
        button.setImageResource(R.drawable.ic_edit)
        button.setOnClickListener { view ->
            ActionRegistry.getAction(10303L)?.let {
                it.prepare()
                it.show(act as CustomActivity, view, NavSource.TRACK_RECORD_PANEL)
            }
        }
    }

    /**
     * Spinner for selecting auto-start live tracking functions
     */
    private fun setupLiveTrackingSpinner(v: ViewGroup) {
        val profile = app.track5.RecordingController.getProfile()
        // Name of the live tracking item to auto-start, matched against itemName below.
        val startLiveTracking = profile.liveTrackingAutoStart
        val ltItems = LiveTrackingManager.getInstance().items

        // fill lists by items
        var indexSelected = 0
        val items = ArrayList<SpinnerItem>()

        // disable item, always have ID 0
        items.add(SpinnerItem(0L).apply {
            title = ResourceUtils.getStringRes(R.string.disabled)
            icon = R.drawable.ic_cross
        })

        // all live tracking items
        for (i in ltItems.indices) {
            val ltItem = ltItems[i]
            val item = ltItem.toSpinnerItem(false).apply {
                // The LiveTrackingItem is stored as the entry's value so
                // LiveTrackingSpinnerListener can read its name on selection.
                value = ltItem
            }
            items.add(item)
            if (ltItem.itemName == startLiveTracking) {
                // Same offset as the training list: item i sits at position i + 1 after the
                // disabled entry.
                indexSelected = i + 1
            }
        }
        // done, inject adapter
        val spinner: Spinner = v.findViewById<Spinner>(R.id.spinner_live_tracking_auto_start)!!
        spinner.adapter = createAdapter(items, ProfileAdapter.Mode.ALWAYS)
        spinner.setSelection(indexSelected)
        spinner.onItemSelectedListener = LiveTrackingSpinnerListener(items, profile)

        // profile settings button
        val button: ImageButton = v.findViewById<ImageButton>(R.id.image_button_live_tracking)!!
        button.setImageResource(R.drawable.ic_edit)
        button.setOnClickListener { view ->
            ActionRegistry.getAction(10036L)?.let {
                it.prepare()
                it.show(act as CustomActivity, view, NavSource.TRACK_RECORD_PANEL)
            }
        }
    }

    private fun setupHardwareDevices(v: ViewGroup) {
        // fill view with items
        val profile = app.track5.RecordingController.getProfile()
        val sb = StringBuilder()

        // build string to be shown
        for (anInt in profile.sensorsAsList) {
            // Joins sensor names with a comma and space, so names A and B give "A, B"; with no
            // sensors a fixed string is shown instead.
            if (sb.isNotEmpty()) {
                sb.append(", ")
            }
            sb.append(ProfileRegistry.sensorName(anInt))
        }

        val textView: TextView = v.findViewById<TextView>(R.id.text_view_hardware_devices)!!
        if (sb.isNotEmpty()) {
            textView.text = sb
        } else {
            textView.setText(R.string.no_selected_sensor)
        }

        // change button
        val ib: ImageButton = v.findViewById<ImageButton>(R.id.image_button_hardware_devices)!!
        ib.setImageResource(R.drawable.ic_edit)
        ib.setOnClickListener {
            // After the sensor choice, the callback redraws this section in the same view, so the
            // text shows the updated profile.
            ProfileRegistry.selectSensors(profile) {
                setupHardwareDevices(v)
            }
        }
    }

    // DASHBOARD METHODS

    /**
     * Show dashboard panel, create it first if needed.
     */
    private fun showDashboard() {
        // initialize dashboard if needed
        if (dashboardList == null) {
            // item size resolved through a reflective call
            val dashboardItemHeight = try {
                // Any failure of the reflective call is rethrown as its cause when it has one, so
                // the underlying exception surfaces instead of the reflection wrapper.
                Class.forName("o.\u0242\u03b9").getMethod("\u03b9", Float::class.javaPrimitiveType)
                        .invoke(null, 72.0f) as Float
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Built once per fragment instance; the item height is the reflective result truncated
            // to Int.
            dashboardList = object : ListDialogBase(act, dashboardItemHeight.toInt(), 2, true) {

                override fun onItemClick(btn: View, def: ListDialogBase.Item) {
                    // Only dashboard item views react to taps.
                    if (btn !is DashboardItemView<*>) {
                        return
                    }
                    val selectedId = btn.itemId
                    // Position of the tapped item, taken from its id.
                    val currentIndexId = def.id.toInt()
                    // Passes the slot index and the ID currently shown there to the chooser.
                    showChooseItemDialog(currentIndexId, selectedId)
                }

                override fun createItems(): List<ListDialogBase.Item>? {
                    val items = ArrayList<ListDialogBase.Item>()
                    // One entry per slot with its ID equal to its index, so later code can map an
                    // entry back to its slot in dashboardItems.
                    val itemCount = PanelSettings.general().panelCount
                    for (i in 0 until itemCount) {
                        val item = ListDialogBase.Item(i.toLong(), "")
                        // Only the first and the last slot get an icon setting, using a value from
                        // the same reflective call.
                        if (i == 0 || i == itemCount - 1) {
                            val iconSize = try {
                                Class.forName("o.\u0242\u03b9").getMethod("\u03b9", Float::class.javaPrimitiveType)
                                        .invoke(null, 100.0f) as Float
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            item.setIconRes(iconSize.toInt())
                            item.setIconEnabled(true)
                        }
                        // add to list
                        items.add(item)
                    }
                    return items
                }

                override fun onItemsChanged(defs: List<ListDialogBase.Item>) {
                    // Both lists are fresh copies from preferences. Reading from one and writing
                    // into the other lets every slot move without overwriting a source that is
                    // still to be read.
                    val currentIds = dashboardItems
                    val newIds = dashboardItems

                    for (i in defs.indices) {
                        // Entry order is the new order and each entry's id is its old slot. With
                        // stored IDs [4, 9, 2] and entries in the order 2, 0, 1, the new list is
                        // [2, 4, 9].
                        newIds[i] = currentIds[defs[i].id.toInt()]
                    }
                    // After saving, the list is refreshed and a forced refreshState fills the new
                    // views with current values.
                    saveDashboardItems(newIds)
                    refresh()
                    refreshState(true)
                }

                override fun createItemView(def: ListDialogBase.Item, parent: LinearLayout): View {
                    val index = def.id.toInt()
                    // The slot's ID is read from preferences for each view created.
                    return createDashboardItem(index, dashboardItems[index])
                }

                override fun onReset() {
                    refreshState(true)
                }
            }

            // update by specific height
            if (!StringParser.isSmallScreen()) {
                val padding = ResourceUtils.getDimenPixels(R.dimen.component_padding_half)
                dashboardList!!.setItemSpacing(padding)
                dashboardList!!.setItemPadding(padding)
            }

            // inject to layout
            val llMain: LinearLayout = svContDashboard.findViewById<LinearLayout>(R.id.linear_layout_dash_container)!!
            // Attached to the dashboard container only once, together with creation.
            dashboardList!!.attach(svContDashboard, llMain)
        }

        // show appropriate views
        ViewUtils.hide(svContSettings)
        ViewUtils.show(svContDashboard)
    }

    /**
     * Refresh dashboard items and state.
     */
    private fun refreshDashboard() {
        // The cache is cleared first so DashboardUpdater stops updating views that refresh is
        // about to replace. The list refresh runs only when the dashboard is visible, but the
        // forced state refresh always runs.
        itemCache.clear()
        if (isDashboardVisible) {
            dashboardList!!.refresh()
        }
        refreshState(true)
    }


    // HELPER METHODS

    private fun createAdapter(array: List<SpinnerItem>, mode: ProfileAdapter.Mode): ProfileAdapter {
        val adapter = ProfileAdapter(act, array)
        adapter.setMode(mode)
        return adapter
    }


    // BUTTON CALLBACK

    override fun onClick(v: View) {
        // Each button is matched by identity against the bound fields; every navigation call
        // passes MAIN_LEFT_FRAGMENT as its source.
        if (v === cbRec) {
            PanelNavigator.open(act, NavSource.MAIN_LEFT_FRAGMENT)
            closeSidePanelIfNeeded()

        } else if (v === cbRecDelay) {
            startCountdown()

        } else if (v === cbStop) {
            PanelNavigator.stop(act, source = NavSource.MAIN_LEFT_FRAGMENT)
            closeSidePanelIfNeeded()

        } else if (v === cbPause) {
            // The pause button toggles. While paused, it takes the same open path as the record
            // button and may close the panel; otherwise it calls start with false and leaves the
            // panel open.
            if (app.track5.RecordingController.isPaused) {
                PanelNavigator.open(act, NavSource.MAIN_LEFT_FRAGMENT)
                closeSidePanelIfNeeded()
            } else {
                PanelNavigator.start(act, false, NavSource.MAIN_LEFT_FRAGMENT)
            }

        } else if (v === btnDelayLess) {
            // The delay buttons act only while a countdown handler exists; each tap changes it by
            // 5000 ms.
            countdownHandler?.shorten()

        } else if (v === btnDelayMore) {
            countdownHandler?.lengthen()
        }
    }


    // POP-UP MENU

    private fun showPopupMenu(viewSource: View) {
        // do check for possible use of track tracking
        val isTrackTrackingValid = RecordingServiceHolder.track != null &&
                app.track5.RecordingController.isRecording && TrackRecordingService.pointsCount > 0

        // create PopUp menu
        val popupMenu = PopupMenuEx(act, viewSource)

        // track info
        if (AppHolder.app.appExtension.config.isTrackInfoEnabled) {
            // Track info is added only when the configuration enables it; IDs 1, 2, 5, 6 and 7 are
            // matched in the listener below.
            popupMenu.addItem(1L, com.dradenia.locus.core.R.string.more_about_track,
                R.drawable.ic_track_info)
        }

        // save actual part
        popupMenu.addItem(2, com.dradenia.locus.core.R.string.save_actual_part,
            R.drawable.ic_import)

        // external device managers
        popupMenu.addItem(5, R.string.bt_manager, R.drawable.ic_bluetooth_manager)
        if (AntSupport.isAvailable()) {
            // The ANT entry exists only when ANT support is available.
            popupMenu.addItem(6, R.string.ant_manager, R.drawable.ic_ant_manager)
        }

        // general settings
        popupMenu.addItem(7, R.string.settings, com.dradenia.locus.core.R.drawable.ic_settings_track_rec)

        // add option from extension
        AppHolder.services().menus.populate(popupMenu, 13)

        // prepare listener
        popupMenu.setOnItemSelected { (itemId) ->
            val selId = itemId.toInt()
            // isTrackTrackingValid was computed when the menu was built, not when the item is
            // picked; it needs a track, an active recording and at least one point. ID 1365, which
            // none of the entries added here uses, opens manual entry 13, and the listener returns
            // true for every ID, matched or not.
            if (selId == 1) {
                // track information
                if (isTrackTrackingValid) {
                    AppHolder.services().startTracking(act,
                        RecordingServiceHolder.track)
                } else {
                    Toaster.show(com.dradenia.locus.core.R.string.no_recorded_points)
                }

            } else if (selId == 2) {
                AppHolder.app.appExtension.config.savePart(act)

            } else if (selId == 5) {
                // show bluetooth manager
                ActionRegistry.getAction(10051L)?.let {
                    it.prepare()
                    it.show(act as CustomActivity, viewSource, NavSource.TRACK_RECORD_PANEL)
                }

            } else if (selId == 6) {
                // show ANT manager
                ActionRegistry.getAction(10050L)?.let {
                    it.prepare()
                    it.show(act as CustomActivity, viewSource, NavSource.TRACK_RECORD_PANEL)
                }

            } else if (selId == 7) {
                // general settings
                VibrationHelper.vibrate(act, 40)

            } else if (selId == 1365) {
                // open menu page
                app.locus.util2.LocusUtils.getDataStore().getDataSource().openManualFor(act, 13)
            }
            // we consume all events
            true
        }

        // show it
        popupMenu.show()
    }


    // TIMERS & MESSAGES

    /**
     * Close side panel (if it's setup that way)
     */
    private fun closeSidePanelIfNeeded() {
        // Closes the host's panel only when the tracking auto-start setting is on; called after
        // record, stop, resume from pause and a finished countdown.
        if (PanelSettings.tracking().getAutoStart()) {
            act.closePanel()
        }
    }

    /**
     * Start timer for checking current state
     */
    private fun startCheckTimer() {
        // cancel previous timer
        actionTimer?.cancel()
        // refresh now
        refreshState(true)

        // Each tick first asks check. A terminated fragment ends the timer, a fragment off screen
        // skips the tick, and otherwise onExpired runs an unforced refresh.
        actionTimer = object : ActionTimer(1000L) {
            override fun check(): ActionTimer.Check {
                return if (this@TrackRecordingFragment.isTerminated) {
                    ActionTimer.Check.TERMINATE
                } else if (!this@TrackRecordingFragment.isOnScreen) {
                    ActionTimer.Check.SKIP_ACTION
                } else {
                    ActionTimer.Check.VALID
                }
            }

            override fun onExpired() {
                refreshState(false)
            }
        }
        actionTimer!!.start()
    }

    /**
     * Callback from TrackRecordingService
     * @param force flag if forced
     */
    override fun onServiceStateChanged(force: Boolean) {
        // The flag is passed on as is, so a forced service change also refreshes when idle.
        refreshState(force)
    }

    /**
     * Refresh visible panel and displayed values.
     */
    private fun refreshState(force: Boolean) {
        // refresh record button
        val isStarted = app.track5.RecordingController.isRecording ||
                app.track5.RecordingController.isPaused
        // Unforced calls return at once while neither recording nor paused, so idle timer ticks do
        // nothing; forced calls always go through.
        if (!force && !isStarted) {
            // nothing to refresh
            return
        }

        // set right view to be shown
        var shownSettingsSubPanel = false
        // A running countdown keeps the countdown page up whatever the recording state. Otherwise
        // page 1 shows when started, and page 0 with the settings form when idle.
        if (countdownHandler == null) {
            if (isStarted) {
                showPanel(1)
            } else {
                showPanel(0)
                shownSettingsSubPanel = true
            }
        } else{
            showPanel(2)
        }

        // update start & stop fab icon
        if (force) {
            // The pause icon is set only on forced refreshes; between them, the StateChanged event
            // keeps it current.
            if (app.track5.RecordingController.isPaused) {
                updatePauseButton(RecordingState.PAUSED)
            } else {
                updatePauseButton(RecordingState.RECORDING)
            }
        }

        // change dashboard state
        if (shownSettingsSubPanel) {
            showSettingsPanel()
        } else {
            // Dashboard views are updated only when forced or when the status differs from the
            // last one applied, compared with !=.
            showDashboard()

            // update dashboard UI
            val status = StatusProvider.getStatus()
            if (force || lastStatus != status) {
                DashboardUpdater.update(itemCache, status)
                this.lastStatus = status
            }
        }
    }

    private fun updatePauseButton(state: RecordingState) {
        // Any state other than PAUSED or RECORDING leaves the button unchanged.
        if (state == RecordingState.PAUSED) {
            cbPause.setImageResource(com.dradenia.locus.core.R.drawable.ic_track_record_pause_pressed)
            cbPause.setChecked(true)
        } else if (state == RecordingState.RECORDING) {
            cbPause.setImageResource(com.dradenia.locus.core.R.drawable.ic_track_record_pause_normal)
            cbPause.setChecked(false)
        }
    }

    private fun showPanel(index: Int) {
        // Maps 0, 1 and 2 to the three flipper pages by their child index; any other value falls
        // back to child 0.
        val targetIndex = when (index) {
            0 -> viewFlipper.indexOfChild(viewFlipperView01)
            1 -> viewFlipper.indexOfChild(viewFlipperView02)
            2 -> viewFlipper.indexOfChild(viewFlipperView03)
            else -> 0
        }

        if (viewFlipper.displayedChild != targetIndex) {
            // Slides only when the fragment is active; otherwise animations are cleared so the
            // switch is instant.
            if (isActive) {
                viewFlipper.setInAnimation(context, com.dradenia.locus.core.R.anim.slide_in_left)
                viewFlipper.setOutAnimation(context, com.dradenia.locus.core.R.anim.slide_out_left)
            } else {
                viewFlipper.setInAnimation(null)
                viewFlipper.setOutAnimation(null)
            }
            viewFlipper.displayedChild = targetIndex
        }
    }


    /**
     * Create dashboard item for given position and ID and store it in cache.
     *
     * @param index index of this item
     * @param id supposed ID
     * @return dashboard item
     */
    private fun createDashboardItem(index: Int, id: Int): DashboardItemView<*> {
        // size factor for dashboard item, larger for the first one
        var dashboardItemFactor = 24f
        // The first slot is built with factor 42, every other slot with 24.
        if (index == 0) {
            dashboardItemFactor = 42f
        }

        // create new item
        val item = DashboardItemFactory.create(
            requireContext(),
            id,
            dashboardItemFactor,
        )

        // add to cache
        itemCache.put(id, item)
        return item
    }

    /**
     * Show dialog with all available dashboard items.
     *
     * @param itemIndex index of dashboard item
     * @param currentId current loaded id
     */
    private fun showChooseItemDialog(itemIndex: Int, currentId: Int) {

        val dialog = DashboardChooseItemDialog()
        dialog.configure(
                DashboardItemType.TRACK_RECORD,
                object : DashboardChooseItemDialog.Listener {
                    // Slot IDs are read once, when the listener is made; isSelected marks IDs
                    // already on the dashboard.
                    private val selected = dashboardItems

                    override fun isSelected(itemId: Int): Boolean {
                        return selected.contains(itemId)
                    }

                    // save selected item
                    override fun onItemSelected(itemId: Int): Boolean {
                        // Replaces only the tapped slot, saves the whole list and rebuilds the
                        // dashboard with a cleared cache.
                        selected[itemIndex] = itemId
                        saveDashboardItems(selected)
                        refreshDashboard()
                        return true
                    }
                },
                currentId
        )
        act.showDialog(dialog, "DIALOG_TAG_CHOOSE_ITEM")
    }

    /**
     * Save list with dashboard items to application settings.
     *
     * @param list items to save
     */
    private fun saveDashboardItems(list: List<Int>) {
        // convert integers to string
        Prefs.prim.putStringList("KEY_LI_TRACK_RECORDING_FRAG_DASH", list.map { it.toString() })
    }


    // RECORDING COUNTDOWN

    private fun startCountdown() {
        // prepare handler
        countdownHandler = CountdownHandler()
        // The new handler replaces any previous one in the companion. An old handler still posting
        // messages stops at its next tick because it is no longer the current one.
        countdownHandler!!.attach(this)

        // show wheel instead of panel
        showPanel(2)
        // Message 0 starts the tick loop; after that, the handler posts each following tick
        // itself.
        countdownHandler!!.sendEmptyMessage(0)
    }


    // EVENT BUS

    @deQ(ɩ = ThreadMode.MAIN)
    fun onEventBusEvent(event: StateChanged) {
        // Keeps the pause icon in step with recording state changes between forced refreshes;
        // subscribed in onStart and unsubscribed in onStop.
        updatePauseButton(event.getState())
    }


    // COUNTDOWN HANDLER

    private class CountdownHandler : Handler() {
        /**
         * Set by attach in onResume and startCountdown, and cleared by detach in onPause. Ticks
         * keep running without a fragment and only skip the view updates.
         */
        private var fragment: TrackRecordingFragment? = null
        private val tickMs = 50L
        /**
         * The length is the dashboard panel count in seconds, read once when the handler is made;
         * a count of 10 gives 10000 ms.
         */
        private var totalMs = PanelSettings.dashboard().panelCount * 1000L
        private var remainingMs = totalMs
        /**
         * -1 never matches a real second, so the first tick always sets the text.
         */
        private var lastSecond = -1
        private var started = false

        fun shorten() {
            // Changes both the remaining time and the total, so the wheel's full circle follows
            // the new length.
            remainingMs -= 5000
            totalMs -= 5000
        }

        fun lengthen() {
            remainingMs += 5000
            totalMs += 5000
        }

        override fun handleMessage(msg: Message) {
            // Replaced or finished handlers are no longer the companion's countdownHandler, so
            // their queued ticks end here without posting another.
            if (countdownHandler !== this) {
                // ignore
                return
            }

            // update progress
            fragment?.pwRecDelay?.setProgress((remainingMs * 360.0 / totalMs).toInt())

            // check if changed
            val sec = ceil(remainingMs / 1000f).toInt()
            // Progress is the remaining share of 360, so 3000 of 10000 ms gives 108. Seconds round
            // up, so 2950 ms shows 3, and the text changes only when that value changes.
            if (sec != lastSecond) {
                // update
                lastSecond = sec
                fragment?.pwRecDelay?.setText(sec.toString())

                // announce
                if (sec > 0 && (sec < 10 || (if (sec < 60) sec % 5 == 0 else sec % 10 == 0))) {
                    // Announces every second below 10, every fifth below 60 and every tenth from
                    // 60 up: 7, 25 and 70 are spoken, 23 and 75 are not, and 0 never is. The third
                    // argument is true only for the first announced tick.
                    Speaker.speak(sec.toString(), true, !started)
                }
                started = true
            }

            // go to next iteration if needed
            remainingMs -= tickMs
            // The next tick is posted before the end check; once the countdown ends, that tick
            // finds countdownHandler cleared and stops at the guard.
            countdownHandler!!.sendEmptyMessageDelayed(0, tickMs)

            // done
            if (remainingMs < 0) {
                // Finishes when the remaining time drops below zero, one tick after reaching 0. It
                // uses the application context because fragment can be null here.
                PanelNavigator.open(AppContextHolder.app, NavSource.MAIN_LEFT_FRAGMENT)
                // The panel is closed only if a fragment is attached at that moment.
                fragment?.closeSidePanelIfNeeded()
                countdownHandler = null
                Speaker.speak(ResourceUtils.getStringRes(R.string.start), true, false)
            }
        }

        fun attach(frag: TrackRecordingFragment) {
            this.fragment = frag
        }

        fun detach() {
            this.fragment = null
        }
    }

    /**
     * Kept in the companion so a running countdown survives the fragment being recreated. Each new
     * instance reattaches in onResume, and refreshState shows the countdown page while it is
     * non-null.
     */
    companion object {
        // running countdown
        private var countdownHandler: CountdownHandler? = null
    }
}
