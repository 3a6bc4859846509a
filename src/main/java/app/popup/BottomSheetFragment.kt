package app.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.BaseBottomSheetFragment
import handlers.ActionHandler
import app.listing.ListBuilder
import app.locus.intents.IntentApiHelper
import weltatra.android.locus.R

/**
 * Bottom sheet based on given parameters.
 */
class BottomSheetFragment : BaseBottomSheetFragment() {

    /**
     * Must be assigned before the content view is created; while it is null the sheet shows empty
     * content.
     */
    var adapter: PopupMenuHelper? = null

    override fun getState() = null

    override fun createContentView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): View? {
        // check adapter
        if (adapter == null) {
            // With no adapter there is nothing to list, so empty content is set and a blank
            // placeholder view is returned instead of null.
            setupEmptyContent()
            return View(inflater.context)
        }

        // create content
        val view = inflater.inflate(R.layout.popup_menu_bottom_sheet, null)!!

        // hide title view
        IntentApiHelper.hideViewWithCallback(view.findViewById<View>(R.id.liv_title)!!, null)

        // create list builder
        val builder = ListBuilder(requireContext(), ActionHandler(target = this, kind = 1))

        // configure view
        builder.configure(view.findViewById<RecyclerView>(R.id.recycler_view_items))
        return view
    }

    /**
     * Nothing to list: the sheet closes itself as soon as it can, its content stays blank.
     */
    private fun setupEmptyContent() {
        dismissAllowingStateLoss()
    }
}
