package app.icons

import android.content.Context
import android.content.Intent
import com.dradenia.locus.features.store.gui.StoreActivity

/**
 * The installed icon packs of [type] (0 point icons, 1 map cursors, 2 navigation cursors), as the
 * icon chooser lists them: [IconPacks.listIconsByType].
 */
fun IconPacks.loadIconSources(type: Int): ArrayList<ZippedIconSource> = listIconsByType(type)

/**
 * The chooser's "Locus shop" menu item: opens the Store, where further icon packs are offered.
 * From a context that is no activity, the Store starts in a new task.
 */
fun startShopIcons(ctx: Context) {
    val intent = Intent(ctx, StoreActivity::class.java)
    if (ctx !is android.app.Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    ctx.startActivity(intent)
}
