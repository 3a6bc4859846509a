package app.ui6

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * A rating of 1 to [maxRating] stars: the stars up to [rating]'s value are filled (none while it
 * holds null, no rating yet); a tap on a star sets the rating to that star.
 */
@Composable
fun RatingBar(rating: MutableState<Int?>, modifier: Modifier = Modifier, maxRating: Int = 5) {
    val current = rating.value ?: 0
    Row(modifier) {
        for (star in 1..maxRating) {
            IconButton(onClick = { rating.value = star }) {
                Icon(
                    if (star <= current) Icons.Filled.Star else Icons.Outlined.StarOutline,
                    contentDescription = star.toString(),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
