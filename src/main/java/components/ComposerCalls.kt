package components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText

// The scaffold and text input in the form that compiled composables call: their composer and
// changed flags passed by hand. Each builds its composable body and runs it on that composer.

/** Runs the composable [body] on [composer], as a composable call at this point. */
@Suppress("UNCHECKED_CAST")
private fun runOn(composer: Composer, body: @Composable () -> Unit) {
    ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, 0)
}

/**
 * A screen whose [content] scrolls with [scrollState]: [topBar] above (lifted by a shadow while
 * the content is scrolled away from its start), the optional [bottomBar] (a row of buttons)
 * below. [content] gets the scroll state and the padding that the bars leave free.
 * [floatingButton] is drawn at the end of the screen when given; [fixedTopBar] keeps the top bar
 * flat. [changed] and [defaults] are the compiled caller's flags.
 */
@Suppress("UNUSED_PARAMETER")
fun ScrollScaffold(
    topBar: Function2<Composer, Int, Any?>,
    bottomBar: Function3<Any?, Composer, Int, Any?>?,
    floatingButton: Function2<Composer, Int, Any?>?,
    scrollState: ScrollState,
    fixedTopBar: Boolean,
    modifier: Modifier?,
    content: Function4<ScrollState, PaddingValues, Composer, Int, Any?>,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = runOn(composer) {
    Scaffold(
        modifier = modifier ?: Modifier,
        topBar = {
            val lifted = !fixedTopBar && scrollState.canScrollBackward
            Surface(shadowElevation = if (lifted) 4.dp else 0.dp) { topBar.invoke(currentComposer, 0) }
        },
        bottomBar = {
            if (bottomBar != null) {
                Row(Modifier.fillMaxWidth().padding(8.dp)) { bottomBar.invoke(this, currentComposer, 0) }
            }
        },
        floatingActionButton = { floatingButton?.invoke(currentComposer, 0) },
    ) { padding ->
        content.invoke(scrollState, padding, currentComposer, 0)
    }
}

/**
 * A one-line text field bound to [value] (each edit is written to it): titled [label], showing
 * [placeholder] while empty, with the keyboard's action key and its action from [options].
 * [readOnly] blocks edits, [isError] marks the field as wrong, [multiLine] lets it grow.
 * The other slots ([leading], [trailing], [supporting], [prefix], [suffix], [isPassword],
 * [interactionSource]) are the compiled caller's unused defaults. [changed], [changed1] and
 * [defaults] are its flags.
 */
@Suppress("UNUSED_PARAMETER")
fun TextInput(
    label: AnnotatedText?,
    value: MutableState<String>,
    readOnly: Boolean,
    placeholder: AnnotatedText?,
    leading: Any?,
    trailing: Any?,
    supporting: Any?,
    options: InputOptions,
    prefix: Any?,
    suffix: Any?,
    isError: Boolean,
    isPassword: Boolean,
    multiLine: Boolean,
    modifier: Modifier,
    interactionSource: Any?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int,
) = runOn(composer) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        readOnly = readOnly,
        label = label?.let { { Text(it.value) } },
        placeholder = placeholder?.let { { Text(it.value) } },
        isError = isError,
        singleLine = !multiLine,
        keyboardOptions = options.keyboardOptions,
        keyboardActions = options.keyboardActions { value.value },
    )
}
