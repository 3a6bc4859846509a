package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import app.net2.HtmlUtils
import app.context.FormatUtils
import java.util.HashMap

/**
 * Default preference for area units (square meter, kilometers, etc.).
 * @param titleId resource ID for title
 * @param imageResId resource ID for icon
 * @param key global unique key
 * @param defValue default value
 */
class PrefUnitsArea(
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

    /**
     * Get possible values.
     * @return list of values
     */
    override fun getItems(): Array<AnnotatedText> {
        // Labels go through HTML so entities render, for example "m&sup2;" becomes "m²". Plain
        // labels such as "ha" pass through unchanged.
        return arrayOf(
            AnnotatedText(HtmlUtils.fromHtml("m&sup2;").toString()),
            AnnotatedText(HtmlUtils.fromHtml("ha").toString()),
            AnnotatedText(HtmlUtils.fromHtml("km&sup2;").toString()),
            AnnotatedText(HtmlUtils.fromHtml("ft&sup2;").toString()),
            AnnotatedText(HtmlUtils.fromHtml("yd&sup2;").toString()),
            AnnotatedText(HtmlUtils.fromHtml("acre").toString()),
            AnnotatedText(HtmlUtils.fromHtml("mi&sup2;").toString()),
            AnnotatedText(HtmlUtils.fromHtml("nmi&sup2;").toString())
        )
    }

    /**
     * Get possible keys.
     * @return list of keys
     */
    override fun getValues(): Array<String> {
        // Index-aligned with getItems: 0 m², 1 ha, 2 km², 3 ft², 4 yd², 5 acre, 6 mi², 7 nmi².
        return arrayOf(
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7"
        )
    }

    override fun onShow() {
        // The stored index is applied to the area formatter as an int unitsType.
        FormatUtils.areaUnits.scale = getInt()
    }
}
