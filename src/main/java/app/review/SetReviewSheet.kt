package app.review

import android.os.Bundle
import app.dispatch.AddEditReviewFragment

/**
 * The sheet on which the user writes his review of a record.
 */
object SetReviewSheet {

    /**
     * The add-review screen for the record [recordId]; no review is handed in, so it opens to add
     * a new one.
     */
    @JvmStatic
    fun newInstance(recordId: Long): AddEditReviewFragment {
        val fragment = AddEditReviewFragment()
        fragment.arguments = Bundle().apply {
            putLong("id", recordId)
        }
        return fragment
    }
}
