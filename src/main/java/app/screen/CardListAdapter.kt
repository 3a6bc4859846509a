/*
 * Builds a drag-sortable list of cards for one of three kinds of data: training events, live
 * tracking profiles or presets. Which kind is shown depends on the constructor that ran. The
 * constructor stores a host and a data object whose roles depend on the mode, and every overridden
 * method branches on that mode. loadItems merges a persisted id order with the supplied data into
 * ListItem entries. saveItems writes the order of the given items back to storage, and
 * createItemView turns each entry's id back into its object and inflates a card for it.
 */
package app.screen

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.activity2.BaseDragPanel
import app.activity2.ListItem
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.locus.util.AppHelpers as DrawableHelpers
import app.graphics.ColorUtils
import app.graphics.DefaultOptions
import app.icons.IconLoader
import app.livetracking3.LiveTrackingItemHolder
import app.locus.background.PaidStorage
import app.locus.intents.IntentApiHelper
import app.locus.util.AppHelpers
import app.preset.Preset
import app.preset.PresetManager
import app.preset.PresetMenuClickListener
import app.prefs.AppPrefs
import app.sound.ActionClickListener
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity
import com.dradenia.locus.basic.features.presets.PresetsActivity
import geometry.model.LiveTrackingStore
import weltatra.android.locus.R

/**
 * List for "cards" settings.
 */
class CardListAdapter : BaseDragPanel {

    /**
     * Holds the activity in modes 0 and 1 and the preset list in mode 2.
     */
    val host: Any
    /**
     * Holds the source data list in modes 0 and 1 and the presets activity in mode 2, and each
     * reader casts it according to mode.
     */
    val items3: Any
    /**
     * Selects the branch in every when: 0 for training events, 1 for live tracking profiles, 2 for
     * presets. It is set once by whichever constructor ran.
     */
    val mode: Int

    /**
     * In mode 0 the activity is both host and super's parent, and the given panel height is passed
     * through unchanged.
     */
    constructor(act: ElbeDorActivity, dataSet: ArrayList<TrainingEvent>, height: Int):
            super(act, height, 1, true) {
        host = act
        items3 = dataSet
        mode = 0
    }

    /**
     * Mode 1 passes WRAP_CONTENT as the height instead of a caller value.
     */
    constructor(act: LiveTrackingChooserV2Activity, dataSet: MutableList<LiveTrackingItem>):
            super(act, ViewGroup.LayoutParams.WRAP_CONTENT, 1, true) {
        host = act
        items3 = dataSet
        mode = 1
    }

    /**
     * Mode 2 keeps the preset list in host and act in items3, the reverse of the other modes,
     * while super receives parentAct.
     */
    constructor(act: PresetsActivity, parentAct: PresetsActivity, list: ArrayList<Preset>): super(parentAct, ViewGroup.LayoutParams.WRAP_CONTENT,
            1, true) {
        host = list
        items3 = act
        mode = 2
    }

