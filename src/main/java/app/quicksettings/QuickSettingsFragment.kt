/*
 * Builds a dialog that lists quick-setting toggles, each grid button tying a numeric id and an
 * icon to a preference. createDialog2 inflates the layout, creates the QuickMenuAdapter, stores it
 * in quickSettingsView and adds an edit FAB over it. addNewSwitch2 turns one button into a
 * ListItemParams row: it skips buttons whose pref state is the premium item, and marks a row
 * checked when the adapter already holds an item with the same id. The fragment is registered on
 * the EventBus from onCreate to onDestroy, and each PrefChangeEvent reloads the adapter on the
 * main thread.
 */
package app.quicksettings

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.activity2.BaseActivity
import app.activity2.ListItem
import app.bookmark.quick.QuickMenuAdapter
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.event.PrefChangeEvent
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import app.purchase2.ActionClickListener
import app.store.items.ItemRegistry
import app.ui4.AnalyticsParams
import app.ui6.RichTextComponents
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import org.greenrobot.eventbus.ThreadMode

/**
 * Dialog listing quick-settings toggles. It stays registered on the EventBus from onCreate2 to
 * onDestroy2 so that any PrefChangeEvent reloads the panel.
 */
class QuickSettingsFragment : BaseDialogFragment2() {

    /**
     * Assigned in createDialog2 by casting the host activity; a host that is not a BaseActivity
     * throws ClassCastException there.
     */
    lateinit var host: BaseActivity
    /**
     * Assigned only in createDialog2 and read by addNewSwitch2 and onEvent, so both of those need
     * createDialog2 to have run first.
     */
    lateinit var quickSettingsView: QuickMenuAdapter

    /**
     * Each button pairs a numeric id with an icon and a preference; the Preset variant adds one
     * more int argument. addNewSwitch2 matches rows by this id, not by declaration order.
     */
    val offlineModeItem = SettingsGridButton(2, R.drawable.ic_offline_mode, Prefs.mapOfflineMode)
    val doubleSizedItem = SettingsGridButtonPreset(3, R.drawable.ic_double_sized, Prefs.mapResolution, 4)
    val nightModeItem = SettingsGridButtonPreset(4, R.drawable.ic_night_mode, Prefs.mapColorMode, 3)
    val shiftMapCenterItem = SettingsGridButton(5, R.drawable.ic_shift_map_center, Prefs.mapShiftCenter)
    val dynamicAltitudeItem = SettingsGridButton(6, R.drawable.ic_dynamic_altitude, Prefs.dynamicAltitude.value)
    val timeRingsItem = SettingsGridButton(7, R.drawable.ic_time_rings, Prefs.mapShowTimeRings)
    val distanceRingsItem = SettingsGridButton(8, R.drawable.ic_distance_rings, Prefs.mapShowDistanceRings)
    val poiGroupingItem = SettingsGridButton(9, R.drawable.ic_poi_grouping, Prefs.mapPoiGrouping)
    val autoZoomItem = SettingsGridButtonPreset(10, R.drawable.ic_auto_zoom, Prefs.getAutoZoom(), 1)
    val gpsAutoOffItem = SettingsGridButtonPreset(12, R.drawable.ic_gps_auto_off, Prefs.gpsAutoOff, 2)
    val addressSearchItem = SettingsGridButton(15, R.drawable.ic_address_search, Prefs.mapLongClick)
    val alwaysScreenOnItem = SettingsGridButtonPreset(16, R.drawable.ic_always_screen_on, Prefs.alwaysScreenOn, 0)
    val screenOnOffItem = SettingsGridButtonPreset(17, R.drawable.ic_screen_on_off, Prefs.screenOnOff, 5)
    val mapShadingItem = SettingsGridButtonPreset(18, R.drawable.ic_map_shading, Prefs.mapShading, 6)
    val notifyNavigateItem = SettingsGridButton(19, R.drawable.ic_notify_sounds_nav, Prefs.navigationNotifyTooFar)
    val notifyWaypointItem = SettingsGridButton(20, R.drawable.ic_notify_sounds_wpt, Prefs.guidancePointNotify)
    val notifyTrackItem = SettingsGridButton(21, R.drawable.ic_notify_sounds_track, Prefs.guidanceTrackSwitchNotify)
    val notifyTrackTooFarItem = SettingsGridButton(22, R.drawable.ic_notify_sounds_track, Prefs.guidanceTrackTooFarNotify)
    val notifyGpsFixAcquiredItem = SettingsGridButton(23, R.drawable.ic_notify_gps_fix_acquired, Prefs.gnssFixGet)
    val notifyGpsFixLostItem = SettingsGridButton(24, R.drawable.ic_notify_gps_fix_lost, Prefs.gnssFixLost)
    val synchronizeItem = SettingsGridButton(25, R.drawable.ic_synchronize, Prefs.miscPeriodicUpdates)
    val courseBearingLineItem = SettingsGridButton(26, R.drawable.ic_course_bearing_line, Prefs.mapCourseBearingLine)
    val headingLineItem = SettingsGridButton(27, R.drawable.ic_heading_line, Prefs.mapHeadingLine)
    /**
     * Id 32 sits between 27 and 28 here, so declaration and list order do not follow id order.
     */
    val rotateViewItem = SettingsGridButton(32, R.drawable.ic_rotate_view, Prefs.mapShowView)
    val lineToGpsItem = SettingsGridButton(28, R.drawable.ic_line_to_gps, Prefs.mapLineToGps)
    val magnifierItem = SettingsGridButton(29, R.drawable.ic_magnifier, Prefs.mapShowMagnifier)
    val mapLockItem = SettingsGridButton(30, R.drawable.ic_map_lock, Prefs.mapLock.value)
    val distanceToEndItem = SettingsGridButton(31, R.drawable.ic_symbol_distance_to_end, Prefs.mapShowDistanceToEnd)
    /**
     * Holds all 28 buttons declared above, with rotateViewItem placed by position rather than by
     * id.
     */
    val items = listOf(
            offlineModeItem, doubleSizedItem, nightModeItem, shiftMapCenterItem,
            dynamicAltitudeItem, timeRingsItem, distanceRingsItem, poiGroupingItem,
            autoZoomItem, gpsAutoOffItem, addressSearchItem, alwaysScreenOnItem,
            screenOnOffItem, mapShadingItem, notifyNavigateItem, notifyWaypointItem,
            notifyTrackItem, notifyTrackTooFarItem, notifyGpsFixAcquiredItem,
            notifyGpsFixLostItem, synchronizeItem, courseBearingLineItem, headingLineItem,
            rotateViewItem, lineToGpsItem, magnifierItem, mapLockItem, distanceToEndItem)

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // Must come first, since the cast fails for any other activity type.
        host = requireActivity() as BaseActivity

