package com.dradenia.locus.basic.gui.fragments

import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx as SwitchView

/**
 * Adapts a Kotlin function so it can be used as a SwitchView.OnCheckedChangeListener.
 */
internal class SwitchCheckListener(
        private val onChanged: (switch: SwitchView, checked: Boolean) -> Unit
) : app.ui5.ConstraintLayoutStateListener {

    override fun applyState(buttonView: SwitchView, isChecked: Boolean) {
        onChanged(buttonView, isChecked)
    }
}
