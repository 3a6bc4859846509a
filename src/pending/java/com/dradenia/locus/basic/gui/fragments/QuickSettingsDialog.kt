package com.dradenia.locus.basic.gui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.security.InvalidParameterException
import weltatra.android.locus.R
import o.AppHelper
import app.locus.background.PaidStorage as AppSettings
import o.ButtonPanel
import app.activity2.ListItem as ButtonDef
import o.AppEvents
import app.dialog.BaseDrawerActivity as CustomActivity
import o.DeviceUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe as EventSubscriber
import com.dradenia.android.library.androidCore.ui.views.GridButtonView as ExportButton
import o.IconFactory
import o.ItemAdapter
import o.ListItem
import o.Logger
import o.MaterialDialog
import o.Pref
import o.PrefBool
import o.PrefCustom
import o.PrefToggle
import o.RecyclerBuilder
import o.ReflectionUtils
import o.ScreenPrefs
import o.SettingsPrefs
import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx as SwitchView
import o.ThemeColors
import o.Toaster
import o.StringResolver
import org.greenrobot.eventbus.ThreadMode
import com.dradenia.locus.core.R as CoreR

/**
 * Dialog for quick settings adjustment.
 */
class QuickSettingsDialog : DialogFragmentEx() {

    /**
     * These ids are saved as decimal strings under "KEY_S_QUICK_SWITCH_LIST_ITEMS". Changing an
     * existing value orphans saved entries, and getItems() then silently drops them. Each id must
     * be unique across switchItems, because lookups take the first match.
     */
    companion object {

        /**
         * Identification of "full screen" settings item.
         */
        const val ID_FULL_SCREEN = 1

        /**
         * Identification of "offline mode" settings item.
         */
        const val ID_OFFLINE_MODE = 2

        /**
         * Idenficication of "double sized" settings item.
         */
        const val ID_DOUBLE_SIZED = 3

        /**
         * Identification of "night mode" settings item.
         */
        const val ID_NIGHT_MODE = 4

        /**
         * Identification of "shift map center" settings item.
         */
        const val ID_SHIFT_MAP_CENTER = 5

        /**
         * Identification of "dynamic altitude" settings item.
         */
        const val ID_DYNAMIC_ALTITUDE = 6

        /**
         * Identification of "time rings" settings item.
         */
        const val ID_TIME_RINGS = 7

        /**
         * Identification of "distance rings" settings item.
         */
        const val ID_DISTANCE_RINGS = 8

        /**
         * Identification of "poi grouping" settings item.
         */
        const val ID_POI_GROUPING = 9

        /**
         * Identification of "auto zoom" settings item.
         */
        const val ID_AUTO_ZOOM = 10

        /**
         * Identification of "gps auto off" settings item.
         */
        const val ID_GPS_AUTO_OFF = 12

        /**
         * Identification of "address search" settings item.
         */
        const val ID_ADDRESS_SEARCH = 15

        /**
         * Identification of "always screen on" settings item.
         */
        const val ID_ALWAYS_SCREEN_ON = 16

        /**
         * Identification of "screen on and off" settings item.
         */
        const val ID_SCREEN_ON_AND_OFF = 17

        /**
         * Identification of "map shading" settings item.
         */
        const val ID_MAP_SHADING = 18

        /**
         * Identification of "navigation sounds" settings item.
         */
        const val ID_NAVIGATION_SOUNDS = 19

        /**
         * Identification of "waypoint sounds" settings item.
         */
        const val ID_WAYPOINT_SOUNDS = 20

        /**
         * Identification of "track sounds" settings item.
         */
        const val ID_TRACK_SOUNDS = 21

        /**
         * Identification of "track point sounds" settings item.
         */
        const val ID_TRACK_POINT_SOUNDS = 22

        /**
         * Identification of "GPS fix acquired sound" settings item.
         */
        const val ID_GPS_FIX_ACQUIRED_SOUND = 23

        /**
         * Identification of "GPS fix lost sound" settings item.
         */
        const val ID_GPS_FIX_LOST_SOUND = 24

        /**
         * Identification of "synchronize" settings item.
         */
        const val ID_SYNCHRONIZE = 25

        /**
         * Identification of "course hearing line" settings item.
         */
        const val ID_COURSE_HEARING_LINE = 26

        /**
         * Identification of "heading line" settings item.
         */
        const val ID_HEADING_LINE = 27

        /**
         * Identification of "line to GPS" settings item.
         */
        const val ID_LINE_TO_GPS = 28

        /**
         * Identification of "magnifier" settings item.
         */
        const val ID_MAGNIFIER = 29

        /**
         * Identification of "map lock" settings item.
         */
        const val ID_MAP_LOCK = 30

        /**
         * Identification of "distance to the end" settings item.
         */
        const val ID_DISTANCE_TO_END = 31
    }

