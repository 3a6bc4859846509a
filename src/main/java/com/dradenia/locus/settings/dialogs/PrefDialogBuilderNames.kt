package com.dradenia.locus.settings.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogBuilder

/**
 * The activity that a preference dialog of this package is shown in, under the name these
 * dialogs call it (`DialogBuilder(P0(), true)`).
 */
internal fun Fragment.P0(): FragmentActivity = requireActivity()

/**
 * Whether the dialog's custom content is placed in a vertical scroll view, under the name these
 * dialogs set it.
 */
internal var DialogBuilder.customViewScrollable: Boolean
    get() = scrollable
    set(value) {
        scrollable = value
    }
