package app.browse

import app.locus.background.PaidStorage
import app.util.AppUtils
import app.values.LazyValue
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.dbData.domain.model.Folder

/**
 * Cached preferences used in folder query.
 */
object FolderPrefs {

    // parent folder for copy/move
    @JvmStatic
    fun getCopyMoveFolder(): Folder {
        val repo = AppUtils.repo
        // -1L is returned when the key has never been written.
        val folderId = PaidStorage.sec.getPref(
            -1L,
            "KEY_L_MY_LIBRARY_BASE_COPY_MOVE_FOLDER")
        // Falls back to the root folder when the stored id matches no folder, such as the -1L
        // default.
        return repo.getFolder(folderId)
            ?: repo.getFolderRootBase()
    }

    @JvmStatic
    fun setCopyMoveFolder(folder: Folder) {
        PaidStorage.sec.putPref(
            folder.id,
            "KEY_L_MY_LIBRARY_BASE_COPY_MOVE_FOLDER")
    }

    // lazily created values
    val LAZY_FIELD_1 = lazy(LazyValue(7))

    /**
     * A getter, so LAZY_FIELD_3 is read only on access, not during object init; the cast throws if
     * its value is not a PrefInteger.
     */
    @JvmStatic
    val lazyPref: PrefInteger get() = LAZY_FIELD_3.value as PrefInteger

    val LAZY_FIELD_2 = lazy(LazyValue(8))

    val LAZY_FIELD_3 = lazy(LazyValue(9))

    val LAZY_FIELD_4 = lazy(LazyValue(10))

    val LAZY_FIELD_5 = lazy(LazyValue(11))
}
