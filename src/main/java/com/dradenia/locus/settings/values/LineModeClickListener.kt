package com.dradenia.locus.settings.values

import android.view.View
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView
import weltatra.android.locus.R

/**
 * Click listener of the line style radio buttons of [PrefNavigationLineStyle.PrefFragment]
 * (case 4): shows the editors of the chosen mode and hides the others. The base mode edits the
 * [colorPicker] and the line width ([widthLayout]), the custom mode the advanced style overview;
 * the track mode keeps the track's own style and edits nothing.
 */
class LineModeClickListener(
    val kind: Int,
    val colorPicker: ColorPickerPanelView,
    val widthLayout: View,
    val fragment: PrefNavigationLineStyle.PrefFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val base = v.id == R.id.radio_button_style_base
        val custom = v.id == R.id.radio_button_style_advanced
        colorPicker.visibility = if (base) View.VISIBLE else View.GONE
        widthLayout.visibility = if (base) View.VISIBLE else View.GONE
        fragment.lsOverview.visibility = if (custom) View.VISIBLE else View.GONE
    }
}
