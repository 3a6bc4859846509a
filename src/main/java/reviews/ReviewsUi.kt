package reviews

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.context.FormatUtils
import app.dialog.BaseDrawerActivity
import app.geocaching2.GeocachingUtils
import app.review.ReviewsFragment
import app.ui6.RatingBar
import com.dradenia.android.library.drariNoV2.domain.model.Review

/** The reviews of a place as the point detail shows them (PointDetailsUi.ReviewsSection). */
object ReviewsUi {

    /**
     * One review of the place [featureUid]: the reviewer, the rating and the date of the last
     * update, and the comment cut to [maxLines] lines, laid out as a row of the reviews screen
     * (app.review.ReviewItem). A [clickable] row opens the reviews screen of the place scrolled to
     * this review (from its callers: ReviewsFragment's view model reads "id" and
     * "highlighted_review_id", and OptionsSectionLambda opens the screen the same way).
     */
    @Composable
    fun ReviewRow(activity: BaseDrawerActivity, featureUid: Long, review: Review, clickable: Boolean, maxLines: Int) {
        val modifier = if (clickable) {
            Modifier.clickable { openReviews(activity, featureUid, review.id) }
        } else {
            Modifier
        }
        Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(text = review.userName, style = MaterialTheme.typography.titleSmall)
            Row(verticalAlignment = Alignment.CenterVertically) {
                val rating = review.rating
                if (rating != null) {
                    RatingBar(remember(rating) { mutableStateOf<Int?>(rating) }, Modifier.height(16.dp))
                    Spacer(modifier = Modifier.width(8.dp))
                }
                Text(
                    text = FormatUtils.formatDate(review.lastUpdated),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                )
            }
            val comment = review.comment
            if (!comment.isNullOrEmpty()) {
                Text(
                    text = comment,
                    modifier = Modifier.padding(top = 4.dp),
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }

    /** The reviews screen of the place [featureUid], with the review [reviewId] highlighted. */
    private fun openReviews(activity: BaseDrawerActivity, featureUid: Long, reviewId: String) {
        val fragment = ReviewsFragment()
        fragment.arguments = Bundle().apply {
            putLong("id", featureUid)
            putString("highlighted_review_id", reviewId)
        }
        GeocachingUtils.showDialogForClass(fragment, activity)
    }
}
