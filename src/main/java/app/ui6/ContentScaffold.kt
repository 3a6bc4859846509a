package app.ui6

import app.persistent3.asComposable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * Information panel (empty state, notice) for Kotlin callers: the [illustration], the
 * [primaryMessage] and [secondaryMessage], [actionText] as a button running [onAction], then
 * the [content] slot, drawn by ComponentsKt's ContentScaffold.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ContentScaffold(
    illustration: ContentHolder?,
    primaryMessage: AnnotatedText?,
    secondaryMessage: AnnotatedText? = null,
    actionText: AnnotatedText? = null,
    onAction: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // A composable ColumnScope lambda is, compiled, the Function3 (scope, composer, changed) the
    // panel takes.
    val slot = (content as Any?).asComposable<Function3<ColumnScope, Composer, Int, *>?>()
    ComponentsKt.ContentScaffold(
        illustration, primaryMessage, secondaryMessage, actionText, onAction, modifier, slot,
        currentComposer, 0, 0
    )
}
