package app.prefs

import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R
import java.util.HashMap

/**
 * What a long click on the route planner's "+" button does (PREF_S_RP_PLUS_LONG_CLICK, the route
 * planner's PREF_PLUS_BUTTON_LONG_CLICK): "1" opens the search, "2" adds a point at the map centre,
 * as the planner's long-click handler reads the value.
 */
class PlusButtonLongClickPref(
    title: Int,
    summary: Int,
    key: String,
    defaultValue: String,
    extras: HashMap<String, *>?
) : PrefList(title, summary, key, defaultValue, extras) {

    override fun getValues(): Array<String> = arrayOf("1", "2")

    override fun getItems(): Array<AnnotatedText> = arrayOf(
        AnnotatedText(R.string.search),
        AnnotatedText(R.string.hint_btn_add_map_center)
    )
}
