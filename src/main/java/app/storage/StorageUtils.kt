package app.storage

import app.context.AppContextHolder
import java.io.File

/**
 * The app's storage folders as the backup items need them.
 */
object StorageUtils {

    /**
     * The app's data root: the folder that holds data/database/ (the databases and their
     * visibility side files), the same folder that the backup's title and the databases' paths
     * start from ([app.runtime.AppBase.getSecondaryDirectory]). Null while no root folder is set.
     */
    @JvmStatic
    fun getDataDir(): File? = AppContextHolder.app.getSecondaryDirectory()
}
