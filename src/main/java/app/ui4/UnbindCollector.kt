package app.ui4

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

/**
 * Walk callback of [ViewUtils.unbindViews]: collects the views whose listeners are cleared after
 * the walk, and empties each group once its children were visited (as the older unbinding did).
 * The root view itself is collected only when [forceUnbind] is set: a container that is refilled
 * afterwards (panel buttons, list labels) keeps its own listeners.
 */
class UnbindCollector(
    private val root: View,
    private val forceUnbind: Boolean,
    private val collected: MutableList<View>
) : ViewHolderCallback {

    override fun bindGroup(group: ViewGroup) {
        // AdapterView refuses removeAllViews; its children belong to its adapter
        if (group !is AdapterView<*>) {
            group.removeAllViews()
        }
    }

    override fun bindView(view: View) {
        if (view !== root || forceUnbind) {
            collected.add(view)
        }
    }
}
