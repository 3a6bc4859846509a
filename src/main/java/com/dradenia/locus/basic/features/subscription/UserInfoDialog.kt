/*
 * Defines a dialog fragment built on DialogFragmentEx, which gets its Dialog from the createDialog
 * override.
 */
package com.dradenia.locus.basic.features.subscription

import android.app.Dialog
import android.os.Bundle

import com.dradenia.android.library.core.gui.DialogFragmentEx

class UserInfoDialog : DialogFragmentEx() {

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        TODO("Not yet implemented")
    }

    companion object
}
