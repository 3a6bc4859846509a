/*
 * Backs a list setting for how many logs to download, built from a string key and "10", which is
 * one of the offered values. getValues and getItems return arrays in the same order, so index i
 * pairs a stored number with its label, and each label fills one string template with that number.
 */
package com.dradenia.android.library.geocaching.view.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList

import weltatra.android.locus.R

import app.ui6.AnnotatedText

internal class PrefsGcaNumDownloadLogs
	: PrefList(
	R.string.pref_gc_num_download_logs,
	R.string.pref_gc_num_download_logs_desc,
	"KEY_S_GC_NUM_DOWNLOAD_LOGS_V2",
	"10",
	null
) {

	// These four limits feed both arrays, so changing one here keeps each value and its label in
	// step.
	private val limitFive = 5
	private val limitTen = 10
	private val limitTwenty = 20
	private val limitThirty = 30

	override fun getValues(): Array<String>
		= arrayOf(
			limitFive.toString(),
			limitTen.toString(),
			limitTwenty.toString(),
			limitThirty.toString()
		)
	override fun getItems(): Array<AnnotatedText>
		= arrayOf(
			AnnotatedText(R.string.pref_gc_limit_stored_logs_to_X, arrayOf(AnnotatedText(limitFive.toString()))),
			AnnotatedText(R.string.pref_gc_limit_stored_logs_to_X, arrayOf(AnnotatedText(limitTen.toString()))),
			AnnotatedText(R.string.pref_gc_limit_stored_logs_to_X, arrayOf(AnnotatedText(limitTwenty.toString()))),
			AnnotatedText(R.string.pref_gc_limit_stored_logs_to_X, arrayOf(AnnotatedText(limitThirty.toString())))
		)

}
