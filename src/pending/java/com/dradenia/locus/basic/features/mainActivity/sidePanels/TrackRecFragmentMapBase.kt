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
import com.dradenia.locus.features.dashboard.DashboardChooseItemDialog
import app.actions7.ActionRegistry2 as ActionRegistry
import o.ActivityHolder
import common.AppContext
import common.AppEvents
import app.coroutine.AppUtils as AppInfo
import app.locus.background.PaidStorage as AppSettings
import common.BatteryOptimization
import common.ButtonPanel
import app.activity2.ListItem as ButtonDef
import com.dradenia.android.library.core.gui.views.CircleButton
import o.ClipboardHelper2
import com.dradenia.android.library.core.gui.views.ColoredHintView
import app.storeitems.ContainerBuilder as ContentGenerator
import app.dialog.BaseDrawerActivity as CustomActivity
import common.Dashboard
import common.DashboardButton
import common.DashboardItemFactory
import common.DashboardManager
import common.DashboardState
import common.DashboardUpdater
import o.DeviceUtils
import o.DialogShower
import org.greenrobot.eventbus.EventBus
import common.Icon
import common.IconColor
import o.ListItem
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import common.LiveTrackingManager
import app.dialog.BaseDrawerActivity as LocusActivity
import o.MaterialDialog
import app.actions5.ActionSource as MenuId
import common.PowerState
import common.ProfileManager
import common.ProgressWheel
import common.RecorderListeners
import app.track5.RecordingActions as RecordingController
import app.track5.RecordingState
import app.track5.StopMode
import o.Scheduler
import common.ScrollContainer
import common.SettingsNavigator
import common.SpinnerAdapter2
import org.greenrobot.eventbus.Subscribe
import common.TrackRecPanelEvents
import app.track5.TrackRecordProfile
import common.TrackRecordSettings
import common.TrackRecorder
import common.TrainingFormat
import app.screen.TrainingManager
import o.StringResolver
import common.ViewHints
import common.ViewMap
import common.VoiceNotifier
import o.hide
import androidx.core.view.isVisible
import o.show
import o.ViewUtils
import weltatra.android.locus.R
import org.greenrobot.eventbus.ThreadMode

/**
 * Common abstract implementation of fragment for track recording operations.
 * @constructor Creates new fragment.
 */
abstract class TrackRecFragmentMapBase : FragmentEx(), TrackRecorder.Listener, View.OnClickListener {

    /** View flipper for changing used layout */
    private lateinit var viewFlipper: ViewFlipper
    /** Controlling layout in case that track isn't recording */
    private lateinit var viewFlipperView01: ViewGroup
    /** Controlling layout in case that track is recording */
    private lateinit var viewFlipperView02: ViewGroup
    /** Controlling layout shown during countdown of delayed start */
    private lateinit var viewFlipperView03: ViewGroup
    /** REC button */
    private lateinit var cbRec: CircleButton
    /** Button for delayed REC start */
    private lateinit var cbRecDelay: CircleButton
    /** STOP button */
    private lateinit var cbStop: CircleButton
    /** PAUSE button */
    private lateinit var cbPause: CircleButton

    /** Progress wheel. */
    private lateinit var pwRecDelay: ProgressWheel
    /** Button for decreasing delay counter */
    private lateinit var btnDelayLess: ImageButton
    /** Button for increasing delay counter */
    private lateinit var btnDelayMore: ImageButton

    /** Container for settings panel */
    private lateinit var svContSettings: ScrollContainer
    /** Settings panel. */
    private lateinit var settingsPanel: LinearLayout
    /** Hint about battery optimization. */
    private lateinit var appOptimizedHint: ColoredHintView

    /** Container for dashboard. */
    private lateinit var svContDashboard: ScrollContainer
    /** Dashboard buttons. */
    private var dashboardButtons = ViewMap<DashboardButton<*>>()
    /** Layout for buttons in dashboard. */
    private var dashboardLayout: ButtonPanel? = null
    /** lastly used recording state */
    private var lastRecState: DashboardState? = null

    /** HELPER VARIABLES */

    /** Activity reference. */
    protected lateinit var act: LocusActivity
    /** Flag that is basically used only for spinners in recording settings panel */
    private var ignoreStateChange = false

    /**
     * Internal handler for counting down milliseconds.
     */
    private class CountdownHandler : Handler() {

        /**
         * Nullable so the handler can keep counting down while no fragment is attached; every use
         * of it is null-safe.
         */
        private var base: TrackRecFragmentMapBase? = null

        /** Time between ticks. */
        private var stepMs: Long = 50L
        /** Lastly displayed second. */
        private var lastSecond: Int = -1
        /** Total time of countdown in milliseconds. */
        private var totalMs: Long = TrackRecordSettings.getRecordingDelay().getIntValue() * 1000L
        /** Current remaining time in milliseconds. */
        private var remainingMs = totalMs
        /** Voice announcement state. */
        private var announced = false

