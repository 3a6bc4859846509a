package app.dirs

import app.locus.util2.LocusUtils

/**
 * The app's own directories.
 */
object APP {

    /**
     * Path of the app's root directory, as LocusUtils resolves it (and re-resolves it when the
     * cached one no longer exists); "" while no root directory can be found.
     */
    @JvmStatic
    val rootPath: String
        get() = LocusUtils.getRootDirectoryPath() ?: ""
}
