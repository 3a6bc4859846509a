package com.dradenia.locus.settings.dialogs

import app.dispatch3.PrefDialogFragment
import com.dradenia.android.library.androidCore.settings.values.PrefCustom

/**
 * The preference that a preference dialog of this package edits ([PrefDialogFragment.getPref]),
 * under the name these dialogs call it.
 */
fun <T : PrefCustom> PrefDialogFragment<T>.getPreference(): T = getPref()
