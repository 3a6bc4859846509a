/*
 * Shows a color picker as a dialog with three tabs (basic, custom and recent colors), a header and
 * a footer, all driven by the state flows and preferences of its view model. Choosing a color or
 * dismissing both go through onColorPicked, which updates and saves the recent list when a color
 * was chosen, posts a fragment result under the view model's request key, and then closes the
 * picker.
 */
package app.colorpicker

import android.os.Bundle
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.fullscreen.ScreenPresentation
import app.compose.rememberPrefState
import dialog.rememberDialogStyle
import listitem.ListItemRow
import app.ui4.AnalyticsParams
import app.ui.components.PagerPage as TabItem
import tabs.TabbedScreen

internal class ColorPickerFragment : BaseViewModelFragment<ColorPickerViewModel>() {

    /**
     * Lazy delegate created once per fragment; createViewModel reads it, so every call in
     * setupContent returns the same instance.
     */
    private val viewModel: Lazy<ColorPickerViewModel> = viewModels()

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val color = createViewModel().colorState.collectAsState()
        val pageState = rememberPrefState(createViewModel().pagePref)
        val recent = createViewModel().recentColors.collectAsState()

        // current color without its alpha channel
        val rgb = color.value and 0xffffff
        val tabs = listOf(
            TabItem(
                scrollState = rememberLazyListState(),
                content = { _, _ -> BasicColorsTab(rgb, this@ColorPickerFragment) }
            ),
            TabItem(
                scrollState = rememberLazyListState(),
                content = { _, _ -> CustomColorTab(rgb, this@ColorPickerFragment) }
            ),
            TabItem(
                scrollState = rememberLazyListState(),
                content = { _, _ -> RecentColorsTab(this@ColorPickerFragment, color, recent) }
            )
        )
        // The selected page's ordinal is used as the tab index and mapped back with values(), so
        // the order of the tabs list must follow the order of ColorPickerPage.
        TabbedScreen(
            { ColorPickerHeader(this@ColorPickerFragment, pageState) },
            { ColorPickerFooter(this@ColorPickerFragment, color) },
            tabs,
            pageState.state.value.ordinal,
            { pageState.state.value = ColorPickerPage.values()[it] }
        )
    }

    /**
     * Dismissing counts as picking nothing, so the caller still gets a result, one with no color
     * in it.
     */
    override fun requestClose() {
        onColorPicked(null)
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return rememberDialogStyle()
    }

    /**
     * Row with a slider for a single color channel value.
     */
    @Composable
    fun SliderRow(
        value: Int,
        onValueChange: (Int) -> Unit,
        padding: Dp = 16.dp,
        modifier: Modifier = Modifier
    ) {
        // The slider reports floats in 0 to 255, and toInt truncates them; for example 127.9
        // becomes 127.
        ListItemRow(
            title = {
                Slider(
                    value = value.toFloat(),
                    onValueChange = { onValueChange(it.toInt()) },
                    valueRange = 0f..255f
                )
            },
            icon = ColorPickerComposables.sliderLeading,
            trailing = { Text(value.toString()) },
            padding = padding,
            alignment = androidx.compose.ui.Alignment.CenterVertically,
            modifier = modifier
        )
    }

    override fun createViewModel(): ColorPickerViewModel {
        return viewModel.value
    }

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Color picker", "ColorPickerFragment", null, null)

    /**
     * The super call at the end closes the picker directly, so this method does not loop back
     * through the overridden requestClose.
     */
    fun onColorPicked(color: Int?) {
        val viewModel = createViewModel()

        // save picked color
        if (color != null) {
            // make sure recent list is properly updated
            val recent = listOf(color)
                .plus(viewModel.recentColors.value.filter { it != color })
                .take(12)
            // The picked color moves to the front without duplicates; for example, picking B from
            // [A, B, C] gives [B, A, C]. The list then keeps at most 12 entries.
            viewModel.recentColors.value = recent

            // finally make sure we save recent
            viewModel.saveRecentColors()
        }

        // send result
        val result = Bundle().apply {
            // A null color leaves the key out, so the receiver can tell a dismissal from a pick.
            color?.let { putInt("color", it) }
        }
        setFragmentResult(viewModel.requestKey, result)

        // close the picker
        super.requestClose()
    }
}
