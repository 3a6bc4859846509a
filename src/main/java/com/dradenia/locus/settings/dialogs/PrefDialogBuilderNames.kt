package com.dradenia.locus.settings.dialogs

import app.dialog.DialogBuilder

/**
 * Whether the dialog's custom content is placed in a vertical scroll view, under the name these
 * dialogs set it.
 */
internal var DialogBuilder.customViewScrollable: Boolean
    get() = scrollable
    set(value) {
        scrollable = value
    }
