package com.dradenia.locus.settings

import java.io.File

/**
 * Entry to the app's settings by topic. Its groups read the stored preferences of [Prefs].
 */
class SettingsManager private constructor() {

    private val directories = Directories()

    /** The folders that the settings name. */
    fun getDirectories(): Directories = directories

    /** The folders that the settings name. */
    class Directories internal constructor() {

        /**
         * The folder for the geocaches' own files (the "geocaching" folder setting); each cache
         * gets a sub-folder in it. Falls back to the setting's default folder while the chosen one
         * has no file path.
         */
        fun getGeocachingCacheDir(): File {
            val pref = Prefs.getDirectoryU()
            val path = pref.getDirectory().getPath2()
            return if (path != null) File(path) else pref.getDefaultDirectory()
        }
    }

    companion object {

        private val instance = SettingsManager()

        @JvmStatic
        fun getInstance(): SettingsManager = instance
    }
}
