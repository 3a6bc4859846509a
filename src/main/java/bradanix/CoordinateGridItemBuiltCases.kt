package bradanix

// The kinds of CoordinateGridItem that sites of the program build, with their lines as the first
// commit wrote them in CoordinateGridItem.kt where their names stand:
// - 0 (TaggedViewIterator's shared instance), 2 (the no-argument constructor: dashboard rows and
//   items, the car map), 5 (AlwaysAllowPolicy), 11 (the bottom-sheet fragment's helper) and 29
//   (MapSettingsViewModel) are only held;
// - 20 and 28 are menu actions (ActionRegistry): 28 opens the database sync screen;
// - 25 collects tile download times (ImageDownloadTask.addRecentId);
// - the static icon, zoom-level and purchase helpers that many screens call.
// CoordinateGridItem.kt keeps all the kinds in class CoordinateGridItemUnbuiltCases, which stays
// out of the build: the other kinds are built by no site, and many of the names they use are
// declared nowhere.

import android.content.Context
import android.content.Intent
import android.graphics.Path
import android.media.Image
import android.os.Bundle
import android.util.Log

import app.actions5.ActionSource
import app.context.AppContextHolder
import app.context.IntentHelper
import app.dialog.BaseDrawerActivity
import app.host.HostActivity
import app.icons.ChooseIconDialog
import app.icons.CustomIconSet as IconFilter
import app.icons.IconPackType as IconSource
import app.icons.ResultListener as IconSelectedListener
import app.locus.background.PaidStorage as PrefStore
import app.map.camera.ZoomValue as Measurement
import app.actions7.MenuActionHandler as MenuAction

import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity
import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity

import dialogs.DialogHelper as DialogUtils

// "variant" selects which of the shared behaviours an instance performs
open class CoordinateGridItem(@JvmField val variant: Int) : MenuAction {

    constructor() : this(2)

    constructor(plane: Image.Plane) : this(22)

