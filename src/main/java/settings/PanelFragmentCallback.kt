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
            // An app picked for the panel (listeners.AddMenuClickListener, "add link to program"):
            // its launcher becomes an action of the app (ActionRegistry.a, a free custom id) that
            // goes to the end of the panel; then the list is rebuilt from the preference.
            0 -> {
                val data = arg as android.content.Intent
                val packageName = data.getStringExtra("packageName")
                if (packageName != null) {
                    val id = app.actions7.ActionRegistry.a(packageName, data.getStringExtra("className"))
                    app.actions7.ActionRegistry2.getAction(id)?.let { fragment.requireFactory().moveToTop(it) }
                }
                fragment.refreshItems()
            }
            1 -> {
                val builder = arg as ListBuilder
                // createAdapter also makes it the builder's adapter, which configure() sets.
                fragment.adapter = builder.createAdapter(fragment.panelItemList)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
