/*
 * Shows a settings screen that lists location sources, each as a switch row with a drag handle.
 * Option and preference states come from LocationOptionsViewModel as flows and are collected as
 * Compose state, so the list redraws when they change. Reload, restore-defaults and per-source
 * check events go straight back to the same view model.
 */
package app.location.settings

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.getlocation.SourceOption
import sh.calvin.reorderable.ReorderableCollectionItemScope as ReorderableItemScope
import theme.LocalAppColors
import app.ui4.AnalyticsParams
import app.ui6.ItemListWithHeader
import app.ui6.SwitchRow
import weltatra.android.locus.R

class LocationSettingsFragment : BaseViewModelFragment<LocationOptionsViewModel>() {
    /**
     * Created on first access and kept for the fragment's lifetime, so every createViewModel call
     * below returns this one instance.
     */
    private val viewModel by viewModels<LocationOptionsViewModel>()

    override fun createViewModel(): LocationOptionsViewModel = viewModel

    /**
     * Screen name and class that this fragment reports as its analytics state.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            screenName = "Get location settings",
            screenClass = "GetLocationSettingsFragment"
        )
    }

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        // collectAsState starts from each flow's current value and recomposes this content on
        // every new value.
        val optionsState by createViewModel().optionsState.collectAsState()
        val preferenceState by createViewModel().preferenceState.collectAsState()

        // The reload icon takes clicks across its whole 48 dp square because clickable comes
        // before padding; the image itself is drawn in the inner 24 dp (48 − 2 × 12).
        ItemListWithHeader(
            navigationIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_36_reload),
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .clickable { createViewModel().onRefresh() }
                        .padding(12.dp)
                )
            },
            actions = {
                IconButton(onClick = { createViewModel().onRestoreDefaultSettings() }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_delete),
                        contentDescription = null,
                    )
                }
            },
            listState = rememberLazyListState(),
        ) { _, contentPadding ->
            LocationSourceList(
                optionsState = optionsState,
                preferenceState = preferenceState,
                contentPadding = contentPadding,
            ) { reorderScope, isDragging, option, isEnabled ->
                SourceOptionRow(reorderScope, isDragging, option, isEnabled)
            }
        }
    }

    // A single source row; it is lifted while being dragged.
    @Composable
    fun SourceOptionRow(
        reorderScope: ReorderableItemScope,
        isDragging: Boolean,
        option: SourceOption,
        isEnabled: Boolean,
    ) {
        // Eases between 0 and 12 dp whenever isDragging flips, instead of jumping, and feeds the
        // shadow below.
        val elevation by animateDpAsState(if (isDragging) 12.dp else 0.dp)
        // The shadow is applied before the filled background so it is cast outside the row's
        // rectangle. Only the handle icon starts a drag, and a switch change passes the option
        // with its new checked value to the view model.
        SwitchRow(
            checked = isEnabled,
            onCheckedChange = { createViewModel().onSourceChecked(option, it) },
            title = {
                Text(text = option.getName().text)
            },
            leftIcon = {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_drag_handle),
                    contentDescription = null,
                    modifier = with(reorderScope) { Modifier.draggableHandle() },
                )
            },
            modifier = Modifier
                .shadow(elevation)
                .background(LocalAppColors.current.background, RectangleShape),
        )
    }
}
