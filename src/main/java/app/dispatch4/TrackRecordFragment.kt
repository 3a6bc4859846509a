package app.dispatch4

import android.content.Context
import android.os.PowerManager
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.viewModels
import app.actions5.ActionSource
import app.bookmark.quick.QuickMenuAdapter
import app.container.UpdateBuilder
import app.context.DisplayUtils
import app.coroutine.AppUtils
import app.countdown.CountdownTimer
import app.dashboard3.DashboardItems
import app.dashboard4.DashboardChartUtils
import app.dialog.BaseViewModelFragment
import app.dialog.EventViewModel
import app.locus.background.PaidStorage
import app.track5.RecordingActions
import app.track5.RecordingController
import app.track5.StopMode
import app.track5.TrackRecordProfile
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.prefs.PrefDashboard
import kotlinx.coroutines.delay
import stats.StatsItemList
import trackrecord.TrackRecordProfiles
import weltatra.android.locus.R

/**
 * State of the track record panel that outlives the fragment's views.
 */
class TrackRecordViewModel : EventViewModel() {

    /**
     * Which part of the panel shows: [TrackRecordFragment.STATE_IDLE] (profile and start),
     * [TrackRecordFragment.STATE_RECORDING] (dashboard, also while paused) or
     * [TrackRecordFragment.STATE_COUNTDOWN] (delayed start).
     */
    val recordingState: MutableIntState = mutableIntStateOf(TrackRecordFragment.currentState())

    /** Whether the running recording is paused; the pause button toggles by it. */
    val paused: MutableState<Boolean> = mutableStateOf(RecordingController.isPaused)
}

/**
 * Panel for controlling track recording: before a recording it offers the recording profile and
 * the start, while recording it shows the dashboard of recorded values with pause, stop and
 * discard, and during a delayed start the countdown.
 */
class TrackRecordFragment : BaseViewModelFragment<TrackRecordViewModel>() {

    val viewModel: TrackRecordViewModel by viewModels()