    /**
     * Orders entries by the id list persisted for the mode, then appends the objects that list did
     * not name, in their supplied order. For example, in mode 0 stored ["30","10"] with events
     * created at 10, 20 and 30 yields 30, 10, 20. A stored id with no matching object is dropped.
     */
    override fun loadItems(): MutableList<ListItem> {
        when (mode) {

            0 -> {
                val newItems = ArrayList<ListItem>()
                val nList = PaidStorage.prim.getStringList("KEY_LS_TRAINING_EVENTS_LIST")
                // Works on a copy, so matched events can be removed without altering items3, and a
                // repeated stored id finds nothing the second time.
                val eList: MutableList<TrainingEvent> = mutableListOf<TrainingEvent>().also {
                    it.addAll(items3 as List<TrainingEvent>)
                }
                for (idStr in nList) {
                    // A string that cannot be parsed becomes 0, so it matches only an event whose
                    // createdAt is 0.
                    val idLong = LooseValueParser.parseLongOrZero(idStr)
                    for (event in eList) {
                        if (idLong == event.createdAt) {
                            newItems.add(ListItem(idLong, event.name))
                            // The break right after remove leaves the loop before the iterator
                            // advances again; going on would throw
                            // ConcurrentModificationException.
                            eList.remove(event)
                            break
                        }
                    }
                }
                // Whatever is left in eList was never named in the stored order, and it is
                // appended with createdAt as its id.
                for (event in eList) {
                    newItems.add(ListItem(event.createdAt, event.name))
                }
                return newItems
            }

            1 -> {
                val newItems = ArrayList<ListItem>()
                val nList1 = PaidStorage.sec.getStringList("KEY_LT_CHOOSER_PROFILE_LIST")
                val iList1: MutableList<LiveTrackingItem> = mutableListOf<LiveTrackingItem>().also {
                    it.addAll(items3 as List<LiveTrackingItem>)
                }
                // toLong throws NumberFormatException on a non-numeric stored string, unlike the
                // lenient parse used in mode 0.
                for (idLong in nList1.map { it.toLong() }) {
                    // Ids in this mode are name hashes, the match is read from the pair's second
                    // value, and a null result skips that id.
                    val profile =
                        helpers.AppHelpers.removeMatchingElement(iList1 as MutableCollection<Any?>, true) { (it as LiveTrackingItem?)?.nameHash() == idLong }
                            .second as LiveTrackingItem?
                    if (profile != null) {
                        newItems.add(ListItem(idLong, profile.name))
                    }
                }
                // Whatever is still in iList1 is appended with its name hash as id.
                for (item in iList1) {
                    newItems.add(ListItem(item.nameHash(), item.name))
                }
                return newItems
            }

            else -> {
                val newItems = ArrayList<ListItem>()
                // Reads preset ids through PresetManager, while saveItems writes them straight to
                // PaidStorage.prim under KEY_LS_PRESETS_LIST.
                val nList = PresetManager.loadPresetIds()
                val prList = mutableListOf<Preset>().also { it.addAll(host as ArrayList<Preset>) }
                for (idStr in nList) {
                    for (preset in prList) {
                        // The preset timestamp is both the match key and the ListItem id. As in
                        // mode 0, the matched preset is removed and the loop breaks at once.
                        if (idStr == preset.timestamp) {
                            newItems.add(ListItem(idStr, preset.presetName))
                            prList.remove(preset)
                            break
                        }
                    }
                }
                for (preset in prList) {
                    newItems.add(ListItem(preset.timestamp, preset.presetName))
                }
                return newItems
            }
        }
    }

    /**
     * Persists the current order as the string form of each item's time. Modes 0 and 1 write to
     * the same storage and key that loadItems reads, so a later load restores this order.
     */
    override fun saveItems(items: MutableList<ListItem>) {
        when (mode) {

            0 -> {
                PaidStorage.prim.setStringList("KEY_LS_TRAINING_EVENTS_LIST",
                        items.map { it.time.toString() })
            }

            1 -> {
                PaidStorage.sec.setStringList("KEY_LT_CHOOSER_PROFILE_LIST",
                        items.map { it.time.toString() })
            }

            else -> {
                val list = items.map { it.time }
                PaidStorage.prim.setStringList("KEY_LS_PRESETS_LIST",
                        list.map { it.toString() })
            }
        }
    }