        /**
         * Rewind countdown.
         */
        fun rewindCountdown() {
            remainingMs -= 5000
            totalMs -= 5000
        }

        /**
         * Advance countdown.
         */
        fun advanceCountdown() {
            remainingMs += 5000
            totalMs += 5000
        }

        /**
         * Ticks every stepMs (50 ms, so 20 ticks per second), redraws the wheel and the seconds
         * label, speaks selected seconds and starts recording once the remaining time drops below
         * zero.
         */
        override fun handleMessage(msg: Message) {
            // Only the handler stored in the shared timer may act, so a replaced or finished
            // countdown drops the message it already queued and stops ticking.
            if (timer != this) {
                return
            }

            // update progress - 0 - 360
            base?.let {
                // Maps the remaining fraction onto 0..360, e.g. 2500 ms left of 10000 ms gives 90.
                it.pwRecDelay.progress = (remainingMs * 360.0 / totalMs).toInt()
            }

            // update text value (compute seconds)
            val sec = Math.ceil((remainingMs / 1000f).toDouble()).toInt()
            // The text and voice are updated only when the rounded-up second changes, e.g. 4950 ms
            // and 4001 ms both show 5 and 4000 ms shows 4.
            if (sec != lastSecond) {
                lastSecond = sec
                base?.pwRecDelay?.text = sec.toString()
                // Spoken seconds are every second below 10, every multiple of 5 below 60 and every
                // multiple of 10, e.g. 30, 25, 9 and 70 are spoken but 23 and 75 are not; 0 is
                // never spoken.
                if (sec > 0 && (sec < 10 || (sec < 60 && sec % 5 == 0) || sec % 10 == 0)) {
                    // The third argument is true only for the first second displayed by this
                    // handler.
                    VoiceNotifier.speak(sec.toString(), true, !announced)
                }
                // Set after the first change even if that second was not spoken.
                announced = true
            }

            // decrease time
            remainingMs -= stepMs
            // The next tick is queued before the end check; once the timer is cleared below, that
            // queued message is ignored by the check at the top.
            timer!!.sendEmptyMessageDelayed(0, stepMs)

            // check if stopped
            if (remainingMs < 0) {
                // Uses the application-level context rather than the fragment, so recording still
                // starts if the countdown ends while no fragment is attached.
                RecordingController.start(ActivityHolder.getLastValidContext(), MenuId.MAIN_LEFT_FRAGMENT)
                base?.closeActivityIfNeeded()
                // Clearing the shared timer both stops further ticks and lets the next state
                // update leave the delay panel.
                timer = null
                VoiceNotifier.speak(StringResolver.getS(R.string.start), true, false)
            }
        }

        /**
         * Attach to base.
         */
        fun attach(frag: TrackRecFragmentMapBase) {
            // Gives the handler a fragment whose progress wheel it updates.
            base = frag
        }

        /**
         * Detach from base.
         */
        fun detach() {
            // After detaching, the countdown keeps running and still starts recording, but no view
            // is updated.
            base = null
        }
    }

    /**
     * Fills the subclass-specific part of the settings panel; called on every settings panel
     * refresh, so it must tolerate repeated calls on the same panel.
     */
    abstract fun setupSettingsGroup(panel: ViewGroup)