        // create root
        val root = View.inflate(requireContext(), R.layout.quick_settings_dialog, null) as FrameLayout

        // add menu items
        val adapter = QuickMenuAdapter(this)
        // Pads the bottom of the panel by the FAB layout size, leaving room for the button drawn
        // over it in the same FrameLayout.
        adapter.paddingBottom = (ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size))
        quickSettingsView = adapter
        // Index 0 puts the panel behind the children that are already inflated, so the FAB from
        // the layout is drawn on top.
        root.addView(adapter.panelView, 0)

        // prepare view
        val b = DialogBuilder(requireContext(), true)
        b.setTitle(R.string.quick_settings, R.drawable.ic_quick_switch)
        LocusUtils.getDataStore().getDataSource().addManualToPanel(b, 1115)
        b.contentView = root
        b.fullHeight = true
        // Called only after contentView and fullHeight are set, so both settings apply to the
        // created dialog.
        val dialog = b.create(b.dialogSize)

        // add FAB button
        val buttonFab = root.findViewById<FloatingActionButton>(R.id.fab)
        buttonFab.size = FloatingActionButton.SIZE_MINI
        val iconBuilder = IconBuilder().apply {
            iconRes = R.drawable.ic_edit ?: R.drawable.var_empty
            color = ThemeColors.accent
        }
        iconBuilder.applyTo(buttonFab)
        buttonFab.setOnClickListener(ActionClickListener(this, 2))

        // finish dialog creation
        return dialog
    }

    /**
     * Appends at most one row to list. A premium-gated button returns early, leaving list
     * unchanged and only writing a debug log.
     */
    fun addNewSwitch2(list: MutableList<ListItemParams>, item: SettingsGridButton) {
        // check if action is available
        if (item.pref.prefState == ItemRegistry.premiumItem) {
            val category = LogCategory.CORE
            // The log message is only built when the core category's minimum priority is 3 or
            // lower. A null Logger.instance falls back to LoggerDefault.
            if (category.minLevel.priority <= 3) {
                val logger: ILogger? = Logger.logger
                (logger ?: LoggerDefault).debug(Logger.buildTag(category, null),
                        "addNewSwitch(${list.size}, $item), action is not available", null)
            }
            return
        }

        // prepare objort for list
        val t = ListItemParams(item.id)
        t.title = RichTextComponents.toSpannableString(item.pref.prefValue)
        // When buildSummary(false) returns null, the subtitle falls back to an empty string, so it
        // is never null.
        t.subtitle = item.pref.buildSummary(false)?.let { summary ->
            RichTextComponents.toSpannableString(summary)
        } ?: run {
            ""
        }
        t.extra = item.span
        t.selectable = true

        // check if switch already exists
        val v = quickSettingsView
        val id = item.id
        // Goes through the adapter's current items, casting each to ListItem, and is true when one
        // has a time equal to the button id as a Long. For example, rotateViewItem (id 32) is
        // checked when an item with time 32L exists. An empty adapter gives false, and an item
        // that is not a ListItem throws ClassCastException.
        t.checked = (0 until v.items.size).any {
            val i = v.items[it] as ListItem
            i.time == id.toLong()
        }

        // add to list
        list.add(t)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Quick settings", "QuickSettingsFragment", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super; the matching unregister in onDestroy stops the bus from keeping
        // this fragment and sending it events after it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the adapter reload needs
     * because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(e: PrefChangeEvent) {
        // Rebuilds the panel from the current preferences; this throws if quickSettingsView has
        // not been assigned yet, i.e. when an event arrives between onCreate and createDialog2.
        quickSettingsView.reload()
    }
}