    /**
     * Reference to attached parent activity.
     */
    private var activity: CustomActivity? = null

    /**
     * Panel with quick switch buttons.
     */
    private var quickSwitchPanel: QuickSwitchPanel? = null

    /**
     * Property initializers run in declaration order. Every item must be declared above
     * switchItems, or the array would capture null for it.
     */
    private val fullScreenItem = SwitchItem(ID_FULL_SCREEN,
            CoreR.drawable.ic_fullscreen, ScreenPrefs.fullScreen)
    private val offlineModeItem = SwitchItem(ID_OFFLINE_MODE,
            CoreR.drawable.ic_offline_mode, SettingsPrefs.offlineMode)
    private val doubleSizedItem = DoubleSizedItem(ID_DOUBLE_SIZED,
            CoreR.drawable.ic_double_sized, SettingsPrefs.doubleSized)
    private val nightModeItem = NightModeItem(ID_NIGHT_MODE,
            R.drawable.ic_night_mode, SettingsPrefs.nightMode)
    private val shiftMapCenterItem = SwitchItem(ID_SHIFT_MAP_CENTER,
            CoreR.drawable.ic_shift_map_center, SettingsPrefs.shiftMapCenter)
    private val dynamicAltitudeItem = SwitchItem(ID_DYNAMIC_ALTITUDE,
            CoreR.drawable.ic_dynamic_altitude, SettingsPrefs.dynamicAltitude)
    private val timeRingsItem = SwitchItem(ID_TIME_RINGS,
            CoreR.drawable.ic_time_rings, SettingsPrefs.timeRings)
    private val distanceRingsItem = SwitchItem(ID_DISTANCE_RINGS,
            CoreR.drawable.ic_distance_rings, SettingsPrefs.distanceRings)
    private val poiGroupingItem = SwitchItem(ID_POI_GROUPING,
            CoreR.drawable.ic_poi_grouping, SettingsPrefs.poiGrouping)
    private val autoZoomItem = AutoZoomItem(ID_AUTO_ZOOM,
            R.drawable.ic_auto_zoom, SettingsPrefs.autoZoom)
    private val gpsAutoOffItem = GpsAutoOffItem(ID_GPS_AUTO_OFF,
            R.drawable.ic_gps_auto_off, SettingsPrefs.gpsAutoOff)
    private val addressSearchItem = SwitchItem(ID_ADDRESS_SEARCH,
            CoreR.drawable.ic_address_search, SettingsPrefs.addressSearch)
    private val alwaysScreenOnItem = AlwaysScreenOnItem(ID_ALWAYS_SCREEN_ON,
            CoreR.drawable.ic_always_screen_on, SettingsPrefs.alwaysScreenOn)
    private val screenOnOffItem = ScreenOnOffItem(ID_SCREEN_ON_AND_OFF,
            R.drawable.ic_screen_on_off, SettingsPrefs.screenOnOff)
    private val mapShadingItem = MapShadingItem(ID_MAP_SHADING,
            R.drawable.ic_map_shading, SettingsPrefs.mapShading)
    private val navSoundsItem = SwitchItem(ID_NAVIGATION_SOUNDS,
            R.drawable.ic_notify_sounds_nav, SettingsPrefs.navSounds)
    private val wptSoundsItem = SwitchItem(ID_WAYPOINT_SOUNDS,
            R.drawable.ic_notify_sounds_wpt, SettingsPrefs.wptSounds)
    private val trackSoundsItem = SwitchItem(ID_TRACK_SOUNDS,
            R.drawable.ic_notify_sounds_track, SettingsPrefs.trackSounds)
    private val trackPointSoundsItem = SwitchItem(ID_TRACK_POINT_SOUNDS,
            R.drawable.ic_notify_sounds_track, SettingsPrefs.trackPointSounds)
    private val gpsFixAcquiredItem = SwitchItem(ID_GPS_FIX_ACQUIRED_SOUND,
            R.drawable.ic_notify_gps_fix_acquired, SettingsPrefs.gpsFixAcquiredSound)
    private val gpsFixLostItem = SwitchItem(ID_GPS_FIX_LOST_SOUND,
            R.drawable.ic_notify_gps_fix_lost, SettingsPrefs.gpsFixLostSound)
    private val synchronizeItem = SwitchItem(ID_SYNCHRONIZE,
            R.drawable.ic_synchronize, SettingsPrefs.synchronize)
    private val courseBearingLineItem = SwitchItem(ID_COURSE_HEARING_LINE,
            CoreR.drawable.ic_course_bearing_line, SettingsPrefs.courseBearingLine)
    private val headingLineItem = SwitchItem(ID_HEADING_LINE,
            CoreR.drawable.ic_heading_line, SettingsPrefs.headingLine)
    private val lineToGpsItem = SwitchItem(ID_LINE_TO_GPS,
            CoreR.drawable.ic_line_to_gps, SettingsPrefs.lineToGps)
    private val magnifierItem = SwitchItem(ID_MAGNIFIER,
            CoreR.drawable.ic_magnifier, SettingsPrefs.magnifier)
    private val mapLockItem = SwitchItem(ID_MAP_LOCK,
            CoreR.drawable.ic_map_lock, SettingsPrefs.mapLock)
    private val distanceToEndItem = SwitchItem(ID_DISTANCE_TO_END,
            R.drawable.ic_symbol_distance_to_end, SettingsPrefs.distanceToEnd)

