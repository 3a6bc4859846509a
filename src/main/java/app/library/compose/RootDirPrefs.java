package app.library.compose;

import com.dradenia.android.library.androidCore.settings.values.PrefString;

/**
 * The root directory check's stored value, apart from its page (StorageRootPage) so that the
 * places that move or set the root (RootMoveActions, GetLocationTask) reach it without the page's
 * Compose screens.
 */
public final class RootDirPrefs {

    private RootDirPrefs() {
    }

    /**
     * Last root directory accepted by shouldDisplay, stored as an absolute path. It is only
     * overwritten when a new root is accepted, so a rejected change is detected again on the next
     * check.
     */
    public static final PrefString previousRootDirTest = new PrefString("KEY_PREVIOUS_ROOT_DIR_TEST", "");
}
