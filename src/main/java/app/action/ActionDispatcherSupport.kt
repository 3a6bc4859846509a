package app.action

import addmaps.DisplayModeMenuBase
import androidx.work.WorkInfo
import app.nortarex.BaseExpandableListFragment

/**
 * Names that [ActionDispatcher]'s cases use for members that stand under other names.
 */

/** The tags of a work request ("photo_path:<path>" and the like), as case 14 matches them. */
internal val WorkInfo.keys: Set<String>
    get() = tags

/**
 * The list that a display-mode menu sorts (case 24): the menu fragment's own expandable list.
 */
internal val DisplayModeMenuBase.contentView: BaseExpandableListFragment
    get() = this

/**
 * Re-prepares every row of the list in place and notifies its adapter (case 24, after a display
 * mode was picked; a changed mode has already reloaded the list through setDisplayMode).
 */
internal fun BaseExpandableListFragment.refresh() = refresh(false, null)

/**
 * The dashboard variable registered under [id] (case 5), the same look-up DashboardBinder's
 * bindVariable makes.
 */
internal fun variables.VariableDefs.findVariable(id: Int): app.dashboard3.VariableDef? = findById(id)

/** The icon of a dashboard variable (case 5). */
internal val app.dashboard3.VariableDef.info: app.ui6.ResourceImage
    get() = handler

/** The drawable resource of an icon (case 5). */
internal val app.ui6.ResourceImage.iconRes: Int
    get() = resId
