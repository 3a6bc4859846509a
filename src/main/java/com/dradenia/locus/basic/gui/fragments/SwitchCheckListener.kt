package com.dradenia.locus.basic.gui.fragments

import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx

/**
 * Adapts a Kotlin function so it can be used as a ConstraintLayoutEx.OnCheckedChangeListener.
 */
internal class SwitchCheckListener(
        private val onChanged: (switch: ConstraintLayoutEx, checked: Boolean) -> Unit
) : app.ui5.ConstraintLayoutStateListener {

    override fun applyState(buttonView: ConstraintLayoutEx, isChecked: Boolean) {
        onChanged(buttonView, isChecked)
    }
}
