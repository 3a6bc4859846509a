package app.settings2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.dialog.BaseDrawerActivity
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui6.AnnotatedText
import com.dradenia.locus.settings.SettingItem
import com.dradenia.locus.settings.SettingsHeader
import com.dradenia.locus.settings.SettingsItem
import kotlinx.coroutines.flow.StateFlow
import ui.EmptyState
import ui.ErrorView
import uiutils.findActivity
import weltatra.android.locus.R

/** State of the search: loading, the settings found (headers and settings) or an error. */
val SearchViewModel.state: StateFlow<FileItem>
    get() = results

/** The text searched for (as typed, also when it is too short to search). */
@Suppress("UNCHECKED_CAST")
val SearchViewModel.query: StateFlow<String>
    get() = queryFlow as StateFlow<String>

/** Search the settings for [text], see [SearchViewModel.updateQuery]. */
fun SearchViewModel.search(text: String) = updateQuery(text)

/**
 * Search field of the settings search bar. It takes the focus when it is shown, so the keyboard
 * opens with the screen.
 */
@Composable
fun SearchInput(value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit) {
    val focusRequester = remember { FocusRequester() }
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
        placeholder = { Text(stringResource(R.string.search)) },
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
        ),
    )
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }
}

/**
 * The settings found for the query of [viewModel]: each group under a header with its path
 * ("Maps > Offline"), each setting drawn by its preference as in the settings screens. While a
 * new search runs, the items of the previous one stay shown; a search without a match shows the
 * empty state, a failed one its error.
 */
@Composable
fun SearchResults(state: FileItem, viewModel: SearchViewModel) {
    if (state is ResourceError) {
        ErrorView(state, Modifier.fillMaxSize())
        return
    }
    val items = when (state) {
        is ResourceSuccess -> state.item as Array<*>?
        is ResourceLoading -> state.item as Array<*>?
        else -> null
    } ?: emptyArray<SettingsItem>()
    // A query shorter than two characters clears the results, so it shows nothing.
    if (items.isEmpty()) {
        if (state is ResourceSuccess && viewModel.query.value.length >= 2) {
            EmptyState(
                painter = painterResource(R.drawable.ill_empty),
                title = AnnotatedText(R.string.no_items),
                modifier = Modifier.fillMaxSize()
            )
        }
        return
    }
    val activity = findActivity(LocalContext.current, false) as? BaseDrawerActivity ?: return
    LazyColumn(Modifier.fillMaxSize()) {
        items(items.size) { index ->
            when (val item = items[index]) {
                is SettingsHeader -> Text(
                    item.title.toString(),
                    Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge,
                )
                is SettingItem -> item.setting.drawPreference(activity)
            }
        }
    }
}
