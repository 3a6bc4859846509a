/*
 * Rebuilds an Android action-mode menu from TextContextMenuData fetched from itemsProvider. Plain
 * items become menu entries with click listeners. Classification items become text-assist entries,
 * only on API 28 and above. Separators start a new menu group. Entry order follows itemId, which
 * advances once per added entry.
 */
package app.textmenu2

import android.os.Build
import android.view.Menu
import android.view.View
import app.textmenu.TextClassificationHelper as ClassificationHelper
import app.click.MenuItemClickListener
import app.dispatch12.RemoteActionClickListener
import app.textmenu.TextClassificationHelper as TimeHasher
import app.textmenu.TextContextMenuKeys
import app.textmenu.TextContextMenuClassificationItem
import app.textmenu.TextContextMenuData
import app.textmenu.TextContextMenuSeparator as TextContextMenuDivider
import app.textmenu.TextContextMenuItem

class TextSelectionMenuPopulator(
    @JvmField val model: TextSelectionModel,
    val itemsProvider: MenuResultSupplier,
    @JvmField val positionProvider: MenuResultSupplier,
    val view: View
) {

    fun populateMenu(menu: Menu): Boolean {
        // When no data is available it returns false before menu.clear(), so the existing menu
        // stays as it was.
        val data = itemsProvider() as TextContextMenuData? ?: return false
        menu.clear()
        val components = data.components
        // Items between separators share a groupId. itemId serves as both the order and the
        // fallback id. For example, cut, a separator, then a custom item gives cut in group 1 with
        // order 1, and the custom item in group 2 with id 2 and order 2.
        var groupId = 1
        var itemId = 1
        val itemCount = components.size
        for (i in 0 until itemCount) {
            val component = components.get(i)
            if (component is TextContextMenuItem) {
                // Cut, copy, paste, select all and autofill get the platform ids, and all other
                // keys use itemId.
                val id = when (component.key) {
                    TextContextMenuKeys.cutKey -> android.R.id.cut
                    TextContextMenuKeys.copyKey -> android.R.id.copy
                    TextContextMenuKeys.pasteKey -> android.R.id.paste
                    TextContextMenuKeys.selectAllKey -> android.R.id.selectAll
                    TextContextMenuKeys.autofillKey -> android.R.id.autofill
                    else -> itemId
                }
                val item = menu.add(groupId, id, itemId, component.label)
                // A value of 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
                item.setShowAsAction(2)
                item.setOnMenuItemClickListener(MenuItemClickListener(1, component, this@TextSelectionMenuPopulator))
                itemId++
            } else if (component is TextContextMenuClassificationItem) {
                // Below API 28 these items are skipped without using up an itemId.
                if (Build.VERSION.SDK_INT < 28) continue
                val contextualContext = view.context
                val textClassification = component.textClassification
                val index = component.index
                val icon = component.icon
                // A negative index adds one text-assist entry with the classification's label, and
                // a click goes to the listener with the view context and classification.
                if (index < 0) {
                    val item = menu.add(
                        android.R.id.textAssist,
                        android.R.id.textAssist,
                        itemId,
                        TimeHasher.getLabel(textClassification)
                    )
                    item.setShowAsAction(2)
                    item.setIcon(icon)
                    item.setOnMenuItemClickListener(MenuItemClickListener(2, contextualContext, textClassification))
                } else {
                    // Only the first classification action is shown as the primary text assist item
                    val isPrimary = index == 0
                    // index selects one of the classification's actions, and an index past the end
                    // throws. Non-primary entries get id 0 and SHOW_AS_ACTION_NEVER.
                    val action = ClassificationHelper.getActions(textClassification).get(index)
                    val remoteAction = TimeHasher.toRemoteAction(action)
                    val item = menu.add(
                        android.R.id.textAssist,
                        if (isPrimary) android.R.id.textAssist else 0,
                        itemId,
                        TimeHasher.getTitle(remoteAction)
                    )
                    item.setShowAsAction(if (isPrimary) 2 else 0)
                    // Here the icon is optional, while the negative-index branch sets it without a
                    // check.
                    if (icon != null) {
                        item.setIcon(icon)
                    }
                    item.setOnMenuItemClickListener(RemoteActionClickListener(remoteAction, 1))
                }
                itemId++
            } else if (component is TextContextMenuDivider) {
                groupId++
            }
        }
        return true
    }
}
