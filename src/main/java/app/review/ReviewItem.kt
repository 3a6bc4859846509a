package app.review

import androidx.compose.foundation.background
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.context.FormatUtils
import app.ui6.RatingBar
import com.dradenia.android.library.drariNoV2.domain.model.Review

/**
 * One review of the list: the reviewer's name, a row with the optional rating and the date of
 * the last update (secondary colour, 12 sp), and the comment when there is one. A [highlighted]
 * review (the one the screen was opened for) is drawn on a tinted background.
 */
@Composable
fun ReviewItem(review: Review, highlighted: Boolean) {
    val background = if (highlighted) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.surface
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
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
            Text(text = comment, modifier = Modifier.padding(top = 4.dp))
        }
    }
}
