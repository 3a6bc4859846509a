package com.dradenia.locus.settings

import com.dradenia.locus.settings.values.PrefSetDirectory

/**
 * The custom storages that move together with the root directory: the vector maps folder (main)
 * and the SRTM folder (secondary).
 */
object SettingsDirs {

    /** Vector maps folder ("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR"). */
    @JvmStatic
    fun mainStorage(): PrefSetDirectory = Prefs.getDirectoryY()

    /** SRTM data folder ("KEY_S_DEFAULT_FOLDER_SRTM"). */
    @JvmStatic
    fun secondaryStorage(): PrefSetDirectory = Prefs.getDirectoryS()
}
