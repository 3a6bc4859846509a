package app.otherpois

import androidx.compose.runtime.Composable
import app.action4.Action2
import app.listing.ItemSubtitle
import app.sections.ActionSection
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * The map content row of the other points (the DrariNo points action): a switchable action row
 * whose [Summary] tells whether the points are shown.
 */
class OtherPoisSection(action: Action2) : ActionSection(action) {

    @Composable
    fun Summary() {
        ItemSubtitle(AnnotatedText(if (action.isEnabled) R.string.enabled else R.string.disabled))
    }
}
