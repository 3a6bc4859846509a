/*
 * Declares an empty EditTextPreference subclass that can only be built through its protected
 * constructor.
 */
package com.dradenia.android.library.core.settings.custom

class EditPreferenceViewModelPreferences protected constructor() : EditTextPreference(null!!) {
}
