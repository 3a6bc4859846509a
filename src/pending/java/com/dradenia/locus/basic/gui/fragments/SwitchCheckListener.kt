package com.dradenia.locus.basic.gui.fragments

import o.SwitchView

/**
 * Adapts a Kotlin function so it can be used as a SwitchView.OnCheckedChangeListener.
 */
internal class SwitchCheckListener(
        private val onChanged: (switch: SwitchView, checked: Boolean) -> Unit
) : SwitchView.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: SwitchView, isChecked: Boolean) {
        onChanged(buttonView, isChecked)
    }
}
