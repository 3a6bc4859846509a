/*
 * Base class for export panels. A subclass builds its widgets in createView, fills them from the
 * export state and settings in bindView, and in validate writes the user's choices back into
 * settings, returning false to block the export. The activity field must be set before any of this
 * runs, because subclasses inflate with it and setupSpinner dereferences it.
 */
package app.export2

import android.view.View
import android.widget.Spinner
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import com.dradenia.locus.basic.features.dataExport.DataExportActivity
import app.dataexport.ExportContent
import export.ExportSettings

abstract class ExportPanel {

    var view: View? = null
    @JvmField
    var activity: DataExportActivity? = null

    abstract fun createView(): View

    abstract fun bindView(
        view: View?, exportState: ExportContent, settings: ExportSettings
    )

    abstract fun validate(settings: ExportSettings, showErrors: Boolean): Boolean

    /**
     * The view is cached, so createView runs only once per panel, while bindView runs on every
     * call and refreshes the widgets from the current settings.
     */
    fun obtainView(exportState: ExportContent, settings: ExportSettings): View {
        if (view == null) {
            view = createView()
        }
        bindView(view, exportState, settings)
        return view!!
    }

    /**
     * The options are listed in order with ids 0..n-1. In auto export the selection is the option
     * whose value equals lastValue, ignoring case; if several match, the last one wins, and if
     * none match it is 0. Otherwise the selection is the position stored under parameterKey, which
     * ItemSelectListener kind 0 writes back on every change.
     */
    fun setupSpinner(
        spinner: Spinner,
        items: ArrayList<ExportOption>,
        lastValue: String,
        parameterKey: String
    ) {
        var selectedPosition = 0
        val adapterItems = ArrayList<ListItemParams>()

        for (i in 0 until items.size) {
            val option = items[i]
            if (lastValue.equals(option.value, ignoreCase = true)) {
                selectedPosition = i
            }

            val adapterItem = ListItemParams(i.toLong()).apply {
                title = option.label
                payload = option.value
            }
            adapterItems.add(adapterItem)
        }

        val adapter = ListItemAdapter2(activity!!, adapterItems)
        spinner.adapter = adapter

        if (DataExportActivity.isAutoExport) {
            spinner.setSelection(selectedPosition)
        } else {
            spinner.setSelection(
                (PaidStorage.prim!!.getPref(0, parameterKey) as Number).toInt()
            )
        }

        spinner.onItemSelectedListener =
            ItemSelectListener(parameterKey, 0)
    }
}
