package com.dradenia.android.library.core.settings.custom

import android.content.Context
import android.view.View

import androidx.preference.PreferenceCategory

import com.dradenia.android.library.core.R

import o.SegmentsApi
import o.decodeBits
import o.setUnbindEnabled

/**
 * Preference category with optionally hidden divider line.
 *
 * @constructor creates preference object
 */
class PreferenceCategoryEx(
    context: Context
) : PreferenceCategory(context) {

    // hide/show divider line
    var hideLine: Boolean = false

    init {
        // configure
        IconCompatParcelizer(R.layout.styled_subheader_primary)
        RemoteActionCompatParcelizer(false)
    }

    /**
     * Divider and padding are applied on each bind, so a changed hideLine shows only after a
     * rebind.
     */
    override fun write(holder: decodeBits) {
        super.write(holder)

        // get owner view
        val v = holder.AudioAttributesCompatParcelizer_3 as SegmentsApi
        // try to hide divider line
        v.setDrawLine(!hideLine)

        // just try to set top padding
        if (hideLine) {
            // The padding change happens only when the line is hidden.
            v as View
            setUnbindEnabled.AudioAttributesImplApi26Parcelizer(v, 0)
        }

        // set title text
        v.setText(_init_lambda5())
    }
}
