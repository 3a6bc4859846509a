/*
 * List preference offering two to five rows for the main menu, with the stored value being the row
 * count as a string.
 */
package com.dradenia.locus.basic.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui6.AnnotatedText
import java.util.HashMap

/**
 * Setting for number of rows in main menu
 */
class MainMenuNumOfRowsPref(
        key: Int,
        nameRes: Int,
        defaultValue: String,
        dependency: String,
        values: HashMap<String, *>?
) : PrefList(key, nameRes, defaultValue, dependency, values) {

    /**
     * The labels are literal digits, identical to the stored values.
     */
    override fun getItems(): Array<AnnotatedText> =
            arrayOf(
                    AnnotatedText("2"),
                    AnnotatedText("3"),
                    AnnotatedText("4"),
                    AnnotatedText("5")
            )

    /**
     * Stored as strings; choosing four rows saves "4".
     */
    override fun getValues(): Array<String> =
            arrayOf("2", "3", "4", "5")
}
