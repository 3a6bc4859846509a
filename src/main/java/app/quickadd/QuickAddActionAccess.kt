package app.quickadd

import app.dispatch3.PrefDialogFragment
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import com.dradenia.locus.settings.dialogs.PrefOrientationLock

/*
 * Members of other classes under the names that ActionClickListener's cases read them by.
 */

/** The folder chooser of the point editor; case 0 runs on its radio buttons, after the view is built. */
internal val QuickAddPointFragment.EditPointFragment.folChooser: DbFolderChooserView
    get() = folderChooser!!

/** The screen-lock mode of the preference (0 follows the system settings). */
internal var PrefOrientationLock.lockOrientation: Int
    get() = orientationLock
    set(value) {
        orientationLock = value
    }

/** Enables the mode buttons as the stored lock requires. */
internal fun PrefOrientationLock.OrientationLockFragment.updateRgModeState() = updateViewsEnabled()

/** Set when the dialog changed its preference, so that the preference is stored. */
internal var PrefDialogFragment<*>.preferenceChanged: Boolean
    get() = shouldSave
    set(value) {
        shouldSave = value
    }
