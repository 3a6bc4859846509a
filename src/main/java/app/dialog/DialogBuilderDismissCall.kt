package app.dialog

import android.content.DialogInterface

/**
 * Call form of the [DialogBuilder.onDismissListener] field for builder chains
 * (`DialogBuilder(ctx, true).setCustomView(v).onDismissListener { ... }`): runs [listener] when
 * the created dialog is dismissed, and returns the builder.
 */
fun DialogBuilder.onDismissListener(listener: () -> Unit): DialogBuilder {
    onDismissListener = DialogInterface.OnDismissListener { listener() }
    return this
}
