/*
 * List preference with three translation choices: a generic entry from resources and two fixed
 * service names. Items and values pair by index, so "0" stores the generic choice, "1" Google
 * Translate and "2" DeepL.
 */
package com.dradenia.android.library.androidCore.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList

import app.ui6.AnnotatedText

import java.util.HashMap

import weltatra.android.locus.R

class PrefsExpertAcoTranslateAppPackageNamePref(
    type: Int,
    label: Int,
    cKey: String,
    defVal: String,
    json: HashMap<String, Any?>?
) : PrefList(type, label, cKey, defVal, json) {


    override fun getItems() = arrayOf(
        AnnotatedText(R.string.pref_translate_app_generic),
        AnnotatedText("Google Translate"),
        AnnotatedText("DeepL"),
    )

    override fun getValues() = arrayOf("0", "1", "2")

}
