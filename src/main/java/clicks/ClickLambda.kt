package clicks

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.context.AppContextHolder
import app.actions5.ActionSource
import app.actions7.ActionItem
import app.actions7.ActionRegistry2
import app.dispatch4.ActiveItemsFragment
import app.geocaching.actions.GcToolsMenuFragment
import app.geocaching.actions.GcTrackableLoadFragment
import app.geocaching.actions.ListsActionHandler
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.mapitems.MapDocument
import com.dradenia.locus.basic.gui.activities.DrawCircleActivity
import com.dradenia.locus.basic.gui.activities.LineToolsActivity
import com.dradenia.locus.basic.gui.activities.MiddlePointActivity
import com.dradenia.locus.gui.activities.GetProjectionActivity

/**
 * Click handler whose [kind] selects what a click does (click lambdas merged into one class); each
 * kind is the work of the site that builds it:
 * - 8: a row of the geocaching tools menu (DispatchLambda 9 of GcToolsMenuFragment): the search for
 *   caches as its registered action, the others as GcToolsActivity opens them by start mode, the
 *   draw-circle, line-tools, middle-point and point-projection screens as activities;
 * - 15: a row of ActiveItemsFragment's list of loaded documents (MultiCaseCallback 20): the row's
 *   document becomes the shown one and the fragment opens its content;
 * - 23: the play button over a store item's header image (StoreComposeLambda): the item's own
 *   video action when it has one, otherwise the video URL opened in a browser.
 * SwitchLambda's kinds 21 (MenuListFragment) and 25 (FileActionsFragment) are not written: their
 * fragments stand nowhere in the program.
 */
class ClickLambda : ItemClickListener, () -> Unit {

    @JvmField
    val kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    /** A row click of the list that [target] (a fragment) shows. */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.first = target
        this.second = null
    }

    /** A plain click that works on [first] and [second]. */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun onItemClick(listItemAdapter: ListItemAdapter, item: ListItemParams, position: Int) {
        when (kind) {
            8 -> {
                val fragment = first as GcToolsMenuFragment
                when (item.id) {
                    3L -> ActionItem.performAction(ActionRegistry2.findAction("geocaching_search_caches"),
                        fragment.act, null, ActionSource.GC_TOOLS, null, 0)
                    5L -> fragment.model.startSearchForCache(null)
                    4L -> fragment.model.actionWithPermission("display_my_lists", ListsActionHandler(fragment.model, 0))
                    2L -> fragment.act.showFragment(GcTrackableLoadFragment(), false)
                    10L -> fragment.act.startActivity(Intent(fragment.act, DrawCircleActivity::class.java))
                    11L -> fragment.act.startActivity(Intent(fragment.act, LineToolsActivity::class.java))
                    12L -> fragment.act.startActivity(Intent(fragment.act, MiddlePointActivity::class.java))
                    // the projected point comes back under request 10111 (kept only for a cache's waypoint)
                    13L -> fragment.act.startActivityForResult(Intent(fragment.act, GetProjectionActivity::class.java), 10111)
                    else -> throw IllegalStateException("ClickLambda 8: tool ${item.id} not written")
                }
            }
            15 -> {
                val fragment = first as ActiveItemsFragment
                // Each row of the document list carries its document as payload.
                fragment.saveState(item.payload as MapDocument)
                fragment.updateContent()
            }
            else -> throw IllegalStateException("ClickLambda: case $kind not written")
        }
    }

    override fun invoke() {
        when (kind) {
            23 -> {
                val videoUrl = first as String
                val onVideoClick = second as (() -> Unit)?
                if (onVideoClick != null) {
                    onVideoClick()
                } else {
                    openUrl(AppContextHolder.currentActivity ?: AppContextHolder.app, videoUrl)
                }
            }
            else -> throw IllegalStateException("ClickLambda: case $kind not written")
        }
    }

    private fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no app on the device shows the video; the click does nothing
        }
    }
}
