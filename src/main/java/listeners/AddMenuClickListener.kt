package listeners

import android.os.Bundle
import android.view.View
import app.actionlist.MainMenuAction
import app.actions7.ActionItem
import app.actions7.ActionListener
import app.actions7.ActionRegistry
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.geocaching2.GeocachingUtils
import app.hint.PickAppFragment
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefFunctionsPanel
import weltatra.android.locus.R

/**
 * Clicks on the items of the "add" menu of a settings dialog, by [kind]. Kind 28 (the functions
 * panel dialog, PrefFunctionsPanel.PrefFragment), by the menu item's id:
 * - 0 "add function to panel": the app's action picker (the one the panel's slots use); the picked
 *   action goes to the end of the panel (PrefFunctionsPanel.moveToTop) and the list is rebuilt;
 * - 1 "add link to program": the installed-apps picker, opened with the dialog's request code
 *   12449, whose result the dialog's onEvent takes;
 * - 2 "set as current" (offered only for a panel that is not the app's current one): the app's
 *   current functions panel takes this panel's content (its actions, button count and automatic
 *   fill) and is stored.
 */
class AddMenuClickListener(
    private val fragment: PrefFunctionsPanel.PrefFragment,
    private val kind: Int
) : (View, Int) -> Unit {

    override fun invoke(view: View, id: Int) {
        when (kind) {
            28 -> onPanelMenu(id)
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    private fun onPanelMenu(id: Int) {
        val pref = fragment.requireFactory()
        when (id) {
            0 -> {
                val activity = fragment.requireActivity() as BaseDrawerActivity
                ActionRegistry.g(activity, MainMenuAction.MODIFY_FUNCTIONS_PANEL, object : ActionListener {
                    // Actions already in the panel are marked in the picker.
                    override fun matchesId(id: Long): Boolean = pref.panelItems.contains(id)

                    override fun onItemSelected(actionItem: ActionItem) {
                        pref.moveToTop(actionItem)
                        fragment.refreshItems()
                    }
                })
            }
            1 -> {
                val picker = PickAppFragment()
                picker.arguments = Bundle().apply {
                    // The request code that PrefFunctionsPanel.PrefFragment.onEvent handles.
                    putInt("requestCode", 12449)
                    putCharSequence("title", ResourceUtils.getStringRes(R.string.add_link_program))
                    putBoolean("allowClassSelection", true)
                }
                GeocachingUtils.showFragment(fragment.requireActivity(), picker, "DIALOG_TAG_PICK_INSTALLED_APP")
            }
            2 -> {
                val current = Prefs.getFunctionsPanel()
                if (current === pref) {
                    return
                }
                current.panelItems.clear()
                current.panelItems.addAll(pref.panelItems)
                current.topCount = pref.topCount
                current.fillAuto = pref.fillAuto
                current.setValueWithDefaults(Unit, true, true)
            }
        }
    }
}
