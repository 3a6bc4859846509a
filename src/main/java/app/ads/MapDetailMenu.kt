package app.ads

import addmaps.MapDetailFragment
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.toast.ToastDuration
import app.toast.Toaster
import weltatra.android.locus.R

/**
 * The action mode of a WMS provider's layer list (MapDetailFragment's list actions 51 and 52,
 * started on the host activity when the list screen resumes). The list (LayerSettingsController)
 * applies each checked layer to the provider at once; confirm (id 1) keeps that choice, the
 * provider's stored state, and needs at least one layer chosen; cancel (id 2) or leaving the mode
 * any other way (back, another item, another tab) puts the stored choice back. When the mode ends
 * the host forgets it and its lists are refreshed.
 */
class MapDetailMenu(private val fragment: MapDetailFragment) : ActionMode.Callback {

    /** Set once confirm has stored the choice, so ending the mode keeps it. */
    private var confirmed = false

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val flags = MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT
        menu.add(Menu.NONE, ITEM_CANCEL, Menu.NONE, R.string.cancel)
            .setIcon(R.drawable.ic_cancel).setShowAsAction(flags)
        menu.add(Menu.NONE, ITEM_CONFIRM, Menu.NONE, R.string.confirm)
            .setIcon(R.drawable.ic_ok).setShowAsAction(flags)
        return true
    }

    // Nothing in the menu changes after creation.
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            ITEM_CONFIRM -> {
                val provider = fragment.mapInfo
                if (provider != null && provider.hasLayers()) {
                    provider.saveState3()
                    confirmed = true
                    mode.finish()
                } else {
                    Toaster.show(R.string.wms_choose_layers, ToastDuration.MEDIUM)
                }
                return true
            }
            ITEM_CANCEL -> {
                mode.finish()
                return true
            }
        }
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        val host = fragment.host
        host.clearActionMode(mode)
        val provider = fragment.mapInfo
        if (!confirmed && provider != null) {
            // back to the stored layers, drawn again on the map
            provider.loadState2()
            fragment.mapDetail?.reset()
            (MapContent.currentInstance ?: LocusUtils.getMapState()).repaintView()
        }
        host.reload()
    }

    private companion object {
        const val ITEM_CONFIRM = 1
        const val ITEM_CANCEL = 2
    }
}
