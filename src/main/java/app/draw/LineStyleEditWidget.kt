package app.draw

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import weltatra.android.locus.R

/**
 * Header of the line style dialog ([LineStyleEditDialog]): its "Line style" title, with "Use folder
 * style" below it while the dialog shows the folder's style ([PageViewModel.pageState] page 0)
 * rather than the custom style editor (page 1).
 */
@Composable
fun LineStyleEditWidget(viewModel: PageViewModel) {
    val page by viewModel.pageState.collectAsState()
    Column(Modifier.fillMaxWidth().padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 8.dp)) {
        Text(stringResource(R.string.line_style), style = MaterialTheme.typography.titleLarge)
        if (page == 0) {
            Text(stringResource(R.string.use_folder_style), style = MaterialTheme.typography.bodyMedium)
        }
    }
}
