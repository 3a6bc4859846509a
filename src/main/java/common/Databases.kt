package common

import app.db.FolderRepository
import app.util.AppUtils

/** The app's shared data stores. */
object Databases {

    /** The folder repository that the whole app shares ([AppUtils.repo]). */
    @JvmStatic
    fun get(): FolderRepository = AppUtils.repo
}
