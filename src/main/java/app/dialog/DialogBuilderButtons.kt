package app.dialog

import app.context.ResourceUtils
import java.util.WeakHashMap
import weltatra.android.locus.R

/** autoDismiss of the builders that set it; builders not listed close on a click. */
private val autoDismissFlags = WeakHashMap<DialogBuilder, Boolean>()

/** Actions set through [onPositive] and [onNeutral], by builder. */
private val positiveActions = WeakHashMap<DialogBuilder, () -> Unit>()
private val neutralActions = WeakHashMap<DialogBuilder, () -> Unit>()

/**
 * Kotlin callers' position property: the size the dialog is created in ([DialogBuilder.size]),
 * so `create(builder.position)` creates it in that size.
 */
var DialogBuilder.position: DialogSize
    get() = size
    set(value) {
        size = value
    }

/**
 * Whether a click on a button set through [onPositive] or [onNeutral] closes the dialog (true
 * unless set). Set it before the buttons: each button takes the value it finds.
 */
var DialogBuilder.autoDismiss: Boolean
    get() = autoDismissFlags[this] ?: true
    set(value) {
        autoDismissFlags[this] = value
    }

/**
 * Positive button running the action; it reads "Ok" unless [DialogBuilder.positiveText] is set.
 */
var DialogBuilder.onPositive: (() -> Unit)?
    get() = positiveActions[this]
    set(value) {
        if (value != null) positiveActions[this] = value else positiveActions.remove(this)
        positiveClick = value?.let { buttonClick(it, autoDismiss) }
        if (value != null && positiveText == null) {
            positiveText = ResourceUtils.getStringRes(R.string.ok)
        }
    }

/**
 * Neutral button running the action; its text is [DialogBuilder.neutralText].
 */
var DialogBuilder.onNeutral: (() -> Unit)?
    get() = neutralActions[this]
    set(value) {
        if (value != null) neutralActions[this] = value else neutralActions.remove(this)
        neutralClick = value?.let { buttonClick(it, autoDismiss) }
    }

private fun buttonClick(action: () -> Unit, dismiss: Boolean): OnDialogButtonClick =
    OnDialogButtonClick { _, _ ->
        action()
        dismiss
    }