    override fun createViewModel() = viewModel

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Track record", "TrackRecordFragment")
    }

    /** Part of the panel that is shown, see [TrackRecordViewModel.recordingState]. */
    val recordingState: MutableIntState
        get() = viewModel.recordingState

    /** Views of the dashboard items, keyed by item type; QuickMenuAdapter registers them. */
    val dashboard = StatsItemList()

    /**
     * Dashboard of recorded values: a drag panel whose slots show the items of
     * [loadDashboardOrder]. Built once for this fragment; its host detaches it before reuse.
     */
    val dashboardView: View by lazy {
        dashboardPanel.getPanelView()
    }

    /** The drag panel behind [dashboardView]; reload it after the saved order changed. */
    val dashboardPanel: QuickMenuAdapter by lazy {
        QuickMenuAdapter(this, requireContext(), DisplayUtils.getDpPixels(64f).toInt())
    }

    /**
     * Pushes the current recording values into the dashboard items. Without [forceUpdate] nothing
     * is done while no recording runs, as the values then do not change.
     */
    fun updateDashboard(forceUpdate: Boolean) {
        if (!forceUpdate && !RecordingController.isRecording) {
            return
        }
        DashboardChartUtils.refreshChartViews(dashboard, UpdateBuilder.freshContainer(), false)
    }

    /**
     * Brings the shown part in line with the recorder after a start, stop or pause, as long as
     * the fragment is still added.
     */
    fun refreshIfEnabled() {
        if (!isAdded) {
            return
        }
        recordingState.intValue = currentState()
        viewModel.paused.value = RecordingController.isPaused
        updateDashboard(true)
    }

    @Composable
    override fun setupContent(close: () -> Unit) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.track_record),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = close) {
                    Icon(painterResource(R.drawable.ic_cross_2), contentDescription = null)
                }
            }
            ComposeMainContent()
        }
    }

    /**
     * Brings the panel state in line with the recorder before the panel is drawn on [composer]
     * by the compiled drawer content, so its first frame shows the right part.
     */
    @Suppress("UNUSED_PARAMETER")
    fun prepareContent(composer: Composer) {
        recordingState.intValue = currentState()
        viewModel.paused.value = RecordingController.isPaused
    }

    /** Content of the panel by [recordingState], with the record buttons below. */
    @Composable
    fun ComposeMainContent() {
        val state = recordingState.intValue
        // The shown part and the values follow the recorder once a second, so a recording that
        // starts or ends elsewhere (or a moment after a button press) shows here too.
        LaunchedEffect(Unit) {
            while (true) {
                recordingState.intValue = currentState()
                viewModel.paused.value = RecordingController.isPaused
                updateDashboard(false)
                delay(1000L)
            }
        }
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            when (state) {
                STATE_RECORDING -> {
                    ComposeDashboardSettings()
                }
                STATE_COUNTDOWN -> {
                    ComposeIntervalSelector()
                }
                else -> {
                    ComposeStartHint()
                    ComposeBatteryWarning()
                    ComposeProfileSelector()
                    ComposeEditProfile()
                }
            }
            HorizontalDivider()
            ComposeRecordingButtons()
        }
    }

    /** Start while idle; pause or resume, stop and discard while recording. */
    @Composable
    fun ComposeRecordingButtons() {
        val context = LocalContext.current
        val paused = viewModel.paused.value
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (recordingState.intValue == STATE_IDLE) {
                Button(onClick = {
                    RecordingActions.start(context, ActionSource.MAIN_LEFT_FRAGMENT)
                    refreshIfEnabled()
                }) {
                    Text(stringResource(R.string.start))
                }
            } else {
                Button(onClick = {
                    // Pause and resume share one button, as the recorder toggles between them.
                    if (paused) {
                        RecordingActions.start(context, ActionSource.MAIN_LEFT_FRAGMENT)
                        refreshIfEnabled()
                    } else {
                        RecordingActions.pause(context, false, null, ActionSource.MAIN_LEFT_FRAGMENT)
                    }
                }) {
                    Text(stringResource(if (paused) R.string.start else R.string.pause))
                }
                OutlinedButton(onClick = {
                    RecordingActions.stop(context, StopMode.PROFILE, ActionSource.MAIN_LEFT_FRAGMENT)
                    refreshIfEnabled()
                }) {
                    Text(stringResource(R.string.stop))
                }
                OutlinedButton(onClick = { RecordingActions.discard(context) }) {
                    Text(stringResource(R.string.discard))
                }
            }
        }
    }

    /** Stored recording profiles to choose from; the chosen one records the next track. */
    @Composable
    fun ComposeProfileSelector() {
        Column(modifier = Modifier.fillMaxWidth()) {
            for (profile in TrackRecordProfiles.loadAllProfiles()) {
                ComposeProfileItem(profile)
            }
        }
    }

    /** One recording profile, marked when it is the current one; a tap makes it current. */
    @Composable
    fun ComposeProfileItem(profile: TrackRecordProfile) {
        val current = RecordingController.profileFlow.collectAsState()
        val selected = (current.value as TrackRecordProfile?)?.id == profile.id
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { RecordingController.setProfile(profile) }
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(selected = selected, onClick = { RecordingController.setProfile(profile) })
            Text(profile.name)
        }
    }

    /** Recording parameters of the current profile. */
    @Composable
    fun ComposeEditProfile() {
        val current = RecordingController.profileFlow.collectAsState()
        val profile = current.value as TrackRecordProfile? ?: RecordingController.getProfile()
        ComposeProfileEditor(profile)
    }

    /** Recording parameters of [profile]: minimal distance and time between points, accuracy. */
    @Composable
    fun ComposeProfileEditor(profile: TrackRecordProfile) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(profile.name, style = MaterialTheme.typography.titleMedium)
            Text("${profile.minStepDist} m / ${profile.minStepTime} s, \u00b1${profile.maxAccuracy} m")
        }
    }

    /** The hint on how a recording starts, shown while idle. */
    @Composable
    fun ComposeStartHint() {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(stringResource(R.string.track_recording_side_start_hint_title),
                style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.track_recording_side_start_hint_desc))
        }
    }

    /**
     * A warning while the system may stop the app in the background through battery optimization,
     * which would cut the recording.
     */
    @Composable
    fun ComposeBatteryWarning() {
        val context = LocalContext.current
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (power == null || power.isIgnoringBatteryOptimizations(context.packageName)) {
            return
        }
        Text(
            text = stringResource(R.string.problem_battery_optimization_01, AppUtils.getAppName()),
            color = MaterialTheme.colorScheme.error,
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        )
    }

    /**
     * The countdown of a delayed start, with buttons that shorten or lengthen it by 5 s.
     */
    @Composable
    fun ComposeIntervalSelector() {
        val countdown = CountdownTimer.remaining.collectAsState()
        val seconds = ((countdown.value?.remainingMs ?: 0L) + 999L) / 1000L
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedButton(onClick = { CountdownTimer.adjustRemaining(-5000L) }) { Text("-5") }
            Text(seconds.toString(), style = MaterialTheme.typography.displayMedium)
            OutlinedButton(onClick = { CountdownTimer.adjustRemaining(5000L) }) { Text("+5") }
        }
    }

    /** The dashboard of recorded values; a tap on an item lets the user choose another one. */
    @Composable
    fun ComposeDashboardSettings() {
        AndroidView(
            factory = {
                val view = dashboardView
                (view.parent as? android.view.ViewGroup)?.removeView(view)
                view
            },
            modifier = Modifier.fillMaxWidth()
        )
    }

    /** One list preference as a row with its title and current value; a tap runs [onClick]. */
    @Composable
    fun ComposePrefListItem(pref: PrefList, onClick: () -> Unit) {
        Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
            Text(stringResource(pref.titleRes), style = MaterialTheme.typography.titleMedium)
            Text(pref.defaultSummary().text)
        }
    }

    companion object {

        const val STATE_IDLE = 0
        const val STATE_RECORDING = 1
        const val STATE_COUNTDOWN = 2

        /** Preference holding the dashboard item types in slot order. */
        private const val KEY_DASHBOARD = "KEY_LI_TRACK_RECORDING_FRAG_DASH"

        /** Slots a saved order is padded to, so that every slot of the panel has an item. */
        private const val DASHBOARD_SLOTS = 8

        /** Shown part of the panel that matches the recorder and the countdown right now. */
        @JvmStatic
        fun currentState(): Int {
            return when {
                CountdownTimer.remaining.value != null && CountdownTimer.listener?.isActive == true -> STATE_COUNTDOWN
                RecordingController.isRecording -> STATE_RECORDING
                else -> STATE_IDLE
            }
        }

        /**
         * Dashboard item types in slot order. A never saved order starts from the default items;
         * missing slots get item 1.
         */
        @JvmStatic
        fun loadDashboardOrder(): IntArray {
            val prefs = PaidStorage.prim
            val items = if (prefs.contains(KEY_DASHBOARD)) {
                prefs.getStringList(KEY_DASHBOARD).map { it.toIntOrNull() ?: 1 }.toMutableList()
            } else {
                mutableListOf(
                    DashboardItems.distance.id,
                    DashboardItems.trackTime.id,
                    DashboardItems.averageSpeed.id,
                    DashboardItems.elevationUphill.id
                )
            }
            // The panel shows as many slots as its column count (up to 16), so each gets an item.
            val slots = maxOf(DASHBOARD_SLOTS, (PrefDashboard.COLUMN.value as PrefList).getInt())
            while (items.size < slots) {
                items.add(1)
            }
            return items.toIntArray()
        }

        /** Saves the dashboard item types in slot order. */
        @JvmStatic
        fun saveDashboardOrder(order: IntArray) {
            PaidStorage.prim.putStringList(KEY_DASHBOARD, order.map { it.toString() })
        }
    }
}
