/*
 * Builds a dialog listing two notification choices, a distance-based one and a time-based one, and
 * backs its recycler view with a CaseDispatcher that receives the items and this fragment. The
 * host activity is captured in onAttach, which runs before the dialog is created, and it must be
 * an ElbeDorActivity. The dialog itself comes from DialogBuilder with expanded content.
 */
package app.elbedor.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.callbacks3.CaseDispatcher
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.ui4.AnalyticsParams
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import weltatra.android.locus.R

class ElbeDorIntervalDialog : BaseDialogFragment2() {

    // parent activity
    @JvmField
    var activity: ElbeDorActivity? = null

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {

        // create all input items
        val items = ArrayList<ListItemParams>()
        // Each row is given its own id from the companion, 1 for distance and 2 for time, along
        // with a title, a description and an icon passed through extra.
        items.add(ListItemParams(TYPE_ITEM).apply {
            title = R.string.audio_coach_distance_notify
            subtitle = R.string.audio_coach_distance_notify_desc
            extra = R.drawable.ic_distance
        })
        items.add(ListItemParams(TYPE_ITEM_1).apply {
            title = R.string.audio_coach_time_notify
            subtitle = R.string.audio_coach_time_notify_desc
            extra = R.drawable.ic_symbol_time
        })
        val rv = ListBuilder(requireContext(), CaseDispatcher(items, this, 5)).createRecyclerView(
        )

        // create builder
        val builder = DialogBuilder(requireContext(), true)
        builder.setTitle(R.string.audio_coach_set_interval, null)
        builder.contentView = rv
        builder.expandContent = true
        // The builder's own size value is passed back into create.
        return builder.create(builder.size)
    }

    companion object {
        /**
         * Keep these two ids different, since each one marks a different row of the list.
         */
        private const val TYPE_ITEM = 1L
        private const val TYPE_ITEM_1 = 2L
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Add new training", "AddNewTrainingFragment", null, null)
    }

    /**
     * Only an ElbeDorActivity host is accepted; attaching to any other context rethrows
     * ClassCastException with a descriptive message.
     */
    override fun onAttach(context: Context) {
        // The super call comes first, and only then is the context cast and stored as the host.
        super.onAttach(context)
        try {
            activity = context as ElbeDorActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement NoticeDialogListener")
        }
    }
}
