package app.quicksettings

import android.content.Context
import android.net.Uri
import app.activity2.ListItem
import app.bookmark.quick.QuickMenuAdapter
import app.context.ResourceUtils
import app.dispatch3.AbstractPreference
import app.icons.ResultListener
import app.listing.ListItemParams
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import bradanix.CoordinateGridItem
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon

/**
 * The cases of the shared single-argument callback that the app builds, selected by
 * [lambdaType]; each reads [first] to [fourth] as its own site hands them in. The other cases of
 * the first commit (1, 3 and 4, which no site builds) stay in ActionLambda.kt as
 * ActionLambdaUnbuiltCases.
 *
 * - 0: the popup menu of a quick-settings button (QuickMenuAdapter): first the button's
 *   preference, second the adapter, third the button's ListItem, fourth the QuickSettingsFragment;
 *   invoked with the chosen menu row (ids: 0 info, 1 remove, 2 settings).
 * - 2: the icon chooser menu of an input field with an avatar (MultiClickListener): first the
 *   user picture (null without one), second the field, third what runs after a change, fourth the
 *   activity; invoked with the chosen menu row (ids: 1 user picture, 2 icon set).
 */
class ActionLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val lambdaType: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (lambdaType) {
            0 -> { // Popup menu of a preference
                val pref = first as AbstractPreference
                val adapter = second as QuickMenuAdapter
                val item = third as ListItem
                val fragment = fourth as QuickSettingsFragment
                val row = p1 as ListItemParams

                when (row.id) {
                    0L -> {
                        // Show the description as a toast; a preference without one shows an
                        // empty text.
                        val message = if (pref.summaryRes != 0) {
                            ResourceUtils.getStringRes(pref.summaryRes)
                        } else {
                            ""
                        }
                        ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM).apply {
                            this.text = message
                        }.show(0L)
                    }
                    1L -> {
                        // Remove the button from the quick settings (saved and laid out again).
                        adapter.removeItem(item.time)
                    }
                    // Offered only for a PrefCustom: its settings dialog.
                    2L -> {
                        (pref as PrefCustom).showDialog(fragment.host)
                    }
                }
                // Returns true for every menu id, including ids with no branch.
                return true
            }
            2 -> { // Icon picker handler
                val userPicture = first as Uri?
                val holder = second as InputTextLayoutWithIcon
                @Suppress("UNCHECKED_CAST")
                val onIconChanged = third as () -> Unit
                val context = fourth as Context
                val row = p1 as ListItemParams

                when (row.id) {
                    1L -> {
                        // Icon from the user's picture
                        if (userPicture != null) {
                            holder.setIcon(userPicture.toString())
                            onIconChanged()
                        }
                    }
                    2L -> {
                        // Pick an icon of the icon set in a dialog
                        CoordinateGridItem.showPoiInnerIconDialog(
                            context,
                            ResultListener { icon ->
                                holder.setIcon(icon)
                                onIconChanged()
                            }
                        )
                    }
                }
                return true
            }
            else -> throw IllegalStateException("case $lambdaType not written")
        }
    }
}
