package app.mapdownload3

import app.dialog.DialogBuilder

/**
 * Text of the dialog's positive button ([DialogBuilder.positiveText]); its action is set through
 * `onPositive`.
 */
internal var DialogBuilder.positiveButtonText: CharSequence?
    get() = positiveText
    set(value) {
        positiveText = value
    }
