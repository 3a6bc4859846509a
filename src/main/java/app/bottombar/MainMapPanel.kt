/*
 * Builds the top area of the main map: an optional banner ad strip, the info panel with its button
 * row, and a Compose strip that warns when the map is outside offline coverage. setupViews wires
 * the insets, creates the InfoPanel, sets the Compose content and starts two flow collections on
 * the activity's lifecycle scope that fill hasCoverage and downloadingFlag. Those two flows, the
 * showOfflineDialog preference and the offline maps loading state decide both the Compose warning
 * and isCoverageWarningHidden, which the panel listener reads. Event handlers write activity
 * recognition text into the info panel and refresh ads when the map is visible again.
 */
package app.bottombar

import com.dradenia.locus.basic.utils.ads.AdsCore as BannerAdController
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.view.updatePadding
import androidx.lifecycle.coroutineScope
import colors.AppColors
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.settings.Prefs
import core.AppCore
import app.dialog.AppDialog
import app.compose3.DialogAction
import hud.hudUpdate
import app.ui.infopanel.InfoPanel
import org.locationtech.jts.geom.Geometry
import insets.plus
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import weltatra.android.locus.R
import navigation.BackStackChangedEvent
import offline.OfflineMapsManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panels.MapPanel
import panels.PanelListener
import app.activity.ActivityDetectedEvent as ActivityRecognitionResultEvent
import recognition.ActivityRecognitionStateEvent
import screens.ResettablePanel
import app.compass.calibration.DeviceUtils
import app.ui6.AnnotatedText
import theme.LocalAppDimens
import uikit.PanelSurface
import app.compose.observeAsState as rememberSettingState
import app.viewutils.doOnApplyInsets

/**
 * Panel containing the main top container with the center info panel.
 *
 * @param map the current activity instance.
 */
