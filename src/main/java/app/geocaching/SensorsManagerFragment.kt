/*
 * Shows a Compose screen that lists sensors for one screen configuration, looked up by id in
 * SensorScreenRegistry. onCreate must run first: it reads the id from the arguments and resolves
 * config, which setupContent then uses to build the header, an optional second sticky header, the
 * list and an optional extra content block. All of these share one RoutePlannerHolder that
 * supplies the sensors and the selected set. showSensorList orders the items by a stored sort and
 * lets the user drag them. onDestroy drops the registry entry and stops the temporary sensor
 * connector once the screen is really leaving.
 */
package app.geocaching

import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.locus.util2.LocusUtils
import app.route.SortComparator
import app.notify2.SqliteHelper
import com.dradenia.android.sensors.SensorInfo
import app.sensor.SensorManager2
import app.sensor.dialog.ConnectSensorFragment
import app.geocaching2.GeocachingUtils
import app.lists.AppLazyColumn
import sh.calvin.reorderable.rememberReorderableLazyListState as rememberReorderState
import app.ui4.AnalyticsParams
import app.ui6.ComponentsKt
import app.ui6.ItemListWithHeader
import app.locus.background.PaidStorage
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.fullscreen.ScreenPresentation

class SensorsManagerFragment : BaseViewModelFragment<SensorViewModel>() {

    /**
     * Set in onCreate from the "smc.id" argument; it is also the key removed from the registry in
     * onDestroy.
     */
    var configId: String? = null
    /**
     * Null when the id argument is missing or no registered screen has that id; setupContent then
     * draws nothing.
     */
    var config: SensorScreenModel? = null

    /**
     * createViewModel hands out this same instance, so the base class and the holder work on one
     * view model.
     */
    private val viewModel: SensorViewModel by viewModels<SensorViewModel>()

    @Composable
    override fun setupContent(content: () -> Unit) {
        // LaunchedEffect(Unit) runs content() once per entry into composition, not on every
        // recomposition.
        val config = this.config ?: run {
            // no configuration for this screen, let the caller close it
            LaunchedEffect(Unit) { content() }
            return
        }

        // Keyed on config, so the holder and its sensor lists survive recompositions and are
        // rebuilt only for a new config.
        val routePlanner = remember(config) { RoutePlannerHolder(this, viewModel) }

        // Stays null when the config has no headerContent, so ItemListWithHeader gets no second
        // sticky header.
        val secondary: (@Composable () -> Unit)? =
            config.headerContent?.let { header -> { header(routePlanner, currentComposer, 0) } }
        val lazyListState = rememberLazyListState()

        ItemListWithHeader(
            header = { SensorsHeader(this, config, onClose = content) },
            secondColumnStickyHeader = secondary,
            listState = lazyListState
        ) { state, padding ->
            showSensorList(
                state,
                padding,
                routePlanner.sensors,
                routePlanner.selectedSensors,
                config,
                routePlanner
            )
        }

        // Drawn after the list, from the same holder.
        config.contentLambda?.invoke(routePlanner, currentComposer, 0)
    }

    @Composable
    override fun createDefaults(): ScreenPresentation? {
        return SqliteHelper.bindAndCreate(currentComposer, -1982812629, null, 3, false)
    }

    override fun createViewModel(): SensorViewModel = viewModel

    @Composable
    fun showSensorList(
        lazyListState: LazyListState,
        contentPadding: PaddingValues,
        list: ArrayList<SensorInfo>,
        set: Set<SensorInfo>,
        model: SensorScreenModel,
        routePlanner: RoutePlannerHolder
    ) {
        // apply the stored sort order of this screen, if there is one
        val items = remember(list) {
            // With no orderKey, no stored options or a sortType of 0, the list keeps the order it
            // arrived in.
            val orderKey = model.orderKey
            val orderOptions =
                if (orderKey != null) LocusUtils.getArray(PaidStorage.prim, orderKey) else null
            val list2 =
                if (orderOptions != null && orderOptions.sortType != 0)
                    list.sortedWith(SortComparator(orderOptions, 9))
                else list
            // Drag reordering changes this copy only, not the caller's list; the drag stores the
            // new order, so a new list instance is sorted by it again.
            SnapshotStateList<SensorInfo>().apply { addAll(list2) }
        }
        // The item is removed first, so to.index is applied to the shortened list; the new order
        // is stored under the model's orderKey.
        val reorderState = rememberReorderState(lazyListState) { from, to ->
            ReorderCoroutine(0, from, to, model, items).invokeSuspend(Unit)
        }
        // no sensor is set up: the screen's empty state says so
        if (items.isEmpty()) {
            // Padded by contentPadding like the list, so the message is not hidden under the
            // header.
            ComponentsKt.ContentScaffold(model.emptyState, model.emptyMessage, null, null, null,
                Modifier.fillMaxSize().padding(contentPadding), null, currentComposer, 0, 0)
            return
        }
        AppLazyColumn(Modifier.fillMaxSize(), lazyListState, contentPadding) {
            // set holds the selected sensors, passed with the reorder state so each row can show
            // selection and be dragged.
            sensorItems(model, reorderState, items, routePlanner, set)
        }
    }

    /**
     * Opens the picker of the sensors that can be added; its model reads this screen's config by
     * its id.
     */
    fun addSensor() {
        val fragment = ConnectSensorFragment()
        fragment.arguments = Bundle().apply { putString("sensors_manager_config_id", configId) }
        GeocachingUtils.showDialogForClass(fragment, requireActivity())
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Sensors manager", "SensorsManagerFragment", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The argument key read here is the one that must hold the registry id.
        configId = arguments?.getString("smc.id")
        config =
            configId?.let { SensorScreenRegistry.screens[it] }

        // A missing config is only logged here; the screen closes later, when setupContent calls
        // content().
        if (config == null) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault).d(
                    Logger.a(category, null),
                    "SensorsManagerFragment.onCreate(): config not found for id=$configId, dismissing",
                    null
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A rotation destroys and recreates the fragment without isRemoving, so the registry entry
        // must stay for the new instance to find its config; cleanup runs only for a real exit.
        if (isRemoving || requireActivity().isFinishing) {
            configId?.let { SensorScreenRegistry.screens.remove(it) }
            // Stops the sensor of the temporary connector, if any, then clears the reference so it
            // is not stopped twice.
            SensorManager2.tempConnector?.let { SensorManager2.stopSensor2(it.sensor) }
            SensorManager2.tempConnector = null
        }
    }
}
