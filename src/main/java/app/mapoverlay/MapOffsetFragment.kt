/*
 * Builds a scrollable Compose settings screen with two sections, each a switch that animates a
 * pair of fields in and out of view. `SettingsViewModel` exposes each value as a flow, collected
 * into a callback state whose `update` writes changes back. The screen closes itself when the view
 * model emits the `DEFAULT` event. The base class gets the same fragment-scoped view model through
 * `createViewModel`, so it and the composables share one instance.
 */
package app.mapoverlay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import config.ScreenConfig
import app.ui4.AnalyticsParams
import weltatra.android.locus.R
import states.collectAsCallbackState
import app.ui6.AnnotatedText
import app.ui6.ItemListWithHeader
import app.ui.components.SwitchItem
import app.ui6.ComponentsKt.Companion.SectionTitle

class MapOffsetFragment : BaseViewModelFragment<SettingsViewModel>() {

    /**
     * Created lazily on first access and kept for the fragment's lifetime, so every read below
     * sees the same instance.
     */
    private val viewModel: SettingsViewModel by viewModels()

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // The scroll state goes to `ItemListWithHeader` as `listState` and comes back as `state`
        // to `MapSettingsContent`, where `verticalScroll` uses it, so header and content follow
        // one scroll position.
        val scrollState = rememberScrollState()
        ItemListWithHeader(
            {},
            { TopBar() },
            listState = scrollState,
        ) { state, paddingValues ->
            MapSettingsContent(state, paddingValues)
        }
        // the saved offsets end the screen (SettingsViewModel.saveChanges sends the default event)
        app.ui.events.ObserveEvents(viewModel) { event -> if (event === app.ui4.ElmeVioEvent.DEFAULT) onDismiss() }
    }

    @Composable
    override fun createDefaults() = ScreenConfig(15)

    @Composable
    fun MapSettingsContent(
        scrollState: ScrollState,
        paddingValues: PaddingValues
    ) {
        // Each collected value holds the current `state`, which recomposes readers when it
        // changes, and an `update` that sends edits back to the view model.
        val mainSetting = viewModel.mainSetting.collectAsCallbackState()
        val offsetXText = viewModel.offsetXText.collectAsCallbackState()
        val offsetYText = viewModel.offsetYText.collectAsCallbackState()
        val showDistance = viewModel.showDistance.collectAsCallbackState()
        val altitudeScale = viewModel.altitudeScale.collectAsCallbackState()
        val speedScale = viewModel.speedScale.collectAsCallbackState()

        Column(modifier = Modifier.verticalScroll(scrollState).padding(paddingValues)) {
            SectionTitle(AnnotatedText(R.string.base_map))
            SwitchItem(
                mainSetting.state.value,
                { mainSetting.update(it) },
                AnnotatedText(R.string.enable_map_offset)
            )
            // The offset fields are only in composition while the switch is on, and they animate
            // in and out when it toggles.
            AnimatedVisibility(mainSetting.state.value) {
                // Arguments go in this order: Y text, then the switch state, then X text.
                OffsetFields(offsetYText, mainSetting, offsetXText)
            }
            SectionTitle(AnnotatedText(R.string.overlay))
            SwitchItem(
                showDistance.state.value,
                { showDistance.update(it) },
                AnnotatedText(R.string.enable_map_offset)
            )
            // The overlay section works like the base map one, but `showDistance` is the switch
            // and the speed and altitude scale states fill the fields.
            AnimatedVisibility(showDistance.state.value) {
                OffsetFields(speedScale, showDistance, altitudeScale)
            }
        }
    }

    /**
     * Returns the field above rather than building a new one, so the base class and the
     * composables share one view model.
     */
    override fun createViewModel(): SettingsViewModel {
        return viewModel
    }

    override fun getState(): AnalyticsParams {
        // Only a screen name and a class name are sent for analytics; the other two parameters
        // stay null.
        return AnalyticsParams("Map offset", "MapOffsetFragment", null, null)
    }
}
