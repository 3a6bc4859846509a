/*
 * Shows a grid of navigation-maneuver icons and reports the picked one as a SourceIcon through a
 * callback. The companion's createView inflates the layout and binds slots to NavActions through
 * setupButton, while the fragment wraps that view in a MaterialDialog. A button click builds a
 * CUSTOM-source SourceIcon and calls the callback given to createView; in the fragment, that
 * callback forwards to iconCallback and then dismisses.
 */
package com.dradenia.locus.utils.graphics.icons

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import o.MaterialDialog
import com.dradenia.android.library.androidCore.ui.views.GridButtonView as ExportButton
import o.IconFactory
import o.IconPickCallback
import o.Icons
import o.NavAction
import o.SourceIcon
import o.TrackGuideTools
import o.hide

class ChooseIconNavDialog : DialogFragmentEx() {

    /**
     * Read only when a button is clicked, so it may be assigned any time before then; if null, the
     * pick is dropped but the dialog still closes.
     */
    var iconCallback: IconPickCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = createView(requireContext(), object : IconPickCallback {
            override fun onIconSelected(icon: SourceIcon) {
                iconCallback?.onIconSelected(icon)
                // Runs after forwarding, so the receiver gets the icon before the dialog is
                // dismissed.
                dismiss()
            }
        })

        val builder = MaterialDialog.Builder(context, true)
        builder.setTitle(R.string.type, R.drawable.ic_directions)
        builder.setView(view)

        return builder.create()
    }

    companion object {

        /**
         * Usable outside this fragment; buttons only call onIconSelected, so any dismissal is up
         * to the caller.
         */
        fun createView(ctx: Context, onIconSelected: IconPickCallback): View {
            val view = View.inflate(ctx, R.layout.dialog_choose_icon_nav, null)
            setupButton(view, R.id.button_layout_11, NavAction.LEFT_SLIGHT, onIconSelected)
            // A null action hides this slot's button instead of binding it.
            setupButton(view, R.id.button_layout_12, null, onIconSelected)
            setupButton(view, R.id.button_layout_13, NavAction.RIGHT_SLIGHT, onIconSelected)
            setupButton(view, R.id.button_layout_21, NavAction.LEFT, onIconSelected)
            setupButton(view, R.id.button_layout_22, NavAction.CONTINUE_STRAIGHT, onIconSelected)
            setupButton(view, R.id.button_layout_23, NavAction.RIGHT, onIconSelected)
            setupButton(view, R.id.button_layout_31, NavAction.LEFT_SHARP, onIconSelected)
            setupButton(view, R.id.button_layout_32, NavAction.U_TURN, onIconSelected)
            setupButton(view, R.id.button_layout_33, NavAction.RIGHT_SHARP, onIconSelected)
            setupButton(view, R.id.button_layout_41, NavAction.EXIT_LEFT, onIconSelected)
            setupButton(view, R.id.button_layout_42, NavAction.STAY_LEFT, onIconSelected)
            setupButton(view, R.id.button_layout_43, NavAction.STAY_RIGHT, onIconSelected)
            setupButton(view, R.id.button_layout_44, NavAction.EXIT_RIGHT, onIconSelected)
            // Roundabout exits 1 to 8 fill slots 51 to 54 and then 61 to 64, in order.
            setupButton(view, R.id.button_layout_51, NavAction.ROUNDABOUT_EXIT_1, onIconSelected)
            setupButton(view, R.id.button_layout_52, NavAction.ROUNDABOUT_EXIT_2, onIconSelected)
            setupButton(view, R.id.button_layout_53, NavAction.ROUNDABOUT_EXIT_3, onIconSelected)
            setupButton(view, R.id.button_layout_54, NavAction.ROUNDABOUT_EXIT_4, onIconSelected)
            setupButton(view, R.id.button_layout_61, NavAction.ROUNDABOUT_EXIT_5, onIconSelected)
            setupButton(view, R.id.button_layout_62, NavAction.ROUNDABOUT_EXIT_6, onIconSelected)
            setupButton(view, R.id.button_layout_63, NavAction.ROUNDABOUT_EXIT_7, onIconSelected)
            setupButton(view, R.id.button_layout_64, NavAction.ROUNDABOUT_EXIT_8, onIconSelected)

            return view
        }

        private fun setupButton(view: View, id: Int, action: NavAction?, callback: IconPickCallback) {
            // The !! makes a layout lacking this id throw here rather than skip the slot.
            val button = view.findViewById<ExportButton>(id)!!
            if (action == null) {
                button.hide()
            } else {
                button.setIconDrawable(IconFactory.create(
                        TrackGuideTools.getNavPointIconPath(action)
                ).tint(Icons.navTint).build(), true)
                button.setTitle(TrackGuideTools.getNavPointName(action))
                button.setTextSizeRes(R.dimen.text_size_body_1)
                button.setOnClickListener {
                    // The picked icon comes from getNavPointIcon, a different call from the
                    // getNavPointIconPath used for the button's drawable.
                    callback.onIconSelected(
                            SourceIcon(ChooseIconDialog.IconSource.CUSTOM, TrackGuideTools.getNavPointIcon(action))
                    )
                }
            }
        }
    }
}
