package app.ui2

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action.ActionDispatcher
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.holder.AppUtils
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.store.items.ItemRegistry
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.FullScreenMode
import app.ui6.LocalScaffoldListState
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.ui6.RichTextComponents
import app.ui6.SectionLabel
import app.ui6.SwitchRow
import dialogs.DialogHelper
import weltatra.android.locus.R

/**
 * Top bar of the geotagged media overlay settings: the close button, the screen's title and, for
 * Premium Plus users only, a menu with the full reload of the media index.
 */
@Composable
fun OverlayTopBar(viewModel: GeotaggedMediaOverlaySettingsViewModel) {
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val onClose = remember(backDispatcher) { { backDispatcher?.onBackPressed(); Unit } }
    // the reload action is only offered to premium users
    val actions: ((RowScope, Composer, Int) -> Unit)? = if (ItemRegistry.getPremiumPlusItem().isActive()) {
        remember(viewModel) {
            { _: RowScope, composer: Composer, _: Int ->
                val reload = OptionalItem(
                    ResourceImage(R.drawable.ic_synchronize, 6, null), null,
                    AnnotatedText(R.string.full_reload), false, false, { viewModel.fullReload() }, 0x1a
                )
                // 0xf7: every argument but the item list takes its default
                ComponentsKt.MoreMenu(null, null, null, listOf(reload), false, null, null, composer, 0, 0xf7)
            }
        }
    } else {
        null
    }
    RichTextComponents.showRangeSlider(
        FullScreenMode.FULLSCREEN, AnnotatedText(R.string.gtm_title),
        ResourceImage(R.drawable.ic_close, 6, null), onClose, actions,
        0L, 0L, null, currentComposer, 0, 0xe0
    )
}

/**
 * State of the media indexing that the overlay shows: its progress while the media are being
 * indexed, the failure when it failed, else nothing.
 */
@Composable
fun OverlayStatus(viewModel: GeotaggedMediaOverlaySettingsViewModel) {
    val state by viewModel.serviceState.collectAsState()
    when (val current = state) {
        is ResourceLoading -> Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(
                current.message?.toString() ?: stringResource(R.string.gtm_initializing),
                style = MaterialTheme.typography.bodyMedium
            )
            LinearProgressIndicator(
                progress = { current.progress / 100f },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
            )
        }
        is ResourceError -> Text(
            ErrorInfo.buildMessage(current.error).toString(),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium
        )
        else -> Unit
    }
}

/**
 * The settings of the geotagged media overlay: its switch (turning it on asks for the media
 * permissions first), the media folders it shows (opening the folder picker) and the date filter
 * of the shown media.
 */
@Composable
fun OverlaySettings(fragment: GeotaggedMediaOverlayFragment) {
    val viewModel = fragment.getViewModel()
    val enabled by viewModel.overlayEnabled.collectAsState()
    val selectedFolders by viewModel.selectedFolders.collectAsState()
    val dateFilter by viewModel.dateFilter.collectAsState()
    val onEnabledChange = remember(fragment) { ActionDispatcher(fragment, 13) }
    val listState = LocalScaffoldListState.current ?: rememberLazyListState()
    LazyColumn(Modifier.fillMaxSize(), state = listState) {
        item {
            SwitchRow(
                checked = enabled == true,
                onCheckedChange = { checked -> onEnabledChange(checked) },
                title = { Text(stringResource(R.string.show_on_map)) }
            )
        }
        item {
            val count = (selectedFolders as? List<*>)?.size ?: 0
            ListItem(
                headlineContent = { Text(stringResource(R.string.folders)) },
                supportingContent = {
                    Text(ResourceUtils.getQuantityStringRes(R.plurals.gtm_folders_selected_X, count, count))
                },
                leadingContent = { Icon(painterResource(R.drawable.ic_folder), null) },
                modifier = Modifier.clickable {
                    DialogHelper.showDialogForClass(GeotaggedMediaOverlayFoldersFragment(), fragment.requireActivity())
                }
            )
        }
        item { SectionLabel(AnnotatedText(R.string.date)) }
        item {
            AppUtils.showDateRangePicker(dateFilter) { filter -> viewModel.setDateFilter(filter) }
        }
    }
}
