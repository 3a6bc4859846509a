package b3

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.search4.ElneViaViewModel
import app.ui.actions.BackNavigationIcon
import weltatra.android.locus.R

/**
 * Contents of the search screens' bars, by [kind].
 * Case 4: the row of the ElneVia search bar (FolderScreens.FolderScreen): the back arrow
 * ([onBack]), the field of the three words ([value], changed through [onValueChange]) and the
 * search button, which hides the keyboard and hands the typed text to [onSearch]; while the
 * view model searches ([loading], its isLoading flag) a progress stands in the button's place.
 * From its callers: FolderScreen hands in its five parameters with the keyboard controller, the
 * remembered focus requester and the loading state; the top bar (bk.g_2 case 11) gives the
 * parameters these meanings. The field takes the focus when the bar appears, as the GC-code
 * search's field does.
 */
class w0_2(
    private val onSearch: Any?,
    private val onBack: Any?,
    private val value: Any?,
    private val onValueChange: Any?,
    private val viewModel: Any?,
    private val keyboard: Any?,
    private val focusRequester: Any?,
    private val loading: Any?,
    private val kind: Int,
) : Function2<Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int): Any? {
        val body: @Composable () -> Unit = when (kind) {
            4 -> { {
                viewModel as ElneViaViewModel
                SearchBarRow(
                    value as TextFieldValue,
                    onValueChange as (Any?) -> Unit,
                    onBack as () -> Unit,
                    onSearch as (Any?) -> Unit,
                    keyboard as SoftwareKeyboardController?,
                    focusRequester as FocusRequester,
                    (loading as State<*>).value == true,
                )
            } }
            else -> throw IllegalStateException("w0_2: case $kind not written")
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, flags)
        return Unit
    }
}

@Composable
private fun SearchBarRow(
    value: TextFieldValue,
    onValueChange: (Any?) -> Unit,
    onBack: () -> Unit,
    onSearch: (Any?) -> Unit,
    keyboard: SoftwareKeyboardController?,
    focusRequester: FocusRequester,
    loading: Boolean,
) {
    val search = {
        keyboard?.hide()
        onSearch(value.text)
    }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        BackNavigationIcon(onBack)
        TextField(
            value = value,
            onValueChange = { onValueChange(it) },
            modifier = Modifier.weight(1f).focusRequester(focusRequester),
            placeholder = { Text(stringResource(R.string.elnevia)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { search() }),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
            ),
        )
        if (loading) {
            CircularProgressIndicator(Modifier.size(48.dp).padding(12.dp))
        } else {
            IconButton(onClick = search, enabled = value.text.isNotBlank()) {
                Icon(painterResource(R.drawable.ic_search), contentDescription = stringResource(R.string.search))
            }
        }
    }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}
