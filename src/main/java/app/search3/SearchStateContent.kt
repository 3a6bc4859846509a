package app.search3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.error.ErrorInfo
import app.resource.ResourceError
import app.resource.ResourceLoading
import weltatra.android.locus.R

/**
 * A search screen's content by the state of its search: a progress (with its message) while the
 * search runs, the error when it failed, else [content].
 */
@Composable
fun SearchStateContent(value: Any?, padding: PaddingValues, content: @Composable () -> Unit) {
    when (value) {
        is ResourceLoading -> Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
            Text(value.message?.toString() ?: stringResource(R.string.searching))
        }
        is ResourceError -> Column(Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            Text(ErrorInfo.buildMessage(value.error).toString())
        }
        else -> content()
    }
}
