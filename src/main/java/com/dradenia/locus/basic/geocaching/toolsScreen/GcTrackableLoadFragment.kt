package com.dradenia.locus.basic.geocaching.toolsScreen

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import weltatra.android.locus.R
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import o.Scheduler
import o.AppVersion
import o.EditTextUtils

/**
 * [GcCoreFragment] that is used for showing screen for loading of trackable by its code.
 */
class GcTrackableLoadFragment : GcCoreFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // inflate view
        val vItem = inflater.inflate(R.layout.gc_load_trackable_fragment, group, false)

        // set focus to edit text
        val etCode = vItem.findViewById<EditText>(com.dradenia.locus.core.R.id.edit_text_code)
        // The keyboard opens as soon as the view is built, so the code can be typed without first
        // tapping the field.
        Scheduler.showKeyboard(etCode)

        // prepare testing data
        if (AppVersion.isDebug()) {
            etCode.setText("305934")
        }

        // initialize buttons
        vItem.findViewById<PanelButtons>(R.id.panel_buttons).let {
            // set "load" listener
            it.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    com.dradenia.locus.core.R.string.load,
                    { _ ->
                        // check if we have some code available
                        EditTextUtils.getText(etCode)?.let {
                            // set code to load
                            model.loadTrackable(it)

                            // hide keyboard
                            Scheduler.hideKeyboard(etCode)
                        }

                        // This returns true even when the field holds no text. In that case no
                        // load starts and the keyboard stays open.
                        true
                    })

            // set "hide" this dialog listener
            it.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    R.string.cancel,
                    { _ ->
                        act.closeScreen()
                        // Cancel closes the whole screen. The log screen's back button only steps
                        // back instead.
                        true
                    })
        }

        return vItem
    }

}
