package common

import app.context.AppContextHolder
import app.maps.wfs.WfsProviderManager
import storage.SkinsDirectory
import java.io.File

/**
 * Shared helpers of the app's working directories.
 */
object CommonUtils {

    /**
     * The skins' unpack directory ([SkinsDirectory]) in the app's cache directory, created when it
     * is missing.
     */
    @JvmStatic
    fun getDirectory(directory: SkinsDirectory): File {
        val dir = File(AppContextHolder.context.cacheDir, directory.NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** The shared WFS map manager ([WfsProviderManager.getInstance]). */
    @JvmStatic
    fun getShared(): WfsProviderManager = WfsProviderManager.getInstance()
}
