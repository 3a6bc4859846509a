package app.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Group key of the compose header lambda that [content] stores in the builder. */
private const val CONTENT_KEY = 0x44420001

/**
 * The custom compose header of the dialog, as Kotlin callers set it
 * (`DialogBuilder(ctx, true).apply { content = { ... } }`). It is kept in
 * [DialogBuilder.composeContent], which create() shows above the content view when no title is
 * set. The dialog calls the header with its column scope and itself (DialogContentLambda), so the
 * stored lambda takes both and this content ignores them. Reading it gives a composable that runs
 * the stored header in a column, without a dialog.
 */
var DialogBuilder.content: (@Composable () -> Unit)?
    get() {
        val header = composeContent ?: return null
        return { Column { header.invoke(this, null, currentComposer, 0) } }
    }
    set(value) {
        composeContent = value?.let { block ->
            val withScopeAndDialog: @Composable (Any?, Any?) -> Unit = { _, _ -> block() }
            composableLambdaInstance(CONTENT_KEY, true, withScopeAndDialog)
        }
    }
