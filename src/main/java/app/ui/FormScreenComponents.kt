package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.form.FormFieldState
import app.ui6.AnnotatedText
import app.ui6.KeyboardInputOptions

/*
 * The parts of a simple form screen: a header with the screen's title, a scrolling column of input
 * fields with section titles and texts, and a snackbar with the message of a field.
 */

/**
 * Text of a screen element: a string resource id ([Int]) or the text itself (any other value).
 */
class MapSource(val source: Any?) {

    /** The text to show. */
    @Composable
    fun resolve(): String = when (source) {
        null -> ""
        is Int -> stringResource(source)
        is AnnotatedText -> source.text
        else -> source.toString()
    }
}

/**
 * What the header of a screen shows: its [title] and an optional [icon] (a drawable resource).
 */
data class ItemUi(
    val title: String,
    val icon: Int? = null,
)

/**
 * Header of a screen: the title of [itemUi].
 */
@Composable
fun ItemHeader(itemUi: ItemUi, modifier: Modifier = Modifier) {
    Text(
        text = itemUi.title,
        style = MaterialTheme.typography.titleLarge,
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
    )
}

/**
 * Screen of a scrolling column under a fixed [header]: [content] scrolls with [listState], and
 * [addon] (a snackbar and the like) stays below it.
 */
@Composable
fun ItemListWithHeader(
    header: @Composable () -> Unit,
    addon: @Composable () -> Unit,
    listState: ScrollState,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier.fillMaxSize()) {
        header()
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(listState).padding(horizontal = 16.dp),
            content = content,
        )
        addon()
    }
}

/**
 * Keyboard of a plain text field: [keyboardType] as Compose's KeyboardType numbers (1 text,
 * 3 number, 4 phone, 5 uri, 6 email, 7 password, ...), one line, the Done action and no filter.
 */
class TextKeyboardOptions(val keyboardType: Int = 1) : KeyboardInputOptions(keyboardType, 1, null) {

    override fun a(): Int = 7

    override fun b(): Function1<Any?, Any?>? = null
}

/**
 * Shows [messages] (the message of a form field, null for none) as a snackbar.
 */
@Composable
fun showSnackBar(messages: AnnotatedText?, modifier: Modifier = Modifier) {
    if (messages == null || messages.text.isBlank()) {
        return
    }
    Snackbar(modifier.padding(8.dp)) {
        Text(messages.value)
    }
}

/**
 * Input field bound to the form field [text]: each edit goes to [FormFieldState.onInputChanged]
 * unless the filter of [keyboardOptions] rejects it; the field's error shows below it.
 */
@Composable
fun showTextInputField(
    text: FormFieldState<*>,
    label: MapSource,
    keyboardOptions: KeyboardInputOptions? = null,
    modifier: Modifier = Modifier,
) {
    val value by text.textFlow.collectAsState()
    val errorState = text.errorFlow.collectAsState()
    val error: AnnotatedText? = errorState.value
    val options = keyboardOptions
    val keyboardType = keyboardTypeOf(options?.a ?: 1)
    OutlinedTextField(
        value = value,
        onValueChange = { input ->
            val filter = options?.c
            if (filter == null || filter.invoke(input) == true) {
                text.onInputChanged(input)
            }
        },
        modifier = modifier.fillMaxWidth(),
        label = { Text(label.resolve()) },
        isError = error != null,
        supportingText = if (error != null) {
            { Text(error.value) }
        } else {
            null
        },
        singleLine = options == null || options.b <= 1,
        visualTransformation = if (keyboardType == KeyboardType.Password) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = if (options == null) ImeAction.Default else imeActionOf(options.a()),
        ),
    )
}

/**
 * Title of a section of a form.
 */
@Composable
fun showTopSection(titleUi: MapSource, modifier: Modifier = Modifier) {
    Text(
        text = titleUi.resolve(),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
        modifier = modifier.fillMaxWidth().padding(top = 16.dp, bottom = 8.dp),
    )
}

/**
 * Plain text of a form (a description under its fields).
 */
@Composable
fun showTitleText(textUi: MapSource, modifier: Modifier = Modifier) {
    Text(
        text = textUi.resolve(),
        style = MaterialTheme.typography.bodyMedium,
        modifier = modifier.padding(vertical = 8.dp),
    )
}

/** Compose's keyboard type for its number (see [TextKeyboardOptions]). */
private fun keyboardTypeOf(type: Int): KeyboardType = when (type) {
    2 -> KeyboardType.Ascii
    3 -> KeyboardType.Number
    4 -> KeyboardType.Phone
    5 -> KeyboardType.Uri
    6 -> KeyboardType.Email
    7 -> KeyboardType.Password
    8 -> KeyboardType.NumberPassword
    9 -> KeyboardType.Decimal
    else -> KeyboardType.Text
}

/** Compose's IME action for its number (0 none, 2 go, 3 search, 4 send, 5 previous, 6 next, 7 done). */
private fun imeActionOf(action: Int): ImeAction = when (action) {
    0 -> ImeAction.None
    2 -> ImeAction.Go
    3 -> ImeAction.Search
    4 -> ImeAction.Send
    5 -> ImeAction.Previous
    6 -> ImeAction.Next
    7 -> ImeAction.Done
    else -> ImeAction.Default
}
