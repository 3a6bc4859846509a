package app.folder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.Avatar
import app.ui6.ConfirmButton
import androidx.compose.material3.RadioButton
import app.ui6.ResourceImage
import app.ui6.ScreenWithToolbar
import ui.AppText
import app.ui6.Toolbar
import app.browse.FolderPrefs
import app.browse.ViewSettings
import app.dispatch3.AbstractPreference

/**
 * Shows the My library display settings in a scrolling screen with a toolbar and a confirm button.
 * It reads two ViewSettings state flows and a remembered FolderPrefs preference state during
 * composition, so a change to any of them recomposes the settings body with the new values. The
 * back arrow and the confirm button both only pop the fragment from the parent back stack; this
 * class stores nothing itself. SelectableRow is a shared composable row for picking one option
 * from a list.
 */
class SetMyLibraryUiFragment : BaseViewModelFragment<FolderListViewModel>() {

    private val viewModel by viewModels<FolderListViewModel>()

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // Collected as Compose state, so a new flow value recomposes the body.
        val displaySetup = ViewSettings.logLevel.collectAsState()
        val listItemSize = ViewSettings.listStyle.collectAsState()
        // Preference state that survives recomposition; its current value is passed to
        // MyLibraryUiSettings on each composition.
        val settings = AbstractPreference.rememberPrefState(FolderPrefs.lazyPref)
        val scrollState = rememberScrollState()

        // Confirm and back do the same thing here. Any setting has to take effect through the
        // state objects above before the screen closes.
        ScreenWithToolbar(
            toolbar = {
                Toolbar(onNavigationClick = { parentFragmentManager.popBackStack() })
            },
            bottomBar = {
                ConfirmButton(onClick = { parentFragmentManager.popBackStack() })
            },
            scrollState = scrollState,
            body = {
                MyLibraryUiSettings(settings.value, displaySetup.value, listItemSize.value)
            },
        )
    }

    override fun createViewModel(): FolderListViewModel {
        return viewModel
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Set my library ui",
            "SetMyLibraryUiFragment",
            null,
            null,
        )
    }

    companion object {

        // clickable row with an icon, a title and a selection indicator
        @JvmStatic
        @Composable
        fun SelectableRow(
            icon: ResourceImage,
            title: AnnotatedText,
            selected: Boolean,
            onClick: () -> Unit,
        ) {
            // Keeps one wrapper lambda until onClick changes, so clickable gets a stable callback
            // across recompositions.
            val onRowClick = remember(onClick) { { onClick() } }
            Row(
                modifier = Modifier
                    .clickable(onClick = onRowClick)
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Avatar(
                    icon,
                    modifier = Modifier
                        .size(72.dp)
                        .padding(bottom = 8.dp),
                )
                AppText(title)
                // The radio button has no click handler of its own. A tap anywhere on the row,
                // including on the button, goes through the row's clickable.
                RadioButton(selected, null)
            }
        }
    }
}
