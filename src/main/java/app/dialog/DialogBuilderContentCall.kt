package app.dialog

import androidx.compose.runtime.Composable

/**
 * Call form of the [content] property for builder chains
 * (`DialogBuilder(ctx, true).content { ... }.setCustomView(view)`): stores [block] as the dialog's
 * compose header, as `content = block` does, and returns the builder.
 */
fun DialogBuilder.content(block: @Composable () -> Unit): DialogBuilder {
    content = block
    return this
}
