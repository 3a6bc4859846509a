/*
 * Listens to the share dialog's rating bar and stores each new rating as a whole number in the
 * view model's tag set, logging the change at debug level.
 */
package app.services

import android.widget.RatingBar
import search2.TagSet
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

internal class ServiceRatingListener(private val dialog: ShareDialogFragment) :
    RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar?, value: Float, fromUser: Boolean) {
        val model = dialog.viewModel
        // toInt truncates, so a rating of 4.5 becomes 4.
        val target = (value).toInt()
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.customLogger ?: LoggerDefault)
                .logD(Logger.getTag(category, null), "addRating($target)", null)
        }

        // Replaces only the rating number and keeps the tags already chosen.
        model.tagSet = TagSet(target, model.tagSet.tags)
    }
}