    /**
     * All switch items that may be placed in the panel.
     */
    private val switchItems = arrayOf<SwitchItem>(fullScreenItem, offlineModeItem, doubleSizedItem,
            nightModeItem, shiftMapCenterItem, dynamicAltitudeItem, timeRingsItem, distanceRingsItem,
            poiGroupingItem, autoZoomItem, gpsAutoOffItem, addressSearchItem, alwaysScreenOnItem,
            screenOnOffItem, mapShadingItem, navSoundsItem, wptSoundsItem, trackSoundsItem,
            trackPointSoundsItem, gpsFixAcquiredItem, gpsFixLostItem, synchronizeItem,
            courseBearingLineItem, headingLineItem, lineToGpsItem, magnifierItem, mapLockItem,
            distanceToEndItem)

    // CUSTOM DIALOG BUILDER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy. Both must stay in matching
        // lifecycle callbacks, or the bus keeps a reference to a destroyed fragment.
        EventBus.getDefault().register(this)
    }

    /**
     * QuickSwitchPanel is an inner class that passes `activity` to the ButtonPanel constructor. So
     * `activity` must be assigned before the panel is built below. A host that is not a
     * CustomActivity fails here with ClassCastException.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // get activity
        activity = requireActivity() as CustomActivity

        // get identification of content view
        val layoutId = R.layout.quick_settings_dialog
        // create content
        val flContent = View.inflate(requireContext(), layoutId, null) as FrameLayout

        // create quick switch panel
        quickSwitchPanel = QuickSwitchPanel().also {
            // Buttons use the floating action button layout size, while the panel row height comes
            // from grid_line_height_96 in the QuickSwitchPanel constructor.
            val cellSizeSmall = StringResolver.getDimension(CoreR.dimen.floating_action_button_layout_size)
            it.setButtonSize(cellSizeSmall)

            // add panel to layout
            flContent.addView(it.view, 0)
        }

        // create alerdialog
        val mdBuilder = MaterialDialog.AlertDialogBuilder(activity, true).apply {
            // set dialog title
            setTitle(CoreR.string.quick_settings, CoreR.drawable.ic_quick_switch)
            // integrate with helper
            AppHelper.get().helper.register(this, 1115)
            // set content
            setView(flContent, true)
        }

        // The dialog is created before the FAB is wired. The listener only opens a second dialog
        // and does not depend on this one.
        val dialog = mdBuilder.create()

        // edit button is fixed
        flContent.findViewById<FloatingActionButton>(R.id.fab).apply {
            size = FloatingActionButton.SIZE_MINI

            IconFactory.create(R.drawable.ic_edit)
                    .color(ThemeColors.accent())
                    .into(this)

            // Edits made in the edit dialog go straight to quickSwitchPanel. They are persisted
            // through setItems() and do not wait for this dialog to close.
            setOnClickListener { showEditDialog() }
        }

        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Show dialog for modifying items in quick switch panel.
     */
    private fun showEditDialog() {
        // Entries appear in the order added under each header. addSwitch() skips unavailable
        // items, so a header can end up with no entries beneath it.
        val topList = mutableListOf<ListItem>().apply {
            add(ListItem.header(StringResolver.getS(CoreR.string.pref_controlling) + " > " + StringResolver.getS(CoreR.string.pref_display)))
            addSwitch(this, fullScreenItem)
            addSwitch(this, screenOnOffItem)
            addSwitch(this, alwaysScreenOnItem)

            add(ListItem.header(StringResolver.getS(CoreR.string.pref_controlling) + " > " + StringResolver.getS(R.string.map_screen)))
            addSwitch(this, addressSearchItem)
            addSwitch(this, shiftMapCenterItem)
            addSwitch(this, autoZoomItem)
            addSwitch(this, magnifierItem)
            addSwitch(this, mapLockItem)

            add(ListItem.header(StringResolver.getS(R.string.maps) + " > " + StringResolver.getS(R.string.pref_map_menu_online_maps)))
            addSwitch(this, offlineModeItem)

            add(ListItem.header(StringResolver.getS(R.string.maps) + " > " + StringResolver.getS(CoreR.string.pref_auxiliary_graphics)))
            addSwitch(this, timeRingsItem)
            addSwitch(this, distanceRingsItem)
            addSwitch(this, dynamicAltitudeItem)
            addSwitch(this, lineToGpsItem)
            addSwitch(this, courseBearingLineItem)
            addSwitch(this, headingLineItem)

            add(ListItem.header(StringResolver.getS(R.string.maps) + " > " + StringResolver.getS(CoreR.string.pref_advanced_settings)))
            addSwitch(this, doubleSizedItem)
            addSwitch(this, mapShadingItem)
            addSwitch(this, nightModeItem)

            add(ListItem.header(StringResolver.getS(CoreR.string.pref_points_tracks)))
            addSwitch(this, poiGroupingItem)
            addSwitch(this, distanceToEndItem)

            add(ListItem.header(StringResolver.getS(R.string.navigation)))
            addSwitch(this, navSoundsItem)

            add(ListItem.header(StringResolver.getS(R.string.guidance)))
            addSwitch(this, wptSoundsItem)
            addSwitch(this, trackSoundsItem)
            addSwitch(this, trackPointSoundsItem)

            add(ListItem.header(R.string.pref_gps_sensors))
            addSwitch(this, gpsFixAcquiredItem)
            addSwitch(this, gpsFixLostItem)
            addSwitch(this, gpsAutoOffItem)

            add(ListItem.header(StringResolver.getS(CoreR.string.pref_misc)))
            addSwitch(this, synchronizeItem)
        }

        // create builder
        val recyclerBuilder = RecyclerBuilder(activity!!).apply {
            // set items into builder
            setItems(topList, 1, true)

            // define item click
            setOnItemClick(object : ItemAdapter.OnItemClick {
                // Entries built by addSwitch() are checkable and go through setButton() with their
                // id. Any other clicked entry is appended to the panel with add().
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    if (item.hasSwitch()) {
                        quickSwitchPanel!!.setButton(ButtonDef(item.defId, ""), false)
                    } else {
                        quickSwitchPanel!!.add(item.defId)
                    }
                }
            })
        }.also { it.build() }

        // show building
        val edNav = recyclerBuilder.build(true, true)
        MaterialDialog.AlertDialogBuilder(activity, true).apply {
            setTitle(R.string.edit, R.drawable.ic_edit)
            setView(edNav.second, true)

            show()
        }
    }

    /**
     * Add switch.
     * @param refList reference to item list
     * @param swItem settings description
     */
    private fun addSwitch(refList: MutableList<ListItem>, swItem: SwitchItem) {
        // Unavailable items are logged and left out of the edit list, so they can never be added
        // to the panel from here.
        if (!swItem.isAvailable()) {
            Logger.log("addNewSwitch($refList, $swItem), action is not available")
            return
        }

        // The ListItem id is the switch id. Click handling reads it back as defId to build the
        // ButtonDef.
        ListItem(swItem.id).apply {
            // set basic values
            setTitle(swItem.pref.titleRes())
            // The subtitle shows the preference's current label. The checkbox below shows
            // something different: whether the id is already on the panel.
            setSubtitle(swItem.pref.label(false))
            setIcon(swItem.iconRes)
            // set switch item
            setCheckable(true)
            // Requires quickSwitchPanel to be built first, which onCreateDialog() does before the
            // edit button can be clicked.
            setChecked(quickSwitchPanel!!.isChecked(swItem.id.toLong()))

            // add item to list
            refList.add(this)
        }
    }

    /**
     * Delivered on the main thread because refresh() updates panel views.
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.Update) {
        // Every coordinate update redraws the panel, so switches reflect preference changes made
        // elsewhere.
        quickSwitchPanel!!.refresh()
    }

    /**
     * Small implementation of button panel to add quick switch functionality.
     */
    internal inner class QuickSwitchPanel
        : ButtonPanel(activity, StringResolver.getDimension(R.dimen.grid_line_height_96)) {

        // A missing key and a saved empty list are treated differently. Only when the key was
        // never written do the five defaults appear, so a user who removed every button keeps an
        // empty panel.
        override fun getItems(): MutableList<ButtonDef> {
            // load original string set
            val dbIds = AppSettings.prim.getStringList("KEY_S_QUICK_SWITCH_LIST_ITEMS").toMutableList()

            // if list is empty, and setting does not exists
            if (dbIds.size == 0 && !AppSettings.prim.contains("KEY_S_QUICK_SWITCH_LIST_ITEMS")) {
                // The default order here is the order the buttons first appear in.
                dbIds.add(fullScreenItem.id.toString())
                dbIds.add(offlineModeItem.id.toString())
                dbIds.add(doubleSizedItem.id.toString())
                dbIds.add(dynamicAltitudeItem.id.toString())
                dbIds.add(poiGroupingItem.id.toString())
            }

            // convert to ButtonDef list
            return dbIds.mapNotNull {
                // Ids not found in switchItems are dropped. For example, saved ["1", "99", "2"]
                // yields buttons 1 and 2 only.
                val id = DeviceUtils.parseLong(it).toInt()
                if (switchItems.any { it.id == id }) {
                    ButtonDef(id.toLong(), "")
                } else {
                    null
                }
            }.toMutableList()
        }

        // Order is kept as given, and getItems() returns buttons in this same order. Passing an
        // empty list stores an empty list, which suppresses the defaults from then on.
        override fun setItems(defs: List<ButtonDef>) {
            val lIds = defs.map {
                it.time.toString()
            }.toMutableList()

            // save new list to settings
            AppSettings.prim.putStringList("KEY_S_QUICK_SWITCH_LIST_ITEMS", lIds)
        }

        // def.id must match a switch item, otherwise the `!!` below throws. getItems() only
        // returns ids from switchItems.
        override fun onItemClicked(btn: View, def: ButtonDef) {
            val menu = PopupMenuEx(activity!!, btn).also {
                // get simple data
                val swItem = switchItems.firstOrNull { item -> item.id == def.time.toInt() }!!
                val pref = swItem.pref

                // create menu items
                it.addItem(0L, R.string.info, R.drawable.ic_info)
                if (pref is PrefCustom) {
                    // Id 2 exists only for PrefCustom preferences, which is what lets the cast in
                    // the click branch hold.
                    it.addItem(2L, R.string.settings, R.drawable.ic_settings)
                }
                it.addItem(1L, R.string.remove, R.drawable.ic_delete)

                // configure callback
                it.setOnItemClick { (itemId) ->
                    when (itemId) {
                        0L -> Toaster.show(pref.label())

                        2L -> (pref as PrefCustom).edit(activity!!)

                        1L -> removeItem(def)
                    }
                    true
                }
            }

            // show menu
            menu.showPopup()
        }

        // An id with no matching switch item yields a null view instead of an exception.
        override fun createItemView(pDef: ButtonDef, parent: LinearLayout): View? {
            val item = switchItems.firstOrNull { it.id == pDef.time.toInt() }
            return item?.createPanel(parent)
        }
    }

    /**
     * Basic class for a switch item.
     * @param id identification of this switch item
     * @param iconRes identification of icon resource
     * @param pref reference to preference
     */
    internal open class SwitchItem(
            val id: Int,
            val iconRes: Int,
            val pref: Pref<*>) {

        /**
         * Check if object is properly available on current system environment. List
         * item could get disabled if particular feature is not supported for example.
         * These items will not be displayed in any case.
         */
        fun isAvailable(): Boolean {
            // An item counts as available unless its preference state equals the value returned by
            // a reflectively invoked method on a static field's holder.
            val state = pref.state()
            // get(null) reads a static field, so no instance of the loaded class is needed.
            val holder = (ReflectionUtils.loadClass(4, 23, '\uc669') as Class<*>)
                    .getField("\u03b9").get(null)
            val notApplicable = try {
                (ReflectionUtils.loadClass(4, 23, '\uc669') as Class<*>)
                        .getMethod("\u03b9").invoke(holder)
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException. Rethrowing the cause surfaces the original exception.
                throw e.cause ?: e
            }
            return state != notApplicable
        }

        /**
         * Create switch panel for current switch item.
         * @param llParent parent linear layout
         * @return view for item configuration
         */
        open fun createPanel(llParent: LinearLayout): ExportButton {
            // The default panel supports only PrefBool and PrefToggle. Items backed by any other
            // Pref type must override this method, or it throws InvalidParameterException.
            return when (pref) {
                is PrefBool -> ButtonPanel.create(llParent, pref.titleRes(), iconRes, pref.value(),
                        object : app.ui5.ConstraintLayoutStateListener {
                            // When PrefBool.set() reports failure, the switch is forced off. It is
                            // not restored to its previous state.
                            override fun applyState(buttonView: SwitchView, isChecked: Boolean) {
                                if (!(pref as PrefBool).set(isChecked)) {
                                    buttonView.isChecked = false
                                }
                            }
                        })
                is PrefToggle -> ButtonPanel.create(llParent, pref.titleRes(), iconRes, pref.isEnabled(),
                        object : app.ui5.ConstraintLayoutStateListener {
                            // The result of setEnabled() is not checked, so the switch always
                            // keeps the user's position.
                            override fun applyState(buttonView: SwitchView, isChecked: Boolean) {
                                (pref as PrefToggle).setEnabled(isChecked)
                            }
                        })
                else -> throw InvalidParameterException("ID '${id}' not supported")
            }
        }

        /**
         * Create panel based on reference and given value.
         * @param llParent parent linear layout
         * @param checked flag if button is 'pushed'
         * @param onChanged listener for switch change event
         */
        fun createPanelWithCallback(
                llParent: LinearLayout,
                checked: Boolean,
                onChanged: (switch: SwitchView, checked: Boolean) -> Unit): ExportButton {
            // The initial checked state comes from the caller, not from `pref`. Subclasses read
            // their own preference to supply it.
            return ButtonPanel.create(llParent, pref.titleRes(), iconRes, checked, SwitchCheckListener(onChanged))
        }
    }
}
