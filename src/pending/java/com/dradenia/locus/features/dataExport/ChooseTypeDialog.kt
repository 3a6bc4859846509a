/*
 * Shows a grid of the export types the host can offer and reports the user's pick back to the
 * host. The host must implement ChooseTypeListener; onAttach stores it, and the inner grid adapter
 * asks it both while building the list and when a button is clicked. Buttons are grouped by kind,
 * with a header entry inserted wherever the kind changes.
 */
package com.dradenia.locus.features.dataExport

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import weltatra.android.locus.core.utils.A
import common.ActionDispatcher
import common.ButtonPanel
import app.activity2.ListItem as ButtonDef
import common.ChooseTypeListener
import o.MaterialDialog
import common.ExportType
import common.ExportTypes
import common.Icons
import o.Logger
import o.StringResolver
/**
 * Dialog for choosing type of export.
 */
class ChooseTypeDialog : DialogFragmentEx() {

    // link to parent activity that started the dialog
    private lateinit var act: ChooseTypeListener

    /**
     * On attach
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The cast throws ClassCastException if the hosting context does not implement
        // ChooseTypeListener, so the dialog only works from such a host.
        this.act = ctx as ChooseTypeListener
    }

    /**
     * Create dialog with available export types.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = MaterialDialog.AlertDialogBuilder(requireContext(), true)

        // dialog title
        b.setTitle(R.string.export_type, R.drawable.ic_export)

        // prepare view
        b.customView(TypeGridAdapter().createView(), true)

        val d = b.create()

        return d
    }

    /**
     * Class for grid building.
     */
    inner class TypeGridAdapter : ButtonPanel(
            requireContext(),
            StringResolver.getDimension(R.dimen.grid_line_height_96),
            3,
            false) {

        /**
         * No extra binding is done here or in bindButton; all button setup happens in
         * createButtonView.
         */
        override fun bindDefinitions(defs: MutableList<out ButtonDef>) {
            // nothing to do
        }

        override fun buildDefinitions(): MutableList<ButtonDef> {
            // initialization
            val out = ArrayList<ButtonDef>()
            // Holds the kind of the last type actually added, so types skipped as unavailable
            // neither trigger nor suppress a header.
            var prevType: ExportType.Kind? = null

            // add buttons
            val app = A.getApp()
            for (type in app.exportTypes.types) {
                // check if export is available
                if (!act.canExport(type, false)) {
                    continue
                }

                // check previous category
                if (prevType == null || prevType != type.kind) {
                    // A header goes before the first listed type and before each change of kind,
                    // e.g. kinds LOCAL_FILE, LOCAL_FILE, ONLINE_SERVICE yield header, item, item,
                    // header, item; kinds other than these two get no header.
                    if (type.kind == ExportType.Kind.LOCAL_FILE) {
                        val sb = StringBuilder()
                        for (res in ActionDispatcher.getExportIds()) {
                            val str = StringResolver.getString(res)
                            if (sb.isNotEmpty()) {
                                sb.append(", ")
                            }
                            sb.append(str)
                        }
                        // Header rows carry -Long.MAX_VALUE in place of a type id; the local-file
                        // header text is the export names joined by ", ", e.g. "A, B".
                        out.add(ButtonDef(-Long.MAX_VALUE, sb.toString()))
                    } else if (type.kind == ExportType.Kind.ONLINE_SERVICE) {
                        out.add(ButtonDef(-Long.MAX_VALUE, StringResolver.getS(R.string.online_services)))
                    }
                }

                // add new item to output
                out.add(createDefinition(type))

                // store previous type
                prevType = type.kind
            }

            return out
        }

        private fun createDefinition(type: ExportType): ButtonDef {
            // The type id is stored in the definition's numeric field, which createButtonView
            // reads back as pDef.time to look the type up again.
            return ButtonDef(type.id.toLong(), type.label.toString())
        }

        override fun createButtonView(pDef: ButtonDef, parent: LinearLayout): View? {
            // prepare export type definition
            val type = ExportTypes.get(pDef.time.toInt())
            if (type == null) {
                // A definition whose id matches no known export type gets no button; the mismatch
                // is only logged.
                Logger.logD(TAG, "createButton($pDef), invalid export definition")
                return null
            }

            // create button
            val button = createButton(parent, type.label, type.getIcon(Icons.export))

            // set listener
            button.setOnClickListener {
                // Availability is checked again at click time with true, so a type shown in the
                // grid may still lead to showUnavailable instead of onTypeChosen.
                if (!act.canExport(type, true)) {
                    act.showUnavailable()
                } else {
                    act.onTypeChosen(type)
                }
            }

            return button
        }

        override fun bindButton(btn: View, pDef: ButtonDef) {
            // nothing to do
        }
    }

    companion object {
        private const val TAG = "ChooseTypeDialog"
    }
}
