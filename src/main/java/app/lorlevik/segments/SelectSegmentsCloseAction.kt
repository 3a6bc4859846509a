package app.lorlevik.segments

import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity

/**
 * Closes the segments map screen (TaskDispatcher case 0), as its top bar's back icon does.
 */
internal fun SelectSegmentsMapActivity.closeActivity() {
    finish()
}
