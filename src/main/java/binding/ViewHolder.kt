package binding

import android.view.View
import weltatra.android.locus.R

/**
 * A view binding shared by several screens, built as `ViewHolder(kind, root)`: `kind` names the
 * screen's layout and `root` is its inflated view. Only the kinds whose building site is written
 * are bound:
 * - 18: the offline address search (OfflineSearchFragment, layout search_offline_fragment); `layout`
 *   is its progress group (view_group_progress of the loading switcher over the result list), which
 *   the screen hides once it shows the list of offline maps.
 */
class ViewHolder(@JvmField val kind: Int, @JvmField val root: View) {

    @JvmField
    val layout: View = when (kind) {
        18 -> root.findViewById(R.id.view_group_progress)
        else -> throw IllegalStateException("case $kind not written")
    }
}
