/*
 * Passes each checkbox toggle for one LorlevikParam to ParamState.setChecked, so the stored state
 * follows the box. addParamCheckboxes in SettingsDialog creates one listener for each applicable
 * option.
 */
package com.dradenia.locus.basic.features.directions.lorlevik

import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout

import o.LorlevikParam
import o.Flags
import o.ParamState

internal class ParamCheckListener(
    private val option: LorlevikParam,
    private val state: ParamState,
    private val inflater: LayoutInflater,
    private val layout: LinearLayout,
    private val flags: Flags.Holder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        state.setChecked(option, isChecked)
    }
}
