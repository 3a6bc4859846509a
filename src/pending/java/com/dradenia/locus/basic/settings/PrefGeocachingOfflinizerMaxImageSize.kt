/*
 * A string-valued setting whose text editor is set up for integer entry with a lower bound of one.
 */
package com.dradenia.locus.basic.settings

import input.SpecialInputType
import com.dradenia.android.library.androidCore.settings.custom.EditTextPreference
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.google.android.gms.internal.firebase_auth_api.v8_2

class PrefGeocachingOfflinizerMaxImageSize
	: PrefString {
	
	// Forwards every argument unchanged and in the same order to the PrefString constructor; the
	// class adds no state of its own.
	constructor(
		id: Int,
		titleId: Int,
		key: String,
		summary: String,
		values: HashMap<*, *>,
		type: v8_2,
		order: Int
	) : super(
		id,
		titleId,
		key,
		summary,
		values,
		type,
		order
	)
	
	// accept only integer values of at least 1
	override fun configure(editTextPref: EditTextPreference) {
		editTextPref.setSpecialInput(SpecialInputType.INTEGER)
		// The minimum is passed as a Double even though the input type is integer.
		editTextPref.setMinValue(1.0)
	}
}