class MainMapPanel(
    map: MainActivityMap
) : MapPanel(map), ResettablePanel {

    /**
     * Null when the layout has no ads container, and cleared in unregisterEvents. Callers use ?.,
     * so in both cases the ad work is skipped.
     */
    private var adsController: BannerAdController? = null
    private lateinit var infoPanel: InfoPanel
    private var adsLayout: LinearLayout? = null
    private lateinit var viewMain: ViewGroup

    // Compose flows
    private val hasCoverage = MutableStateFlow(false)
    /**
     * Filled from AppCore data updates after a 500 ms debounce, so a value passes only when no
     * newer one follows within 500 ms. For example, values at 0, 100 and 200 ms yield just the
     * last one, at about 700 ms. While true, it suppresses the coverage warning.
     */
    private val downloadingFlag = MutableStateFlow(false)

    private var refreshDelay = 1000L

    override fun getViews(): Array<View>
        = arrayOf(
            viewMain
        )

    /**
     * The listener returns isCoverageWarningHidden, so it follows the same four conditions as the
     * Compose warning.
     */
    override fun createListener(): PanelListener = PanelListener {
        isCoverageWarningHidden()
    }

    override fun setupViews() {
        // find ads panel and setup controller
        adsLayout = activity.findViewById(R.id.ma_panel_ads)
        adsLayout?.let { ads ->
            adsController = BannerAdController(activity, ads)
        }

        // apply insets to ADS panel
        adsLayout?.doOnApplyInsets { view, insets ->
            view.updatePadding(left = insets.left, right = insets.right)
        }

        // find main container
        viewMain = activity.findViewById<ViewGroup>(R.id.ma_top_main)!!
        // Only top padding comes from the insets here, while the ads strip above takes the side
        // insets.
        viewMain.doOnApplyInsets { view, insets ->
            view.updatePadding(top = insets.top)
        }

        // setup center panel
        // prepare list of additional buttons
        var buttonIds = intArrayOf(3, 4, 1, 5, 2, 6, 7)

        // if the device has a compass, make sure its button is in the list
        if (DeviceUtils.hasOrientationSensors()) {
            // The labelled run block lets return@loop leave as soon as 8 is found, which skips the
            // append. With the default seven ids nothing matches, so a new array of size 8
            // receives 8 at index 7.
            kotlin.run loop@ {
                (buttonIds.indices).forEach { i ->
                    if (buttonIds[i] == 8) {
                        return@loop
                    }
                }

                // compass button is missing, so add it
                val t = IntArray(buttonIds.size + 1)
                System.arraycopy(buttonIds, 0, t, 0, buttonIds.size)
                t[buttonIds.size] = 8
                buttonIds = t
            }
        }

        // setup panel
        infoPanel = InfoPanel(
            activity,
            viewMain.findViewById<TextView>(R.id.btn_title_text)!!,
            buttonIds
        ).apply {
            gpsState = AppColors.base
            alwaysEnabled = false
        }

        // force info about activity recognition
        onEvent(ActivityRecognitionStateEvent(false))

        // setup Compose top container (coverage alert)
        val composeTop: ComposeView = viewMain.findViewById<ComposeView>(R.id.cv_top_container)!!
        // The composable collects the state flows, so the warning recomposes whenever they change.
        composeTop.setContent {
            TopOfflineLomapsPanel()
        }
        // The panel is shown as soon as setup ends, whatever the coverage. Hiding the warning
        // happens inside the Compose content.
        showPanel(null)

        // observe state changes of the map screen
        activity.mapScreenState.changes
            .onEach { hasCoverage.value = it }
            .launchIn(activity.lifecycle.coroutineScope)

        // observe data updates, limited to one value per 500 ms
        AppCore.get().dataUpdates
            .debounce(500.milliseconds)
            .onEach { downloadingFlag.value = it }
            .launchIn(activity.lifecycle.coroutineScope)
    }

    /**
     * Adds the ads strip insets, when the strip exists and getInsets gives a value, and then the
     * main container insets to the incoming ones. A null from getInsets leaves the running total
     * unchanged.
     */
    override fun adjustPadding(insets: Geometry): Geometry {
        var paddings = insets
        adsLayout?.also { ads ->
            getInsets(ads)?.let { paddings = paddings + it }
        }
        getInsets(viewMain)?.let { paddings = paddings + it }

        return paddings
    }

    override fun registerEvents() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun unregisterEvents() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        adsController = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityRecognitionStateEvent) {
        // The text is set first and showBigInfo then displays it. The call with false during setup
        // makes the disabled text the first one shown.
        if (event.enabled) infoPanel.text = "Activity recognition: enabled"
        else infoPanel.text = "Activity recognition: disabled"

        infoPanel.showBigInfo(8, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityRecognitionResultEvent) {
        // Joins the simple class name of each detected activity with ", ". For example, two
        // results of classes A and B give "A, B".
        infoPanel.text = event.result.activities.joinToString(", ") { "${it.javaClass.simpleName}" }

        infoPanel.showBigInfo(8, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BackStackChangedEvent) {
        // refresh ads once the map is active again
        if (activity.isMapVisible()) {
            // Ads refresh only when the back stack change leaves the map visible, and not at all
            // when no controller exists.
            adsController?.refresh()
        }
    }

    override fun onReset() {
        hudUpdate {
            // center panel
            infoPanel.setOnReset()
        }
    }

    // dialog shown when the map is out of offline LoMaps coverage
    @Composable
    fun showOfflineDialog(onCloseCallback: () -> Unit) {
        // Both the dialog's close callback and its single OK button call onCloseCallback, so the
        // caller hides the dialog either way.
        AppDialog(
            onCloseCallback,
            DialogAction.QUESTION,
            /* title = */
            AnnotatedText(R.string.offline_lomaps_out_of_coverage),
            /* message = */
            AnnotatedText(R.string.offline_lomaps_out_of_coverage_info),
            /* buttons = */
            {
                TextButton(onClick = onCloseCallback) {
                    Text(text = stringResource(id = android.R.string.ok))
                }
            },
            null
        )
    }

    @Composable
    fun TopOfflineLomapsPanel() {
        val hasCov by hasCoverage.collectAsState()
        val showOffline by rememberSettingState(Prefs.showOfflineDialog)
        val isDownloading by downloadingFlag.collectAsState()
        val isMapsLoading by OfflineMapsManager.state.isLoading.collectAsState()
        val dialogVisible = remember { mutableStateOf(false) }

        Column {
            PanelSurface(LocalAppDimens.current.panelPadding, false) {
                // The warning text appears only with no coverage, the preference on, no data
                // download running and no offline map loading. Tapping it sets dialogVisible so
                // that the dialog below is composed.
                if (!hasCov && showOffline && !isDownloading && !isMapsLoading) {
                    Text(
                        text = stringResource(id = R.string.offline_lomaps_out_of_coverage),
                        modifier = Modifier.clickable { dialogVisible.value = true }
                    )
                }
            }
        }

        if (dialogVisible.value) {
            // remember keeps one lambda instance across recompositions. That lambda clears
            // dialogVisible, so the next recomposition drops the dialog.
            showOfflineDialog(remember { { dialogVisible.value = false } })
        }

        // content of the panel changed, so its size may change as well
        LaunchedEffect(hasCov, showOffline, isDownloading, isMapsLoading) {
            // LaunchedEffect restarts whenever any of its four keys changes, so features are
            // recomputed after every change that can resize the warning.
            activity.featureManager.updateFeatures()
        }
    }

    /**
     * Returns `false` only if the out of coverage warning should be displayed.
     */
    fun isCoverageWarningHidden(): Boolean {
        // Uses the same four conditions as the Compose warning, read from the current values. For
        // example, when hasCoverage is true it returns true without checking the rest.
        if (!hasCoverage.value) {
            if (Prefs.showOfflineDialog.value
                && !downloadingFlag.value
                && !OfflineMapsManager.state.isLoading.value
            ) {
                return false
            }
        }
        return true
    }
}