    /**
     * Resolves the entry's id to its current object and inflates a view_list_item_card for it. It
     * returns null when the id resolves to nothing.
     */
    override fun createItemView(item: ListItem, root: LinearLayout): View? {
        when (mode) {

            0 -> {
                val context = host as ElbeDorActivity
                val manager = context.trainingManager
                val myEvent = manager.findEventById(item.time) ?: return null
                val myNotifications = myEvent.notifications

                // create card itself
                val rowItem = LayoutInflater.from(context).inflate(R.layout.view_list_item_card, root, false)
                val rowItemData = rowItem.findViewById<ListItemView>(R.id.list_item_view)

                // setup title
                var prName: CharSequence = myEvent.name
                // This is an identity comparison, so only the exact object the manager holds as
                // active gets the highlighted title.
                if (manager.activeEvent === myEvent) {
                    prName = ColorUtils.makeTitle(myEvent.name)
                }

                // setup description
                val prDesc: CharSequence = if (myNotifications.isEmpty()) ResourceUtils.getStringRes(R.string.training_no_events_01) else {
                    val builder = SpannableStringBuilder()
                    for (notification in myNotifications) {
                        // The separator is added only once something has been written, which
                        // avoids a leading comma.
                        if (builder.isNotEmpty()) {
                            builder.append(", ")
                        }
                        builder.append(notification.buildText())
                    }
                    builder
                }

                // apply changed data
                IntentApiHelper.setHeight(ResourceUtils.getDimenPixels(R.dimen.cards_list_type_1_height), rowItemData)
                rowItemData.displayMode = 2
                val icon = IconLoader.getIcon2(myEvent.icon, DefaultOptions.ICON_OPTS, false)
                rowItemData.setIcon(if (icon != null) DrawableHelpers.createBitmapDrawable(icon, null) else null)
                rowItemData.setTextPrim(prName)
                rowItemData.setTextSec(prDesc)
                // The same listener class serves the menu button with 0 and the whole row with 1.
                rowItemData.setMenuItem(R.drawable.ic_more_ver, TrainingEventClickListener(context, myEvent, 0))
                rowItem.setOnClickListener(TrainingEventClickListener(context, myEvent, 1))
                return rowItem
            }

            1 -> {
                val context = host as LiveTrackingChooserV2Activity
                // Looks the profile up by name hash in LiveTrackingStore's current items, not in
                // items3, so a profile missing from the store yields no card.
                val myProfile = (LiveTrackingStore.getLiveTracking().items as List<LiveTrackingItem>).find { it.nameHash() == item.time } ?: return null

                // create card itself
                val rowItem = LayoutInflater.from(context).inflate(R.layout.view_list_item_card, root, false)
                rowItem.setOnClickListener(ActionClickListener(11, context, myProfile))
                val rowItemData = rowItem.findViewById<ListItemView>(R.id.list_item_view)
                // attachToRoot is false because the inflated bottom part is handed to
                // setBottomExtra rather than added to rowItemData here.
                rowItemData.setBottomExtra(LayoutInflater.from(rowItemData.context).inflate(R.layout.live_tracking_chooser_item_bottom, rowItemData, false))
                val buffer = context.itemBuffer
                // No title or icon is set in this branch. The card and its profile are added as a
                // holder to the activity's itemBuffer, with the lock taken on the buffer object
                // itself.
                synchronized(buffer) { buffer.entries.add(LiveTrackingItemHolder(rowItemData, myProfile)) }
                return rowItem
            }

            else -> {
                // In mode 2 the activity is read from items3, not host.
                val context: PresetsActivity = items3 as PresetsActivity

                // try to load preset ID
                val myPreset = PresetManager.findPresetById(item.time) ?: return null

                val row = LayoutInflater.from(context).inflate(R.layout.view_list_item_card, root, false)
                val rowItemData = row.findViewById<ListItemView>(R.id.list_item_view)

                // apply changed data
                rowItemData.displayMode = 2
                rowItemData.setIcon(IconLoader.getIcon2(myPreset.profileName, null, true))
                rowItemData.setTextPrim(myPreset.presetName)

                val navPrefs = AppPrefs.navigationPresets
                // Only a preset whose timestamp equals the walking, cycling or motor navigation
                // preset gets a secondary line naming that profile, and the first equal branch
                // wins. Any other preset leaves the secondary text unset.
                when (myPreset.timestamp) {
                    navPrefs.walkPreset -> rowItemData.setTextSec(ResourceUtils.getStringFormat(arrayOf<Any>(ResourceUtils.getStringRes(R.string.pref_navigation_preset_cat_walking)), R.string.preset_linked_to_nav_profile_X))
                    navPrefs.cyclePreset -> rowItemData.setTextSec(ResourceUtils.getStringFormat(arrayOf<Any>(ResourceUtils.getStringRes(R.string.pref_navigation_preset_cat_cycling)), R.string.preset_linked_to_nav_profile_X))
                    navPrefs.motorPreset -> rowItemData.setTextSec(ResourceUtils.getStringFormat(arrayOf<Any>(ResourceUtils.getStringRes(R.string.pref_navigation_preset_cat_motor_vehicle)), R.string.preset_linked_to_nav_profile_X))
                }
                // The listener receives this adapter, with 0 for the menu button and 1 for a click
                // on the row.
                rowItemData.setMenuItem(R.drawable.ic_more_ver, PresetMenuClickListener(this, myPreset, 0))
                row.setOnClickListener(PresetMenuClickListener(this, myPreset, 1))
                return row
            }
        }
    }

    /**
     * Every mode returns without changes, so a card keeps exactly what createItemView set on it.
     */
    override fun bindItem(view: View, item: ListItem) {
        when (mode) {

            0, 1 -> return

            else -> return
        }
    }

    private fun unbindCard(view: View, item: ListItem) {
        when (mode) {

            0 -> return

            else -> return
        }
    }
}