    /**
     * Handles the icon button added to the hidden action bar in onCreateView.
     */
    abstract fun onToolbarButtonClick(view: View)

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // The host must be a LocusActivity; any other host fails here with a ClassCastException.
        act = ctx as LocusActivity
    }

    /**
     * Method for creating and returning content view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // create content view
        val contentView = ContentGenerator(act, null).apply {
            topBarMode = app.storeitems.TopBarMode.BASE

            innerType = (
                // use common frame layout for main layout
                app.storeitems.InnerViewType.FRAME_LAYOUT
            )
        }.build(
            R.layout.fragment_track_record
        )

        // build action bar
        contentView.getToolbar()?.apply {
            setTitle(R.string.track_record)
            // The bar is hidden, yet its tools button is still registered for subclasses that show
            // it.
            hide()
            addIconButton(1, iconRes = R.drawable.ic_tools) { v ->
                onToolbarButtonClick(v)
            }
        }

        // save views
        svContSettings = contentView.findView(R.id.scroll_view_container_settings)
        svContDashboard = contentView.findView(R.id.scroll_view_container_dashboard)
        // Must run before any state update, because the lateinit views bound here are used by
        // setState and the click handler.
        bindViews(contentView.getContainerView())

        return contentView.getRootView()
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    override fun onResume() {
        super.onResume()

        // reattach countdown detached in pause
        timer?.attach(this)

        // register listener that will handle track rec changes
        applyRecordingState(true)
        // The UI is brought to the current state before listeners are registered, so later
        // callbacks only apply changes.
        RecorderListeners.register(this as TrackRecorder.Listener)
        EventBus.getDefault().register(this)
    }

    /**
     * Called when the Fragment is visible to the user.
     */
    override fun onStart() {
        super.onStart()

        // update delay time
        val delay = TrackRecordSettings.getRecordingDelay().getIntValue()
        // The delayed start button is offered only when a non-zero delay is configured.
        if (delay == 0) {
            cbRecDelay.hide()
        } else {
            cbRecDelay.show()
        }

        // check if is needed to reset dashboard layout
        if (!isDashboardAttached()) {
            // update content fragment
            updateSettingsPanel()
        } else if (dashboardLayout!!.getButtonCount()
                != TrackRecordSettings.getDashboardItemCount().getIntValue()) {
            // reset dashboard in case that it differs from expected number
            resetDashboard()
        }

        // show hint about starting of the recording
        Scheduler.postDelayed(1000L) {
            // The callback runs a second later, when the fragment may no longer be usable.
            if (!isReady) {
                return@runDelayed
            }
            ViewHints.Hint.Builder(act, cbRec).apply {
                setHintId("VIEW_HINT_TRACK_RECORD_START")
                setTitle(StringResolver.getS(R.string.track_recording_side_start_hint_title))
                setSummary(StringResolver.getS(R.string.track_recording_side_start_hint_desc))
                setIcon(
                    Icon.create(com.dradenia.locus.core.R.drawable.ic_track_record_rec)
                        .setColor(IconColor.ACCENT)
                        .build()
                )
                show()
            }
        }

        // attach to settings for possible continuing countdown
        val tm = timer
        // Reattaches a countdown that survived in the shared timer, so the wheel continues from
        // the current remaining time.
        tm?.attach(this)
    }

    /**
     * The countdown itself is only detached, not stopped, so it keeps running in the background.
     */
    override fun onPause() {
        super.onPause()

        // detach lastly used timer
        timer?.detach()

        // unregister listener for recording track actions
        RecorderListeners.unregister(this as TrackRecorder.Listener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Bind views for fast access.
     */
    private fun bindViews(view: View) {
        view.apply {
            viewFlipper = findViewById<ViewFlipper>(R.id.view_flipper_rec_control)!!
            viewFlipperView01 = viewFlipper.findViewById<ViewGroup>(R.id.view_flipper_view_01)!!
            viewFlipperView02 = viewFlipper.findViewById<ViewGroup>(R.id.view_flipper_view_02)!!
            viewFlipperView03 = viewFlipper.findViewById<ViewGroup>(R.id.view_flipper_view_03)!!

            cbRec = viewFlipper.findViewById(R.id.circle_button_rec) as CircleButton
            cbRec.setOnClickListener(this@TrackRecFragmentMapBase)
            cbRecDelay = viewFlipper.findViewById(R.id.circle_button_rec_delay) as CircleButton
            cbRecDelay.setOnClickListener(this@TrackRecFragmentMapBase)

            cbStop = viewFlipper.findViewById(R.id.circle_button_stop) as CircleButton
            cbStop.setOnClickListener(this@TrackRecFragmentMapBase)
            cbPause = viewFlipper.findViewById(R.id.circle_button_pause) as CircleButton
            cbPause.setOnClickListener(this@TrackRecFragmentMapBase)

            // configure waypoint button
            val cbAddWpt = viewFlipper.findViewById<CircleButton>(R.id.circle_button_add_wpt)!!
            // When adding waypoints is disabled, the button is hidden instead of being configured.
            if (AppContext.get().getTrackRecordConfig().isAddWaypointEnabled()) {
                TrackRecorder.setupAddWaypointButton(act, cbAddWpt)
            } else {
                cbAddWpt.hide()
            }

            pwRecDelay = viewFlipper.findViewById<ProgressWheel>(R.id.progress_wheel_rec_delay)!!

            btnDelayLess = viewFlipper.findViewById<ImageButton>(R.id.button_delay_less)!!
            btnDelayLess.setOnClickListener(this@TrackRecFragmentMapBase)
            btnDelayMore = viewFlipper.findViewById<ImageButton>(R.id.button_delay_more)!!
            btnDelayMore.setOnClickListener(this@TrackRecFragmentMapBase)
        }
    }

    /**
     * FRAGMENT
     */

    /**
     * Create settings panel.
     */
    private fun updateSettingsPanel() {
        // A ViewStub can be inflated only once, so the panel and its hint are created on the first
        // call and reused afterwards.
        if (!::settingsPanel.isInitialized) {
            // inflate panel
            settingsPanel = svContSettings.findViewById<ViewStub>(
                    R.id.view_stub_track_record_settings).inflate() as LinearLayout

            // setup UI hint
            setupOptimizedHint(settingsPanel)
        }

        // update particular components
        setupProfileSpinner(settingsPanel)
        setupSettingsGroup(settingsPanel)
        setupTrainingSpinner(settingsPanel)
        setupLiveTrackingSpinner(settingsPanel)

        // check warning notification
        val hasChecks = StringResolver.getBoolean(com.dradenia.locus.core.R.bool.param_check_battery_optimizations)
                && (BatteryOptimization.isBatterySaverAvailable()
                || BatteryOptimization.isDozeAvailable() && !PowerState.getInstance().isIgnoringOptimizations())
        // The hint shows only when the resource flag is on and either battery saver exists, or
        // doze exists while the app is not excluded from optimizations (&& binds tighter than ||).
        ViewUtils.setVisible(appOptimizedHint, hasChecks)

        // show settings panel and hide track recording panel
        svContSettings.show()
        svContDashboard.hide()
    }

    /**
     * Setup OPTIMIZED hint. This method is called only once, when the view is constructed.
     */
    private fun setupOptimizedHint(panel: ViewGroup) {
        // get reference for a hint view
        appOptimizedHint = panel.findViewById<ColoredHintView>(R.id.colored_hint_view_track_rec)!!
        // The question button opens the explanation dialog with a shortcut to system settings.
        appOptimizedHint.setButtonRight(R.drawable.ic_question_circle) {
            showBatteryOptimizationDialog()
        }
    }

    /**
     * Shows dialog with description about battery optimizations and possibility to switch off
     * this value.
     */
    private fun showBatteryOptimizationDialog() {
        val sb = StringBuilder()
        sb.append(StringResolver.getS(
                com.dradenia.locus.core.R.string.problem_battery_optimization_01, AppInfo.getAppName()))
                .append("\n\n")
                .append(StringResolver.getS(
                        com.dradenia.locus.core.R.string.problem_battery_optimization_02, AppInfo.getAppName())
                )

        // create new builder
        MaterialDialog.AlertDialogBuilder(act, true).apply {
            addTitle(R.string.info, R.drawable.ic_info)
            addMessage(sb.toString())

            // open optimization settings
            addPositiveAction(StringResolver.getS(R.string.disable),
                object : MaterialDialog.ActionMenuListener {
                    override fun onAction(dialog: MaterialDialog?, item: View?, which: Int): Boolean {
                        // The dialog can outlive the fragment, so the host is re-read and skipped
                        // when missing or finishing.
                        val hostActivity = this@TrackRecFragmentMapBase.activity as LocusActivity?
                        if (hostActivity != null && !hostActivity.isFinishing) {
                            // Prefers the doze exclusion screen, then battery saver settings, and
                            // falls back to the general settings screen when neither intent
                            // resolves.
                            if (BatteryOptimization.isDozeAvailable()
                                    && app.context.IntentHelper.canHandleAction(hostActivity,
                                            Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) {
                                hostActivity.startActivity(Intent(
                                        Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                                )
                            } else if (BatteryOptimization.isBatterySaverAvailable()
                                    && app.context.IntentHelper.canHandleAction(hostActivity,
                                            Settings.ACTION_BATTERY_SAVER_SETTINGS)) {
                                hostActivity.startActivity(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS))
                            } else {
                                hostActivity.startActivity(Intent(Settings.ACTION_SETTINGS))
                            }
                        }
                        return true
                    }
                })

            // open link for reading more
            addNeutralAction(StringResolver.getS(R.string.read_more),
                object : MaterialDialog.ActionMenuListener {
                    override fun onAction(dialog: MaterialDialog?, item: View?, which: Int): Boolean {
                        AppContext.get().getHelpManager().showHelp(context, 203)
                        return true
                    }
                })

            show()
        }
    }

    /**
     * Setup array adapter for spinner.
     */
    private fun setupProfileSpinner(panel: ViewGroup) {
        // Set before the adapter and selection are applied, so the first selection callback is
        // consumed here instead of re-applying the current profile.
        ignoreStateChange = true

        // load current recording settings
        val currRecProfileId = app.track5.RecordingController.getProfile().id

        // prepare profiles array
        val profiles = ProfileManager.getProfileItems()
        // Falls back to the first entry when no profile matches the current id; entries without
        // data are skipped and the last match wins.
        var selectedProfile = 0
        for (i in profiles.indices) {
            val li = profiles[i]
            if (li.getData() != null) {
                val refItem = (li.getData() as TrackRecordProfile).id
                if (refItem == currRecProfileId) {
                    selectedProfile = i
                }
            }
        }

        // link adapter with view
        val spProfiles = panel.findViewById<Spinner>(R.id.spinner_recording_profiles)!!
        spProfiles.adapter = createAdapter(profiles, SpinnerAdapter2.Mode.NEVER)
        spProfiles.setSelection(selectedProfile)
        spProfiles.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // check if state change listener should be ignored
                if (ignoreStateChange) {
                    // Cleared on the first callback, so the next user choice is applied.
                    ignoreStateChange = false
                    return
                }

                // get selected profile and apply it to settings
                app.track5.RecordingController.setProfile(profiles[position].getData() as TrackRecordProfile)

                // update fragment
                updateSettingsPanel()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
               // unused
            }
        }

        // profile overview button
        panel.findViewById<ImageButton>(R.id.image_button_profile_settings)!!.apply {
            setImageResource(R.drawable.ic_edit)
            setOnClickListener {
                SettingsNavigator.openSettings(act, 40)
            }
        }

        // hint
        val tvProfileInfo = panel.findViewById<TextView>(R.id.text_view_profile_info)!!
        tvProfileInfo.hide()
    }

    /**
     * Setup array adapter for spinner.
     */
    private fun setupTrainingSpinner(panel: ViewGroup) {
        // load current recording settings
        val currRecProfile = app.track5.RecordingController.getProfile()
        // The id is stored as a string in the profile and compared as a long.
        val selectedTrainingId = DeviceUtils.parseLong(currRecProfile.getTrainingId())

        // prepare profiles array
        val trainings = TrainingManager.getInstance().events
        val profileList = ArrayList<ListItem>()

        // create first 'empty' item
        profileList.add(ListItem(0).apply {
            setTitle(StringResolver.getS(R.string.disabled))
            setIcon(R.drawable.ic_cross)
        })

        // configure all loaded trainings
        var selectedPosition = 0
        for (i in trainings.indices) {
            val event = trainings[i]
            profileList.add(ListItem(event.getId()).apply {
                setTitle(event.name)
                setIcon(TrainingFormat.getIcon(event.getType()))
            })

            if (event.getId() == selectedTrainingId) {
                // Offset by one because position 0 is the leading "disabled" entry, e.g. a match
                // on the second training selects position 2.
                selectedPosition = i + 1
            }
        }

        // link adapter with view
        val spTrainingManager = panel.findViewById<Spinner>(R.id.spinner_training_manager_auto_start)!!
        spTrainingManager.adapter = createAdapter(profileList, SpinnerAdapter2.Mode.ALWAYS)
        spTrainingManager.setSelection(selectedPosition)
        spTrainingManager.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // select real training id
                val disabledId = DeviceUtils.parseLong("-1")
                // The disabled entry stores -1 in the profile instead of its own list id 0.
                val trainingId = if (position != 0) {
                    profileList[position].getId()
                } else {
                    disabledId
                }

                // apply training id to profile
                currRecProfile.setTrainingId(trainingId.toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // unused
            }
        }

        // training overview button
        panel.findViewById<ImageButton>(R.id.image_button_training_manager)!!.apply {
            setImageResource(R.drawable.ic_edit)
            setOnClickListener {
                ActionRegistry.getAction(10303L)?.apply {
                    prepare()
                    execute(act as CustomActivity, it, MenuId.TRACK_RECORD_PANEL)
                }
            }
        }
    }

    /**
     * Setup array adapter for spinner.
     */
    private fun setupLiveTrackingSpinner(panel: ViewGroup) {
        // load current recording settings
        val currRecProfile = app.track5.RecordingController.getProfile()

        // Live tracking is matched by item name; an empty name means disabled.
        val selectedLiveProfileId = currRecProfile.getLiveTrackingName()

        // prepare profiles array
        val profiles = LiveTrackingManager.getInstance().getItems()
        val profileList = ArrayList<ListItem>()

        // create first 'empty' item
        profileList.add(ListItem(0).apply {
            setTitle(StringResolver.getS(R.string.disabled))
            setIcon(R.drawable.ic_cross)
        })

        // configure all loaded live profiles
        var selectedPosition = 0
        for (i in profiles.indices) {
            val ltItem = profiles[i]
            profileList.add(ltItem.toListItem(false).apply {
                // The source item is kept as data so its name can be read back on selection.
                setData(ltItem)
            })

            // Offset by one for the leading "disabled" entry, as in the training spinner.
            if (ltItem.itemName == selectedLiveProfileId) {
                selectedPosition = i + 1
            }
        }

        // link adapter with view
        val spLiveTracking = panel.findViewById<Spinner>(R.id.spinner_live_tracking_auto_start)!!
        spLiveTracking.adapter = createAdapter(profileList, SpinnerAdapter2.Mode.ALWAYS)
        spLiveTracking.setSelection(selectedPosition)
        spLiveTracking.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 0, or an entry without data, stores an empty name, which turns live
            // tracking off.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // select real position
                val liveTrackingId = if (position == 0) {
                    // it's disabled item
                    ""
                } else {
                    // get selected profile name
                    (profileList[position].getData() as LiveTrackingItem?)?.name ?: ""
                }

                // set profile to recording settings
                currRecProfile.setLiveTrackingName(liveTrackingId)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // unused
            }
        }

        // live tracking overview button
        panel.findViewById<ImageButton>(R.id.image_button_live_tracking)!!.apply {
            setImageResource(R.drawable.ic_edit)
            setOnClickListener {
                ActionRegistry.getAction(10036L)?.apply {
                    prepare()
                    execute(act as CustomActivity, it, MenuId.TRACK_RECORD_PANEL)
                }
            }
        }
    }

    /**
     * Create dashboard panel.
     */
    private fun setupDashboard() {
        // recreate manually panel
        if (dashboardLayout == null) {
            // The panel is built only once per fragment instance and reused; later calls only
            // switch containers.
            val buttonSize = try {
                Class.forName("o.\u0408\u04cf")
                    .getMethod("\u0399", Float::class.javaPrimitiveType)
                    .invoke(null, 72.0f) as Float
            } catch (e: Throwable) {
                // Rethrows the exception raised inside the invoked method rather than the
                // reflective wrapper.
                throw e.cause ?: e
            }

            // create dashboard
            dashboardLayout = object : ButtonPanel(act, buttonSize.toInt(), 2, true) {

                /**
                 * Create definition of buttons.
                 */
                override fun createButtonDefs(): List<ButtonDef> {
                    val list = ArrayList<ButtonDef>()
                    // Row count comes from settings, and the same count limits loadDashboardItems,
                    // so ids 0 until count always index into that list.
                    val rowsCount = TrackRecordSettings.getDashboardItemCount().getIntValue()
                    for (i in 0 until rowsCount) {
                        ButtonDef(i.toLong(), "").apply {
                            // The first and last rows are full width with their own height; with a
                            // single row both apply to that one row.
                            if (i == 0 || i == rowsCount - 1) {
                                val height = try {
                                    Class.forName("o.\u0408\u04cf")
                                        .getMethod("\u0399", Float::class.javaPrimitiveType)
                                        .invoke(null, 100.0f) as Float
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                                id = height.toInt()
                                selected = true
                            }
                            list.add(this)
                        }
                    }

                    return list
                }

                override fun createButtonView(def: ButtonDef, parent: LinearLayout): View {
                    // get ID and find out assigned dashboard item
                    val i = def.time.toInt()
                    // The definition id is the position in the stored item list.
                    val itemId = loadDashboardItems()[i]

                    return createDashboardButton(i, itemId)
                }

                override fun onButtonClick(btn: View, def: ButtonDef) {
                    if (btn !is DashboardButton<*>) {
                        return
                    }

                    val itemId = btn.getItemId()
                    // Position of the tapped button, taken from its definition id.
                    val position = def.time.toInt()
                    chooseDashboardItem(position, itemId)
                }

                override fun onButtonsReordered(defs: List<ButtonDef>) {
                    // load existing items
                    val currItems = loadDashboardItems()
                    // load items that will get final order
                    val newItems = loadDashboardItems()
                    // set ordered values
                    for (i in 0 until defs.size) {
                        // Both lists are loaded separately, so reading currItems is not affected
                        // by writes into newItems, e.g. items [A, B, C] with definition ids [2, 0,
                        // 1] become [C, A, B].
                        newItems[i] = currItems[defs[i].time.toInt()]
                    }
                    // save at the end
                    saveDashboardItems(newItems)

                    // Buttons are dropped and rebuilt in the saved order by the forced redraw
                    // below.
                    removeButtons()

                    // A forced redraw also refreshes the dashboard values for the new buttons.
                    applyRecordingState(true)
                }

                override fun onLayoutChanged() {
                    applyRecordingState(true)
                }
            }


            // set custom padding for small screens
            if (!DeviceUtils.isTablet()) {
                // Reduced padding applies only to non-tablet devices.
                val padding = StringResolver.getDimension(R.dimen.component_padding_half)
                dashboardLayout!!.setPaddingHorizontal(padding)
                dashboardLayout!!.setPaddingVertical(padding)
            }

            // attach layout to container
            val layoutContainer = svContDashboard
                .findViewById<LinearLayout>(R.id.linear_layout_dash_container)
            // Attaching happens once, when the layout is first created.
            dashboardLayout!!.attach(svContDashboard, layoutContainer)
        }

        // show container and hide settings
        svContSettings.hide()
        svContDashboard.show()
    }

    /**
     * Reset dashboard's layout.
     */
    private fun resetDashboard() {
        // remove stored dashboard buttons
        dashboardButtons.clear()

        // delete buttons from layout
        if (isDashboardAttached()) {
            // Buttons are removed only if the panel exists and is shown; the forced redraw then
            // recreates them.
            dashboardLayout!!.removeButtons()
        }

        // reattach to dashboard
        applyRecordingState(true)
    }

    /**
     * Check if dashboard is attached
     */
    private fun isDashboardAttached(): Boolean {
        // True only when the panel was created and its container is currently visible, not merely
        // when it exists.
        return svContDashboard.isVisible && dashboardLayout != null
    }

    /**
     * Load all stored items on dashboard.
     * @return list of all items on dashboard
     */
    private fun loadDashboardItems(): MutableList<Int> {
        // Stored values are parsed back from the strings written by saveDashboardItems.
        val storedItems = AppSettings.prim
            .getStringList("KEY_LI_TRACK_RECORDING_FRAG_DASH")
            .map { DeviceUtils.parseInt(it) }
            .toMutableList()

        // use default items if not initialized before
        val mergedItems = if (!AppSettings.prim
                .contains("KEY_LI_TRACK_RECORDING_FRAG_DASH")
        ) {
            // Defaults are used only while the key was never saved; a saved list, even an empty
            // one, is kept.
            AppContext.get().getTrackRecordConfig().getDefaultDashboardItems().toMutableList()
        } else {
            storedItems
        }

        // expand if needed
        val pos = TrackRecordSettings.getDashboardItemCount().getIntValue()
        // The list always ends with exactly the configured number of items, e.g. a count of 4 with
        // [3, 5] stored gives [3, 5, 1, 1]; padding uses item 1.
        while (mergedItems.size < pos) {
            mergedItems.add(1)
        }
        // shrink stored array if there are some extra items there
        while (mergedItems.size > pos) {
            // Extra items are cut from the end, so positions that remain keep their items.
            mergedItems.removeAt(mergedItems.size - 1)
        }

        return mergedItems
    }

    /**
     * Save array with dashboard items order.
     * @param items items to be saved
     */
    private fun saveDashboardItems(items: List<Int>) {
        AppSettings.prim.putStringList(
            "KEY_LI_TRACK_RECORDING_FRAG_DASH",
            items.map { it.toString() })
    }

    /**
     * Create adapter for spinner.
     */
    private fun createAdapter(items: List<ListItem>, mode: SpinnerAdapter2.Mode): SpinnerAdapter2 {
        val adapter = SpinnerAdapter2(act, items)
        adapter.setMode(mode)
        return adapter
    }

    /**
     * BUTTONS
     */

    override fun onClick(v: View) {
        // Buttons are matched by identity against the bound views.
        when {
            v === cbRec -> {
                RecordingController.start(act, MenuId.MAIN_LEFT_FRAGMENT)
                closeActivityIfNeeded()
            }

            v === cbRecDelay -> {
                startCountdown()
            }

            v === cbStop -> {
                RecordingController.stop(act, StopMode.PROFILE, MenuId.MAIN_LEFT_FRAGMENT)
                closeActivityIfNeeded()
            }

            v === cbPause -> {
                // Resuming a paused track goes through startRecording and may close the activity;
                // pausing never does.
                if (app.track5.RecordingController.isPaused) {
                    RecordingController.start(act, MenuId.MAIN_LEFT_FRAGMENT)
                    closeActivityIfNeeded()
                } else {
                    RecordingController.pause(act, false, null, MenuId.MAIN_LEFT_FRAGMENT)
                }
            }

            v === btnDelayLess -> {
                timer?.rewindCountdown()
            }

            v === btnDelayMore -> {
                timer?.advanceCountdown()
            }
        }
    }

    /**
     * Also close activity if app is configured that way.
     */
    private fun closeActivityIfNeeded() {
        if (!TrackRecordSettings.getCloseActivityAfterAction().getBoolValue()) {
            return
        }

        act.closeActivity()
    }

    override fun onRecordingStateChanged(stateModified: Boolean) {
        applyRecordingState(stateModified)
    }

    /**
     * Check current TL state and update UI layout.
     */
    private fun applyRecordingState(firstDraw: Boolean) {
        // check if UI redraw should be forced
        val isRecording = app.track5.RecordingController.isRecording || app.track5.RecordingController.isPaused
        // Callbacks that are not first draws are ignored while idle, so the settings panel is not
        // rebuilt on every refresh.
        if (!firstDraw && !isRecording) {
            return
        }

        // update state
        var forceSettingsDraw = false
        when {
            // A running countdown takes precedence over the recording state, keeping the delay
            // panel shown.
            timer != null -> setState(PANEL_DELAY)
            isRecording -> setState(PANEL_RECORDING)
            else -> {
                setState(PANEL_IDLE)
                forceSettingsDraw = true
            }
        }

        // update buttons state
        if (firstDraw) {
            // The pause button image and checked state are refreshed only on full redraws.
            if (app.track5.RecordingController.isPaused) {
                setRecordButtonState(RecordingState.PAUSED)
            } else {
                setRecordButtonState(RecordingState.RECORDING)
            }
        }

        if (forceSettingsDraw) {
            updateSettingsPanel()
        } else {
            setupDashboard()

            val recState = DashboardManager.getCurrentState()
            // Dashboard values are pushed only on full redraws or when the dashboard state changed
            // since the last push.
            if (firstDraw || lastRecState != recState) {
                DashboardUpdater.updateButtons(dashboardButtons, recState)
                lastRecState = recState
            }
        }
    }

    private fun setRecordButtonState(state: RecordingState) {
        when (state) {
            RecordingState.RECORDING -> {
                cbPause.setImageResource(com.dradenia.locus.core.R.drawable.ic_track_record_pause_normal)
                cbPause.setChecked(false)
            }

            RecordingState.PAUSED -> {
                cbPause.setImageResource(com.dradenia.locus.core.R.drawable.ic_track_record_pause_pressed)
                cbPause.setChecked(true)
            }

            else -> {
            }
        }
    }

    /**
     * Set correct state of view flipper.
     */
    private fun setState(newState: Int) {
        // get correct view from view flipper
        val view = when (newState) {
            PANEL_IDLE -> viewFlipper.indexOfChild(viewFlipperView01)
            PANEL_RECORDING -> viewFlipper.indexOfChild(viewFlipperView02)
            PANEL_DELAY -> viewFlipper.indexOfChild(viewFlipperView03)
            else -> 0
        }

        // Switching only on change avoids replaying the slide animation for the panel already
        // shown.
        if (viewFlipper.displayedChild != view) {
            // Before the fragment is ready the panel switches without animation.
            if (isReady) {
                viewFlipper.setInAnimation(animationContext,
                    com.dradenia.locus.core.R.anim.slide_in_left)
                viewFlipper.setOutAnimation(animationContext,
                    com.dradenia.locus.core.R.anim.slide_out_left)
            } else {
                viewFlipper.setInAnimation(null)
                viewFlipper.setOutAnimation(null)
            }
            viewFlipper.displayedChild = view
        }
    }

    /**
     * START MAIN PANEL
     */

    /**
     * Create button for dashboard.
     * @param pos order of the button on particular position
     * @param itemId id of item that should be shown
     */
    private fun createDashboardButton(pos: Int, itemId: Int): DashboardButton<*> {
        // Only the first position gets the larger icon size.
        val iconSize = if (pos == 0) {
            42f
        } else {
            24f
        }

        val button = DashboardItemFactory.createButton(
                requireContext(),
                itemId,
                iconSize)
        // Registered by item id so DashboardUpdater can refresh it; resetDashboard clears this map
        // before buttons are rebuilt.
        dashboardButtons.put(itemId, button)

        return button
    }

    /**
     * Choose new item for dashboard.
     * @param position positon on dashboard
     * @param replaceId id of item that will be replaced
     */
    private fun chooseDashboardItem(position: Int, replaceId: Int) {
        // create and prepare dialog
        DashboardChooseItemDialog().apply {
            setFilter(Dashboard.Source.TRACK_RECORD,
                object : DashboardChooseItemDialog.Listener {

                    // Snapshot of the items at the moment the dialog is prepared; the choice is
                    // written into this copy and saved whole.
                    private val list = loadDashboardItems()

                    override fun isSelected(itemId: Int): Boolean {
                        // Items already placed anywhere on the dashboard are marked as selected.
                        return list.contains(itemId)
                    }

                    override fun onItemChosen(itemId: Int): Boolean {
                        // Replaces only the chosen position, then saves and rebuilds the buttons.
                        list[position] = itemId
                        saveDashboardItems(list)
                        resetDashboard()
                        return true
                    }
                },
                replaceId
            )

            // show created fragment
            DialogShower.show(this, act, "DIALOG_TAG_CHOOSE_ITEM")
        }
    }

    /**
     * TIMER OPERATIONS
     */

    /**
     * Start count down option.
     */
    private fun startCountdown() {
        // create new timer
        timer = CountdownHandler().also {
            // Any previous countdown is replaced; its pending message is then ignored because it
            // no longer matches the shared timer.
            it.attach(this)
        }

        // set correct UI visuals
        setState(PANEL_DELAY)

        // start timer
        timer?.sendEmptyMessage(0)
    }

    /**
     * EVENT CALLBACKS
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TrackRecPanelEvents.PanelChange) {
        // The event value is passed directly, so it must be one of the PANEL_ constants; any other
        // value shows the first child.
        setState(event.getPanel())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.Refresh) {
        // update UI only for attached fragment
        if (!isDetached && isAdded) {
            // Passes false, so while idle nothing is redrawn and only an active recording
            // refreshes the dashboard.
            applyRecordingState(false)
        }
    }

    /**
     * The countdown lives here rather than in the instance, so it outlives fragment recreation and
     * only one can run at a time.
     */
    companion object {

        /** Active countdown handler. */
        private var timer: CountdownHandler? = null

        /**
         * IDs for all possible panel states
         */
        private const val PANEL_IDLE = 0
        /**
         * These values select the flipper child in setState and must stay distinct.
         */
        private const val PANEL_RECORDING = 1
        private const val PANEL_DELAY = 2
    }
}
