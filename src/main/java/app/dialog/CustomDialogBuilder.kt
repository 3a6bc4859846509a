package app.dialog

import android.view.View

/**
 * The custom dialog builder that callers name CustomDialogBuilder (`CustomDialogBuilder(context,
 * cancelable).apply { setTitle(..); customView = ..; fullHeight = ..; onDismissListener = .. }
 * .showDefault()`) is [DialogBuilder]: same constructor, title, full-height flag, dismiss
 * listener and default show.
 */
typealias CustomDialogBuilder = DialogBuilder

/** The builder's content view under its custom-view name (the field that [DialogBuilder.setCustomView] sets). */
var DialogBuilder.customView: View?
    get() = contentView
    set(value) {
        contentView = value
    }
