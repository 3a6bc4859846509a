package app.crs3

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.Toolbar
import layouts.ScreenLayout
import ntrip.ui.ActionRunner
import weltatra.android.locus.R

/**
 * Picker of a coordinate reference system. The picked id is returned as fragment result under
 * "result", for the key handed in as "requestKey" argument.
 */
class CrsPickerFragment : BaseViewModelFragment<CrsPickerViewModel>() {

    /**
     * View model of the picker.
     */
    val viewModel = viewModels<CrsPickerViewModel>()

    override fun createViewModel(): CrsPickerViewModel = viewModel.value

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val items by viewModel.value.items.collectAsState()
        val query by viewModel.value.query.collectAsState()
        val listState = rememberLazyListState()
        ScreenLayout(
            topBar = {
                Column {
                    Toolbar(
                        title = AnnotatedText(R.string.coordinate_reference_system),
                        onNavigationClick = onClose
                    )
                    OutlinedTextField(
                        value = query,
                        onValueChange = { viewModel.value.setQuery(it) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            },
            content = {
                LazyColumn(state = listState) {
                    items(items) { item ->
                        when (item) {
                            is HeaderItem -> Text(
                                stringResource(item.titleRes),
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                            )
                            is CrsEntry -> ListItem(
                                headlineContent = { Text(item.info.name) },
                                supportingContent = { Text("${item.info.authName}:${item.info.authSridUi}") },
                                modifier = Modifier.clickable { ActionRunner(19, this@CrsPickerFragment, item).invoke() }
                            )
                        }
                    }
                }
            },
            listState = listState
        )
    }

    /**
     * Return [result] to the caller under the requested key and close the picker.
     */
    fun finishWithResult(result: Bundle) {
        setFragmentResult(arguments?.getString("requestKey") ?: "", result)
        dismiss()
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("CRS picker", "CrsPickerFragment", null, null)
    }
}
