/*
 * Subclass of EditTextPreference that adds no members of its own.
 */
package com.dradenia.android.library.androidCore.settings.custom

class EditPreferenceViewModelPreference protected constructor() : EditTextPreference(null!!)
