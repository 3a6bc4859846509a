package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Group key of the compose header lambda that [content] stores in the builder. */
private const val CONTENT_KEY = 0x44420001

/**
 * The custom compose header of the dialog, as Kotlin callers set it
 * (`DialogBuilder(ctx, true).apply { content = { ... } }`). It is kept in
 * [DialogBuilder.composeContent], which create() shows above the content view when no title is
 * set. Reading it gives a composable that runs the stored header.
 */
var DialogBuilder.content: (@Composable () -> Unit)?
    get() {
        val header = composeContent ?: return null
        return { header.invoke(currentComposer, 0) }
    }
    set(value) {
        composeContent = value?.let { composableLambdaInstance(CONTENT_KEY, true, it) }
    }
