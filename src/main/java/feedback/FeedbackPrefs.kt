/*
 * Declares the stored preferences for feedback-request bookkeeping: an event array in
 * PaidStorage.prim, an added flag that defaults to false and a minimum-starts count that defaults
 * to 0.
 */
package feedback

import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefInteger

internal object FeedbackPrefs {
    /**
     * Every key below starts with this prefix, so changing it leaves values stored under the old
     * keys unread.
     */
    private const val PREFIX: String = "KEY_"

    val feedbackEvents = LocusUtils.getArray(
        PaidStorage.prim, "${PREFIX}LL_FEEDBACK_REQUEST_LM4_202107_EVENTS")

    val feedbackAdded: PrefBoolean = PrefBoolean(
        cKey = "${PREFIX}B_FEEDBACK_REQUEST_LM4_202107_ADDED",
        defVal = false)

    val feedbackMinStarts: PrefInteger = PrefInteger(
        key = "${PREFIX}I_FEEDBACK_REQUEST_LM4_202107_MIN_STARTS",
        defaultValue = 0)
}
