/*
 * Collects folder-related preferences in one place. The copy/move target folder is kept as an id
 * through PaidStorage.sec and turned back into a Folder through the repository. The other settings
 * are Pref objects created lazily on first use. The alias properties actionLevel, listStyle,
 * pointsRefreshNeeded and tracksRefreshNeeded return the Lazy holders themselves.
 * LOGGING_LOG_LEVEL, VIEW_LIST_STYLE and lazyPref force their holder and return the Pref.
 */
package app.browse

import app.locus.background.PaidStorage
import app.util.AppUtils
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.dbData.domain.model.UiListStyle
import com.dradenia.android.library.dbData.domain.model.Folder

/**
 * Cached preferences used in folder query.
 */
object FolderPrefs {

    // parent folder for copy/move
    @JvmStatic
    fun getCopyMoveFolder(): Folder {
        val repo = AppUtils.repo
        // Reads the stored folder id, with -1 as the default when nothing has been saved yet.
        val folderId = PaidStorage.sec.getPref(
            -1L,
            "KEY_L_MY_LIBRARY_BASE_COPY_MOVE_FOLDER")
        // When getFolder yields null for the stored id, the root base folder is returned, so
        // callers always receive a Folder.
        return repo.getFolder(folderId)
            ?: repo.getFolderRootBase()
    }

    @JvmStatic
    fun setCopyMoveFolder(folder: Folder) {
        // Stores only the folder id; getCopyMoveFolder resolves it again on each call.
        PaidStorage.sec.putPref(
            folder.id,
            "KEY_L_MY_LIBRARY_BASE_COPY_MOVE_FOLDER")
    }

    // lazily created values
    val LAZY_FIELD_1 = lazy { PrefString("KEY_S_MY_LIBRARY_ACTION_LEVEL", ActionLevel.BASIC.name) }

    /**
     * Being a getter with no backing field, this is evaluated only when read, so it may refer to
     * LAZY_FIELD_3, which is declared below; reading it forces creation of the view mode
     * PrefInteger, whose default is 1.
     */
    @JvmStatic
    val lazyPref: PrefInteger get() = LAZY_FIELD_3.value as PrefInteger

    val LAZY_FIELD_2 = lazy { PrefString("KEY_S_MY_LIBRARY_LIST_STYLE", UiListStyle.FULL.name) }

    val LAZY_FIELD_3 = lazy { PrefInteger("KEY_I_MY_LIBRARY_VIEW_MODE", 1) }

    val LAZY_FIELD_4 = lazy { PrefBoolean("KEY_B_MY_LIBRARY_POINTS_REFRESH_NEEDED", false) }

    val LAZY_FIELD_5 = lazy { PrefBoolean("KEY_B_MY_LIBRARY_TRACKS_REFRESH_NEEDED", false) }

    // under the names their users read
    val actionLevel get() = LAZY_FIELD_1
    /**
     * Like actionLevel, these return the Lazy wrapper, so callers still need .value to reach the
     * preference.
     */
    val listStyle get() = LAZY_FIELD_2
    val pointsRefreshNeeded get() = LAZY_FIELD_4
    val tracksRefreshNeeded get() = LAZY_FIELD_5
    /**
     * Forces LAZY_FIELD_1, the action level PrefString, and returns it under this name.
     */
    val LOGGING_LOG_LEVEL: PrefString get() = LAZY_FIELD_1.value
    val VIEW_LIST_STYLE: PrefString get() = LAZY_FIELD_2.value
}
