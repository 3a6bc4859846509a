package app.ui.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.account2.UserManager2
import app.dialog.BaseDrawerActivity
import app.dispatch.ReviewDetailsNavigation
import app.ui6.AnnotatedText
import app.ui6.RatingBar
import app.ui6.ResourceImage
import components.Label
import rows.StaticButton
import weltatra.android.locus.R

/*
 * The card of the point detail on which the user reviews the place (PointDetailsUi.SubmitSection):
 * a star picked here opens the review editor with that rating already set.
 */

/**
 * The card's body: the stars to rate the place with. A picked star becomes the pending [rating]
 * that [submitReview] hands to the editor. From its callers: while [sending] holds the pending
 * rating back (the first commit's Java coroutine of this effect), the stars show it but take no new pick.
 */
@Composable
internal fun ReviewSubmitContent(rating: MutableState<Int?>, sending: MutableState<Boolean>) {
    Column {
        Label(AnnotatedText(R.string.rate_it))
        val stars = remember(sending.value) {
            if (sending.value) mutableStateOf(rating.value) else rating
        }
        RatingBar(stars)
    }
}

/**
 * The card's button: writes a review of the place [id] without a rating picked first (the editor
 * of ReviewDetailsNavigation, with no initial rating, as the reviews screen's own add button opens
 * it: DeferredFactory kind 3).
 */
@Composable
internal fun ReviewSubmitButtons(activity: BaseDrawerActivity, id: Long) {
    StaticButton(
        text = AnnotatedText(R.string.add_review),
        image = ResourceImage(R.drawable.ic_add),
        modifier = Modifier.clickable {
            UserManager2.load(activity, null, ReviewDetailsNavigation(activity, id, null, null), 2)
        }
    )
}

/**
 * Opens the review editor for the place [id] with the picked [rating] once the user is known, then
 * clears the pending rating so it opens only once; while [sending] is set the rating stays pending.
 * This is the compiled body of SubmitSection's effect (the first commit's Java coroutine class, which no built site runs).
 */
internal fun submitReview(rating: MutableState<Int?>, activity: BaseDrawerActivity, id: Long, sending: MutableState<Boolean>) {
    val picked = rating.value
    if (picked != null && !sending.value) {
        UserManager2.load(null, null, ReviewDetailsNavigation(activity, id, null, picked), 3)
        rating.value = null
    }
}
