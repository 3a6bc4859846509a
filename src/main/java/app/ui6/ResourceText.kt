package app.ui6

import androidx.compose.runtime.Composable

/** The header of a section of a detail screen: [stringResource] in the list-header style. */
@Composable
fun ResourceText(stringResource: AnnotatedText) {
    ComponentsKt.ListHeader(stringResource)
}
