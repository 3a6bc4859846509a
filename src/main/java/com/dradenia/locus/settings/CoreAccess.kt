package com.dradenia.locus.settings

import app.file.StorageFile

/**
 * The app's core folders as the settings screens read them (the geoid-model list of
 * [AltitudeCorrectionModelPref] lists its storage).
 */
object CoreAccess {

    /**
     * The app's core.
     */
    @JvmStatic
    fun getApp(): App = App

    object App {

        /**
         * The elevation-data (SRTM) folder, where [app.geoid.GeoidHelper] resolves the chosen
         * geoid model by its file name.
         */
        @JvmStatic
        fun getStorage(): StorageFile = Prefs.getDirectoryS().directory2
    }
}
