/*
 * A list preference with three choices for how track items are marked on the map: no symbol, a dot
 * or an icon. getItems and getValues are parallel arrays, so the label at each index goes with the
 * value at the same index.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import weltatra.android.locus.R
import java.util.HashMap

class PrefMapTrackItemIcons(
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
        return arrayOf(
            AnnotatedText(R.string.no_symbol),
            AnnotatedText(R.string.dot),
            AnnotatedText(R.string.icon)
        )
    }

    override fun getValues(): Array<String> {
        // Stored values are the TrackItemIcons constants' toString() forms, in the same order as
        // the labels.
        return arrayOf(
            TrackItemIcons.NO_SYMBOL.toString(),
            TrackItemIcons.DOT.toString(),
            TrackItemIcons.ICON.toString()
        )
    }
}
