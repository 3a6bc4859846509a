package settings

import app.listing.ListBuilder
import com.dradenia.locus.settings.values.PrefFunctionsPanel

/**
 * Callbacks of the functions panel dialog (PrefFunctionsPanel.PrefFragment), by [kind]:
 * - 0: a result of the dialog's request 12449 (an app or function added to the panel): the list
 *   is rebuilt from the preference;
 * - 1: ListBuilder setup of the dialog's list: its rows are the fragment's panelItemList, and the
 *   adapter built for them becomes the fragment's adapter (refreshItems notifies it).
 */
class PanelFragmentCallback(
    private val fragment: PrefFunctionsPanel.PrefFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            // The result intent is not read: the list is rebuilt from the preference, as the
            // other version's dialog does for request 12449 (dialogs/PrefFunctionsPanel).
            0 -> fragment.refreshItems()
            1 -> {
                val builder = arg as ListBuilder
                // createAdapter also makes it the builder's adapter, which configure() sets.
                fragment.adapter = builder.createAdapter(fragment.panelItemList)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
