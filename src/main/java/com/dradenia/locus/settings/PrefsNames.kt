package com.dradenia.locus.settings

import com.dradenia.locus.settings.values.PrefUserParams

/**
 * Settings of [Prefs] under the short names that some of their readers use
 * (`com.dradenia.locus.settings.f_2.W1`).
 */
object f_2 {

    /** The user's body parameters ([Prefs.userParams]). */
    @JvmStatic
    val W1: PrefUserParams
        get() = Prefs.userParams
}
