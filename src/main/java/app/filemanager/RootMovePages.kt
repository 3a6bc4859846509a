package app.filemanager

import androidx.fragment.app.Fragment
import app.filemanager2.BaseFileManagerFragment
import app.ui4.ViewHelper

/**
 * The pages of a root move or merge that follow one another in the file manager
 * ([RootMoveActions.rootMoveActivity]): `rootMoveActivity[page] = next` shows `next` in place of
 * `page` in the page's FileManagerActivity, the way FileManagerActivity.openPage shows its pages.
 */
object RootMovePages {

    operator fun set(page: BaseFileManagerFragment, next: Fragment) {
        val activity = page.requireFileManagerActivity()
        ViewHelper.replaceFragment(activity, activity.getContentViewId(), next, 12)
    }
}
