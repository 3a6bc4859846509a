/*
 * Shows a sensor-connection screen as a Compose list built from the view model's current category,
 * with one row for each of its child items. Category and adapter-device rows start a
 * SelectAdapterTask, while sensor rows pass their type to onSensorTypeClick. The app bar back
 * arrow and the system back gesture both call viewModel.onBack, and the screen closes only when
 * the view model emits the default event.
 */
package app.sensor.dialog

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import config.ScreenConfig as ContentConfig
import app.listitem.ListItem
import app.ui.events.ObserveEvents
import app.ui4.ElmeVioEvent
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.AppBar
import app.ui6.AppScaffold
import app.ui6.ResourceImage
import app.ui6.textOf
import app.fullscreen.ScreenPresentation
import weltatra.android.locus.R

class ConnectSensorFragment() : BaseViewModelFragment<ConnectSensorViewModel>() {
    /**
     * The fragment viewModels delegate creates this lazily and ties it to this fragment, and
     * createViewModel gives the base class this same instance.
     */
    val viewModel: ConnectSensorViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // Collected as Compose state, so the list recomposes whenever the view model publishes a
        // new category.
        val items = viewModel.state.collectAsState()
        // Remembered so the scroll position survives recomposition.
        val listState = rememberLazyListState()
        // The state must be a CategoryItem, because the cast in the content would throw otherwise.
        AppScaffold(
            topBar = { AppBar(onBack = { viewModel.onBack() }) },
            listState = listState
        ) {
            (items.value as CategoryItem).items.forEach { item -> renderItem(item) }
        }
        BackHandler { viewModel.onBack() }
        // viewModel.onBack at the root category sends the default event: the screen closes.
        ObserveEvents(viewModel) { event -> if (event === ElmeVioEvent.DEFAULT) onDismiss() }
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return ContentConfig(15)
    }

    @Composable
    fun renderItem(item: ConnectSensorItem) {
        // Each item type maps to one row style, and the last SelectAdapterTask argument is 0 for
        // categories and 1 for adapter devices.
        when (item) {
            is CategoryItem -> {
                ListItem(
                    title = item.text,
                    icon = item.image,
                    trailingIcon = ResourceImage(R.drawable.ic_arrow_simple_right),
                    modifier = Modifier.clickable { SelectAdapterTask(this@ConnectSensorFragment, item, 0).invoke() }
                )
            }
            is SensorItem -> {
                val type = item.type
                ListItem(
                    title = AnnotatedText(type.title),
                    subtitle = textOf { type.description },
                    icon = type.icon,
                    modifier = Modifier.clickable { onSensorTypeClick(type) }
                )
            }
            is AdapterDeviceItem -> {
                val device = item.device
                // device icon, then the type's icon, then a generic settings icon
                val icon = device.icon ?: item.type.defaultIcon ?: ResourceImage(R.drawable.ic_settings)
                ListItem(
                    title = device.title,
                    subtitle = textOf { item.device.description },
                    icon = icon,
                    modifier = Modifier.clickable { SelectAdapterTask(this@ConnectSensorFragment, item, 1).invoke() }
                )
            }
        }
    }

    /**
     * Names this screen for analytics by a readable title and the class name, with the last two
     * values left null.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Connect sensor", "ConnectSensorFragment", null, null)
    }
}
