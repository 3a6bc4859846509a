package app.icons

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.context.ResourceUtils
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import weltatra.android.locus.R

/**
 * The icon chooser's "Custom icons" menu item. Custom icons come as zipped icon packs, which the
 * chooser lists under "Icons external" from the point-icon folder ([IconPacks.getIconsDir] 0):
 * the folder is created if missing, and a dialog names it, as that is where a pack is placed (an
 * opened pack is copied there by the import). The floating menu collapses first.
 */
fun createCustomIconForge(ctx: Context, menu: FloatingActionMenu) {
    menu.animateItems(true)
    val folder = IconPacks.getIconsDir(0)
    if (!folder.exists()) {
        folder.mkdirs()
    }
    AlertDialog.Builder(ctx)
        .setTitle(R.string.custom_icons)
        .setMessage("${ResourceUtils.getStringRes(R.string.icons_external)}:\n${folder.absolutePath}")
        .setPositiveButton(R.string.ok, null)
        .show()
}
