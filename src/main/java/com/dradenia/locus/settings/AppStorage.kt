package com.dradenia.locus.settings

import app.file.StorageFile
import app.locus.util2.LocusUtils
import java.io.File

/**
 * The fixed directories of the application storage, below the root directory. What
 * Prefs.getStorage() hands to its callers (OnBoardMapCalibrator, ServerRequests).
 */
object AppStorage {

    /**
     * The "data/" directory of the root (rootPath + "data/"), which LocusUtils creates with the
     * other basic directories once the root is set.
     */
    @JvmStatic
    fun getDataDir(): StorageFile = StorageFile(File(LocusUtils.rootPath + "data/"))
}
