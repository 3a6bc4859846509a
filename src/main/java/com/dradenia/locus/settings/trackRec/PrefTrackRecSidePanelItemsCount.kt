/*
 * A list preference for how many items the side panel of track recording shows, offering even
 * counts from 4 to 16.
 */
package com.dradenia.locus.settings.trackRec

import com.dradenia.android.library.androidCore.settings.values.PrefList
import java.util.HashMap
import app.ui6.AnnotatedText

/**
 * Preference for setting number of items in the side panel of track recording.
 */
class PrefTrackRecSidePanelItemsCount(
    titleStrId: Int,
    descStrId: Int,
    key: String,
    defaultValue: String,
    items: HashMap<String, Int>?
) : PrefList(
    titleStrId,
    descStrId,
    key,
    defaultValue,
    items
) {
    /**
     * The labels are literal text, the same seven strings as getValues and in the same order.
     */
    override fun getItems() = arrayOf(
        AnnotatedText("4"),
        AnnotatedText("6"),
        AnnotatedText("8"),
        AnnotatedText("10"),
        AnnotatedText("12"),
        AnnotatedText("14"),
        AnnotatedText("16")
    )

    /**
     * Values are stored as strings, so "10" stands for ten items.
     */
    override fun getValues() = arrayOf("4", "6", "8", "10", "12", "14", "16")
}
