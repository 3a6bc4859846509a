@file:JvmName("ListBuilderItems")

package app.listing

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Kotlin form of `ListBuilder(context, configurator)`: the configurator runs with the builder as
 * its receiver, after the defaults are set, so it can override them.
 */
fun ListBuilder(context: Context, init: ListBuilder.() -> Unit): ListBuilder =
    ListBuilder(context).apply(init)

/**
 * Sets the rows of the list: an adapter over [items] (list item params) that the next
 * [ListBuilder.configure] attaches.
 *
 * @param withIcons rows keep the space of the icon (display mode 1) or show text only (mode 0)
 * @param multiLine rows size to their texts; `false` with an [itemHeight] gives every row that
 * fixed height (single-line rows)
 * @param itemHeight fixed row height in pixels, used only for single-line rows
 * @param selectable rows toggle their checked state on click (see [ListItemAdapter.onClick])
 * @return the adapter built over the items
 */
fun ListBuilder.setItems(
    items: List<*>,
    withIcons: Boolean = true,
    multiLine: Boolean = true,
    itemHeight: Int = 0,
    selectable: Boolean = false,
): ModeListAdapter {
    if (selectable) {
        for (item in items) {
            (item as? ListItemParams)?.selectable = true
        }
    }
    // the adapter hands each row view (a ListItemView) to the configurator
    val configurator: ((Any?) -> Unit)? =
        if (!multiLine && itemHeight > 0) {
            { view -> (view as View).minimumHeight = itemHeight }
        } else {
            null
        }
    return createAdapter(items, if (withIcons) 1 else 0, configurator)
}

/**
 * Sets the rows of a screen's list whose items carry their own action as payload: a click on a
 * row runs that action (a function or a runnable) while [owner] is still added to its activity.
 *
 * @return the adapter built over the items
 */
fun ListBuilder.setItems(items: List<*>, owner: Fragment): ModeListAdapter {
    val adapter = setItems(items)
    clickListener = ItemClickListener { _, item, _ ->
        if (owner.isAdded) {
            when (val action = item.payload) {
                is Function0<*> -> action.invoke()
                is Runnable -> action.run()
            }
        }
    }
    return adapter
}
