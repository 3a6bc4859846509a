/*
 * Shows the export-type choice dialog, using the panel view of a QuickMenuAdapter built for this
 * fragment as its expanded content. On attach it stores the hosting DataExportActivity in
 * `activity`, and getState supplies the analytics labels for this screen.
 */
package app.dataexport

import app.ui4.AnalyticsParams
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.dradenia.locus.basic.features.dataExport.DataExportActivity
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import weltatra.android.locus.R
import app.bookmark.quick.QuickMenuAdapter

/**
 * Dialog to choose the type of data export.
 */
class DataExportTypeDialog : BaseDialogFragment2() {

    @JvmField
    var activity: DataExportActivity? = null

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // create builder instance
        val builder = DialogBuilder(requireContext(), true)

        // define style
        builder.setTitle(R.string.export_type, R.drawable.ic_export)
        builder.contentView = QuickMenuAdapter(this).panelView
        builder.expandContent = true

        // build dialog
        return builder.create(builder.size)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Data export, choose type",
                "DataExportChooseTypeFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a DataExportActivity. Any other context makes this cast throw while the
        // fragment attaches.
        activity = context as DataExportActivity
    }
}
