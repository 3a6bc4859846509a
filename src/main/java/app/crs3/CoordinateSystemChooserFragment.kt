package app.crs3

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.locus.ui.Header2
import app.locus.ui.SystemInfo
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.Toolbar
import layouts.ScreenLayout
import weltatra.android.locus.R

/**
 * Chooser of the coordinate system used for coordinates in the app. Arguments: "requestKey" (key
 * of the fragment result) and "currentId" (id of the system selected now). The chosen id is
 * returned under "result".
 */
class CoordinateSystemChooserFragment : BaseViewModelFragment<ChooserViewModel>() {

    /**
     * View model of the chooser; it reads "currentId" from the arguments.
     */
    private val viewModel: ChooserViewModel by viewModels()

    override fun createViewModel(): ChooserViewModel = viewModel

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val currentId by viewModel.currentId.collectAsState()
        val items by viewModel.items.collectAsState()
        val listState = rememberLazyListState()
        ScreenLayout(
            topBar = {
                Toolbar(
                    title = AnnotatedText(R.string.coordinate_reference_system),
                    onNavigationClick = onClose
                )
            },
            content = {
                LazyColumn(state = listState) {
                    items(items as List<*>) { item ->
                        when (item) {
                            is Header2 -> Text(
                                item.title,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                            )
                            is SystemInfo -> {
                                val format = item.definition
                                val isCurrent = format.id == (currentId as Number).toInt()
                                ListItem(
                                    headlineContent = { Text(format.name) },
                                    supportingContent = if (item.description.isBlank()) null else {
                                        { Text(item.description) }
                                    },
                                    trailingContent = if (!isCurrent && !item.removable) null else {
                                        // OK badge of the current system, remove button of a user one
                                        { ItemRowContent(isCurrent, item, this@CoordinateSystemChooserFragment, format).invoke(currentComposer, 0) }
                                    },
                                    modifier = Modifier.clickable {
                                        RequestResultAction(this@CoordinateSystemChooserFragment, format, 1).invoke()
                                    }
                                )
                            }
                        }
                    }
                }
            },
            listState = listState
        )
    }

    /**
     * Return the chosen system [id] to the caller under the requested key and close the chooser.
     */
    fun finishWithResultCode(id: Int) {
        val bundle = Bundle()
        bundle.putInt("result", id)
        setFragmentResult(arguments?.getString("requestKey") ?: "", bundle)
        dismiss()
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Coordinate system chooser", "CoordinateSystemChooserFragment", null, null)
    }
}