    companion object {
        @JvmField
        var instance: CoordinateGridItem? = null

        /** Lowest and highest internal zoom level (map zoom + 8) that [levelScale] accepts. */
        private const val LEVEL_MIN = 0
        private const val LEVEL_MAX = 36

        /** Camera scale of the whole zoom level 8; each following level doubles it (CameraState). */
        private const val LEVEL_8_SCALE = 0.7111112916177831

        /** Values of [record] per key, sent in batches of 100. */
        private val pending = HashMap<Int, MutableList<Long>>()

        @JvmStatic
        fun chooseInnerIcon(activity: HostActivity, listener: IconSelectedListener) {
            // Inner icons take no filter and offer no custom icons.
            showIconChooser(
                activity,
                arrayOf(IconSource.CORE_POINTS, IconSource.CORE_TRACKS, IconSource.GARMIN),
                null,
                "POI_INNER",
                listener
            )
        }

        @JvmStatic
        fun choosePointIcon(activity: HostActivity, filter: IconFilter?, listener: IconSelectedListener) {
            // Unlike inner icons, point icons can come from custom sources and be filtered.
            showIconChooser(
                activity,
                arrayOf(IconSource.CORE_POINTS, IconSource.GARMIN, IconSource.CUSTOM),
                filter,
                "POI",
                listener
            )
        }

        /**
         * [choosePointIcon] under the name that screens holding only a context call: the context
         * is the hosting activity or wraps it.
         */
        @JvmStatic
        fun showPoiIconDialog(context: Context, filter: IconFilter?, listener: IconSelectedListener) {
            choosePointIcon(hostActivityOf(context), filter, listener)
        }

        /** [chooseInnerIcon] under the name that screens holding only a context call. */
        @JvmStatic
        fun showPoiInnerIconDialog(context: Context, listener: IconSelectedListener) {
            chooseInnerIcon(hostActivityOf(context), listener)
        }

        // The activity behind a context: the context itself, or the first one it wraps.
        private fun hostActivityOf(context: Context): HostActivity {
            var current: Context? = context
            while (current != null) {
                if (current is HostActivity) {
                    return current
                }
                current = (current as? android.content.ContextWrapper)?.baseContext
            }
            throw IllegalArgumentException("no activity behind $context")
        }

        // bit 2 of "mask" replaces the factor by 1.0
        @JvmStatic
        fun levelScale(level: Int, mask: Int, factor: Double): Measurement? {
            var scale = factor
            if ((mask and 2) != 0) {
                scale = 1.0
            }
            // The range is inclusive. Outside it, the level is logged and null is returned.
            if (level >= LEVEL_MIN && level <= LEVEL_MAX) {
                // A level scale of 2.0 with factor 1.5 gives 3.0. With bit 2 set it gives 2.0.
                return Measurement(LEVEL_8_SCALE * Math.pow(2.0, (level - 8).toDouble()) * scale, -1)
            }
            util.ThrowHelpers.invalidArgument("Level value $level out of range")
        }

        @JvmStatic
        fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        // bit 4 of "mask" replaces the source by an empty text
        @JvmStatic
        fun openPurchase(mask: Int, source: String?) {
            val text = if ((mask and 4) != 0) "" else source
            // Throws if no activity is current.
            val activity = AppContextHolder.currentActivity!!
            // The purchase screen on its in-app products, with an empty title and the text as
            // its extra text (as PurchaseTask opens it).
            val intent = Intent(activity, PurchaseActivity::class.java)
            intent.putExtra(PurchaseActivity.INTENT_MODE, PurchaseActivity.DEFAULT_MODE.name)
            intent.putExtra("title", "")
            intent.putExtra("text_extra", text)
            IntentHelper.startActivityOptions(activity, intent)
        }

        /**
         * [openPurchase] under the name that the store's callers use when they open the purchase
         * screen with a text (the coins missing, an error's details): mask 2 keeps the text.
         */
        @JvmStatic
        fun showMessage(mask: Int, text: String?) {
            openPurchase(mask, text)
        }

        @JvmStatic
        fun showIconChooser(
            activity: HostActivity,
            sources: Array<IconSource>,
            filter: IconFilter?,
            key: String,
            listener: IconSelectedListener
        ) {
            val dialog = ChooseIconDialog()
            dialog.packs = sources
            // The pref name includes the key, so "POI" and "POI_INNER" keep separate recent-icon
            // lists.
            dialog.selectedIconPref = PrefInteger("KEY_I_LAST_ICONS_$key", 0, PrefStore.sec, 0, 24)
            dialog.iconPack = listener
            dialog.defaultItem = filter
            DialogUtils.show(activity, dialog, "DIALOG_TAG_CHOOSE_ICON")
        }
    }

    override fun handle(activity: BaseDrawerActivity, source: ActionSource, extras: Bundle?) {
        // Variant 20 (the NTRIP manager action) opens the NTRIP manager. Every other variant
        // launches DbSyncActivity.
        when (variant) {
            20 -> app.geocaching2.GeocachingUtils.showDialogForClass(ntrip.ui.NtripManagerFragment(), activity)
            else -> activity.startActivityForResult(Intent(activity, DbSyncActivity::class.java), 8)
        }
    }

    /** [record] under the name the tile downloader calls: [key] is the map, [value] the time. */
    fun addRecentId(key: Int, value: Long) {
        record(key, value)
    }

    // collects values per key and sends them in batches of 100
    open fun record(key: Int, value: Long) {
        // The lock is the class, so it serializes calls made through every instance.
        synchronized(CoordinateGridItem::class.java) {
            val map = pending
            var list = map[key]
            if (list == null) {
                list = ArrayList()
            }
            list.add(value)
            // Stores the list back so that a newly created one is kept in the map.
            map[key] = list
            // On the 100th value the batch is sent first and then the list is emptied in place.
            // The map keeps the same, now empty, list.
            if (list.size >= 100) {
                Log.d("Metrics", key.toString() + ": " + list.joinToString(","))
                list.clear()
            }
        }
    }
}
