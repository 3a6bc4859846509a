package app.dispatch19

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import weltatra.android.locus.R
import dialogactions.DialogActions
import mapactions.MapActions
import app.context.Texts
import app.activity5.Activity2
import app.activity5.ActivityListener
import app.activity5.RecentActivities
import app.graphics.ThemeColors
import app.ui4.DialogBuilder
import app.ui6.AnnotatedText
import app.ui6.ResourceImage

/**
 * Function bodies gathered into one class; [kind] selects the body that runs and [payload] is the value it captured.
 */
class LambdaDispatcher(@JvmField val payload: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * Each branch casts payload and arg to the types it expects, so a kind paired with the wrong
     * payload or argument fails with ClassCastException instead of running.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            21 -> {
                val map = payload as MainActivityMap
                val dialog = arg as DialogBuilder
                // Three buttons: positive and primary-styled, negative, and neutral with its text
                // resolved here.
                dialog.setMessage(R.string.notify_optimization_enabled)
                val howTo = MapActions(map, 2)
                dialog.positiveTextRes = R.string.how_to
                dialog.positiveListener = howTo
                // showNow colours the positive button with this field
                dialog.negativeButtonColor = ThemeColors.getPrimaryColor()
                val later = DialogActions(20)
                dialog.negativeTextRes = R.string.later
                dialog.negativeListener = later
                val ignoreText = Texts.getString(R.string.ignore)
                val ignore = DialogActions(19)
                dialog.neutralText = ignoreText
                dialog.neutralListener = ignore
                Unit
            }

            22 -> {
                val item = payload as Activity2
                val row = arg as app.list.ListItemParams
                row.icon = ResourceImage(item.iconRes, 6, null)
                row.title = AnnotatedText(item.nameRes, arrayOf<AnnotatedText>(), 0L, 252)
                // The item travels with the row as its payload.
                row.payload = item
                Unit
            }

            23 -> {
                val handler = payload as ActivityListener
                val row = arg as app.listing.ListItemParams
                // The row's payload must hold an Activity2; anything else fails the cast.
                val item = row.payload as Activity2
                // The item is stored as recently used before the handler receives it.
                RecentActivities.saveRecentActivity(item)
                handler.onSelected(item)
                true
            }

            // Kinds 0-20 and 24-28 are built by no site of the program; their bodies stand in
            // LambdaDispatcherUnresolved.kt, out of the build.
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
