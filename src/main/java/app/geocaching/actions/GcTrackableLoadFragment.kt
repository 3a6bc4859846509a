/*
 * Form for entering a trackable code: the code field's text is preselected and may be prefilled,
 * the load button hands the EditText to DispatchLambda with index 10, and cancel goes to
 * CallbackDispatcher with index 4.
 */
package app.geocaching.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.actions7.DispatchLambda
import app.store.items.ItemRegistry
import app.ui4.AnalyticsParams
import app.ui4.SelectionMode
import app.ui.actions.CallbackDispatcher
import app.ui4.ViewUtils
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import weltatra.android.locus.R

class GcTrackableLoadFragment : GcToolsBaseFragment() {

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("GC trackable load", "GcTrackableLoadFragment", null, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView =
            inflater.inflate(R.layout.gc_load_trackable_fragment, container, false)
        // The !! throws NullPointerException if the layout has no edit_text_code view.
        val editTextCode = contentView.findViewById<EditText>(R.id.edit_text_code)!!

        ViewUtils.selectText(editTextCode, SelectionMode.PRESELECT)
        val pref = ItemRegistry.getPromoItem()
        // prefill a sample code while the item is not active
        if (!pref.isActive()) {
            editTextCode.setText("305934")
        }

        val paint = contentView.findViewById<PanelButtons>(R.id.panel_buttons)!!
        // Each click creates a new dispatcher and casts its result to Boolean, so any other return
        // type makes the click throw ClassCastException.
        paint.setButton(
            -1,
            R.string.load,
            { DispatchLambda(10, editTextCode, this).invoke(it) as Boolean }
        )
        paint.setButton(
            -2,
            R.string.cancel,
            { CallbackDispatcher(this, 4).invoke(it) as Boolean }
        )
        return contentView
    }
}
