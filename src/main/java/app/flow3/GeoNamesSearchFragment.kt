package app.flow3

import app.ui4.AnalyticsParams
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.dialog.EventViewModel
import app.fullscreen.ScreenPresentation
import rows.ListItemRow as ListItemView
import app.files2.FileUtils
import layouts.ScreenLayout
import toolbar.rememberToolbarState
import java.io.File
import app.flow3.GeoNamesViewModel2 as GeoNamesSourceViewModel

class GeoNamesSearchFragment : BaseViewModelFragment<GeoNamesSourceViewModel>() {
    /**
     * Search view model
     */
    private val viewModel: GeoNamesSourceViewModel by viewModels()

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        ScreenLayout(
            topBar = { SourceTopBar(this@GeoNamesSearchFragment) },
            content = { SourceList(this@GeoNamesSearchFragment) },
            listState = rememberLazyListState(),
            bottomBar = { SourceActions(this@GeoNamesSearchFragment) },
        )
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return rememberToolbarState()
    }

    override fun createViewModel(): GeoNamesSourceViewModel {
        return viewModel
    }

    @Composable
    fun renderFileItem(file: File, query: String) {
        // The extension is dropped, so files differing only in extension select the same source.
        val name = FileUtils.removeExtension(file.name)
        // Keyed on name and this fragment, so the click lambda is recreated only when the file
        // name changes.
        // A pick closes the picker, as the compiled twin of this click does (SwitchedTask kind 28:
        // set the pref, then close the dialog); dismiss() is the close the base hands setupContent.
        val onClick = remember(name, this) { { viewModel.selectSource(name); dismiss() } }
        ListItemView(
            title = { SourceTitle(name) },
            description = { SourceDescription(name) },
            trailing = { SourceMatch(name, query, file) },
            padding = 4f,
            modifier = Modifier.clickable(onClick = onClick),
        )
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Geonames search source", "GeoNamesSearchSourceFragment", null, null)
    }
}
