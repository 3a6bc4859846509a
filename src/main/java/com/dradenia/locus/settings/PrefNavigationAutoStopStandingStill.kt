/*
 * A list preference for the auto-stop-when-standing-still setting. It offers disabled or 15, 30,
 * 45 or 60 minutes.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import java.util.HashMap

class PrefNavigationAutoStopStandingStill(
    titleId: Int,
    imageResId: Int,
    key: String,
    defValue: String,
    params: HashMap<String, Any>? = null
) : PrefList(
    titleId,
    imageResId,
    key,
    defValue,
    extras = params
) {

    override fun getItems(): Array<AnnotatedText> {
        // Each minute label fills format_time_minutes with the number, so the label at index i
        // shows the same minutes as the value at index i.
        return arrayOf(
            AnnotatedText(R.string.disabled),
            AnnotatedText(R.string.format_time_minutes, AnnotatedText("15")),
            AnnotatedText(R.string.format_time_minutes, AnnotatedText("30")),
            AnnotatedText(R.string.format_time_minutes, AnnotatedText("45")),
            AnnotatedText(R.string.format_time_minutes, AnnotatedText("60"))
        )
    }

    override fun getValues(): Array<String> {
        // "0" pairs with the disabled label. The other values are the minute counts themselves,
        // e.g. "30" for the 30-minute entry.
        return arrayOf(
            "0",
            "15",
            "30",
            "45",
            "60"
        )
    }
}
