package app.quickmenu

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import app.actionlist.MainMenuAction
import app.actions5.ActionSource
import app.actions7.ActionItem
import app.actions7.ActionListener
import app.actions7.ActionRegistry
import app.actions7.ActionRegistry2
import app.binary.ByteArrayWriter
import app.dispatch20.PathUtils
import app.files2.FileUtils
import app.locus.util2.LocusUtils
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import app.activity2.ListItem
import app.context.AppContextHolder
import app.dialog.BaseDrawerActivity
import app.dialog.BaseViewModelFragment
import app.store.items.AbstractPurchaseItem
import app.ui6.ContentHolder
import quickaction.QuickActionItem

// What FloatingMenuFragment reads from the floating menu's state and actions, under the names
// it uses.

/** A run of menu slots; a header row of the stored list starts a new group. */
internal class QuickActionGroup(val items: List<QuickActionItem>)

/**
 * Id of a group header in the menu's stored list (ActionListFactory's navigation header), one
 * above Long.MIN_VALUE.
 */
private const val HEADER_ID = -9223372036854775807L

/**
 * The groups of QuickActionViewModel's menu state, a flat list of ListItem: the slots up to the
 * first header form the first group, each header starts the next one and is not a slot itself.
 * Null when the state holds no list, and then FloatingMenuFragment shows nothing.
 */
internal val Any?.groups: List<QuickActionGroup>?
    get() {
        val rows = this as? List<*> ?: return null
        val groups = ArrayList<QuickActionGroup>()
        var current = ArrayList<QuickActionItem>()
        for (row in rows) {
            val item = row as? ListItem ?: continue
            if (item.time == HEADER_ID) {
                if (current.isNotEmpty()) {
                    groups.add(QuickActionGroup(current))
                }
                current = ArrayList()
            } else {
                current.add(QuickActionItem(item.time, item.text ?: ""))
            }
        }
        if (current.isNotEmpty()) {
            groups.add(QuickActionGroup(current))
        }
        return groups
    }

/** The action's icon, or the question-mark stand-in: ActionItem.buildIcon2 under this name. */
internal fun ActionItem.getIconOrDefault(): ContentHolder = buildIcon2()

/** The title as menus show it: decorated by the action's purchase item (getLabel, decorate). */
internal fun AbstractPurchaseItem.format(title: String): CharSequence = decorate(title)

/** Closes the floating menu (the fragment's own close). */
internal fun BaseViewModelFragment<*>.hideSheet() = requestClose()

/**
 * Runs an action picked in the floating menu on the activity behind [context], as the menu's
 * buttons do (ActionSource.UNTRACKABLE, no invoking view).
 */
internal fun ActionRegistry2.onActionInvoked(context: Context, action: ActionItem, bundle: Bundle?) {
    var current: Context? = context
    while (current != null && current !is BaseDrawerActivity) {
        current = (current as? ContextWrapper)?.baseContext
    }
    val activity = current as? BaseDrawerActivity
        ?: throw IllegalStateException("no activity behind $context")
    action.dispatchClick(activity, null, ActionSource.UNTRACKABLE, bundle)
}

/**
 * Long press on a slot of the menu: offers the function chooser for it (the one the functions
 * panel uses), marking the actions that the slot's group already shows. The picked action
 * replaces the slot, and the slots are stored in configPath. Built-in slots (negative ids: the
 * fixed and the navigation ones) are not reassigned, and nothing is offered without a current
 * activity. [items] is the slot's group; only the first group holds slots to reassign, and its
 * positions are those of the menu list.
 */
internal fun QuickActionViewModel.onItemLongClick(items: List<QuickActionItem>, item: QuickActionItem) {
    if (item.id < 0L) {
        return
    }
    val activity = AppContextHolder.currentActivity ?: return
    val position = items.indexOf(item)
    if (position < 0) {
        return
    }
    ActionRegistry.g(activity, MainMenuAction.MODIFY_FUNCTIONS_PANEL, object : ActionListener {
        override fun matchesId(id: Long): Boolean = items.any { it.id == id }

        override fun onItemSelected(actionItem: ActionItem) {
            replaceSlot(position, actionItem.actionId)
        }
    })
}

/**
 * Puts the action into the slot at [position] of the menu list and writes the stored slots: the
 * eight ids at indices 0-3 and 5-8, as big-endian longs, the way ActionListFactory variant 0 reads
 * them back.
 */
private fun QuickActionViewModel.replaceSlot(position: Int, actionId: Long) {
    @Suppress("UNCHECKED_CAST")
    val flow = menuItemsState.value as MutableStateFlow<List<ListItem>>
    val list = ArrayList(flow.value)
    if (position >= list.size) {
        return
    }
    list[position] = ListItem(actionId, "")
    flow.value = list
    val writer = ByteArrayWriter()
    for (i in 0 until 8) {
        val index = if (i < 4) i else i + 1
        writer.writeLong(if (index < list.size) list[index].time else -1L)
    }
    FileUtils.saveBytes3(writer.toByteArray(), File(PathUtils.join(LocusUtils.rootPath, configPath)), false)
}
