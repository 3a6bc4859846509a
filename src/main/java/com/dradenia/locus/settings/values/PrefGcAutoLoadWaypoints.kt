/*
 * Keeps one on/off flag per geocache waypoint type and lets the user toggle the flags in a
 * full-screen list dialog. loadSettings fills typeValues from storage, reading one boolean key per
 * type. The dialog's click handler writes straight into the same map, and saveSettings writes the
 * map back through isTypeEnabled. refreshAnySelected has to run after any change to the map,
 * because it copies two type flags onto two others and recomputes anySelected; loadSettings,
 * onShow and every list click call it. While the preference state is unavailable, every type reads
 * as disabled in the summary, in the dialog and in what gets saved.
 */
package com.dradenia.locus.settings.values

import android.os.Bundle
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import app.geocache.WaypointUtils
import app.listing.ListBuilder
import app.listing.ListItemParams
import weltatra.android.locus.R
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.dialog.DialogSize
import app.listing.ItemClickListener
import java.util.ArrayList
import java.util.HashMap

class PrefGcAutoLoadWaypoints : PrefCustom(
    R.string.pref_gc_automatic_waypoint_loading,
    R.string.pref_gc_automatic_waypoint_loading_desc,
    "PREF_GC_AUTO_LOAD_WAYPOINTS",
    Unit,
    null
) {

    // collection of all values
    @JvmField
    val typeValues = HashMap<String, Any?>()
    /**
     * True when at least one value in typeValues is true. Only refreshAnySelected updates it, so
     * it is stale between a map change and the next refresh.
     */
    var anySelected = false

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(screen: BaseDrawerActivity): PrefDialogFragment<out PrefCustom> {
        return DialogFactory()
    }

    /*************************************************
     * STORAGE
     * *************************************************/

    override fun loadSettings(storage: PaidStorage) {
        // load all waypoint types
        WaypointUtils.waypointTypes.forEach { type ->
            // load internal boolean values
            val key = "KEY_B_GC_AUTOLOAD_WAYPOINTS_TYPE_${WaypointUtils.getWaypointType(type)}"
            // Each type defaults to false when nothing is stored under its key. The key's suffix
            // comes from getWaypointType, not from the map key itself.
            val value = storage.getValue(false, key)
            typeValues[type] = value
        }

        // refresh types info
        refreshAnySelected()
    }

    override fun saveSettings(storage: PaidStorage) {
        // save all waypoint types
        WaypointUtils.waypointTypes.forEach { type ->
            // save internal boolean values
            val key = "KEY_B_GC_AUTOLOAD_WAYPOINTS_TYPE_${WaypointUtils.getWaypointType(type)}"
            // Goes through isTypeEnabled rather than reading the map, so saving while the
            // preference state is unavailable stores false for every type.
            storage.putPref(isTypeEnabled(type), key)
        }
    }

    /*************************************************
     * INTERNAL SYSTEM FUNCTIONS
     * *************************************************/

    fun refreshAnySelected() {
        // Mirrors two flags: whatever "Virtual Stage" holds is copied to "Question to Answer", and
        // "Physical Stage" is copied to "Stages of a Multicache". A missing source key writes
        // false. The copy happens before the scan below, so the copied values count toward
        // anySelected.
        typeValues["Question to Answer"] = typeValues["Virtual Stage"] as Boolean? ?: false
        typeValues["Stages of a Multicache"] = typeValues["Physical Stage"] as Boolean? ?: false

        // Reset first, so a map with no true value ends with anySelected false, and so does an
        // empty map. The loop stops at the first true value.
        anySelected = false

        for (value in typeValues.values) {
            if (value as Boolean) {
                anySelected = true
                break
            }
        }
    }

    /**
     * Returns false for every type while the preference state is unavailable. Otherwise it returns
     * the stored flag, and a type absent from the map counts as disabled.
     */
    fun isTypeEnabled(type: String): Boolean {
        // check if preference is currently available
        if (!prefState.isAvailable()) {
            return false
        }

        // normal check
        return typeValues[type] as Boolean? ?: false
    }

    /*************************************************
     * OVERRIDE
     * *************************************************/

    override fun defaultSummary(): AnnotatedText {
        if (!prefState.isAvailable()) {
            return AnnotatedText("")
        }

        // check all fields
        var allVisible = true
        // allVisible starts true and drops at the first disabled type, while anyEnabled rises at
        // the first enabled one; together they pick the text below.
        var anyEnabled = false
        val sb = StringBuilder()
        WaypointUtils.waypointTypes.forEach { type ->
            if (isTypeEnabled(type)) {
                anyEnabled = true
                if (sb.isNotEmpty()) {
                    sb.append(", ")
                }
                sb.append(WaypointUtils.getWaypointName(type))
            } else {
                allVisible = false
            }
        }

        // Names are joined in waypointTypes order. For example, with three types where the first
        // and third are enabled, the text is their two names joined by ", ". With all three
        // enabled it becomes the all_types string. With none enabled, or with no types at all, it
        // is empty.
        val text = when {
            !anyEnabled -> ""
            allVisible -> ResourceUtils.getString(R.string.all_types)
            else -> sb.toString()
        }
        return AnnotatedText(text)
    }

    override fun onShow() {
        // Recomputes the mirrored flags and anySelected each time the preference is shown.
        refreshAnySelected()
    }

    /*************************************************
     * PREF FRAGMENT
     * *************************************************/

    class DialogFactory : PrefDialogFragment<PrefGcAutoLoadWaypoints>() {

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "Auto-load waypoints",
                "PrefGcAutoLoadWaypoints.PrefFragment",
                null,
                null
            )
        }

        override fun buildDialog(savedInstanceState: Bundle?, preference: PrefCustom): AppDialog {
            val preference = preference as PrefGcAutoLoadWaypoints

            // build content
            val items = ArrayList<ListItemParams>()
            // Item ids and list positions equal indices into waypointTypes, which is what lets the
            // click handler map a position back to a type, so the list has to keep that order.
            for (i in WaypointUtils.waypointTypes.indices) {
                val listItemP = ListItemParams(i.toLong()).apply {
                    title = WaypointUtils.getWaypointName(WaypointUtils.waypointTypes[i])
                    extra = WaypointUtils.getWaypointIcon(WaypointUtils.waypointTypes[i])
                    selectable = true
                    // The initial check state comes from isTypeEnabled, so every row starts
                    // unchecked while the preference state is unavailable.
                    checked = preference.isTypeEnabled(WaypointUtils.waypointTypes[i])
                }
                items.add(listItemP)
            }

            val content = ListBuilder(requireContext()) { builder ->
                (builder as ListBuilder).createAdapter(items)
                builder.clickListener = ItemClickListener { _, _, position ->
                // toggle selected waypoint type
                val item = items[position]
                // Flips the row, writes the new state into typeValues under the type at the same
                // index, and then refreshes the derived flags. Setting shouldSave marks the change
                // to be persisted.
                item.checked = !item.checked
                preference.typeValues[WaypointUtils.waypointTypes[position]] = item.checked
                preference.refreshAnySelected()
                shouldSave = true
                }
            }.createRecyclerView()

            // dialog builder
            val dialogBuilder = DialogBuilder(requireContext(), true)
            dialogBuilder.setTitle(R.string.pref_gc_automatic_waypoint_loading, R.drawable.ic_settings_geocaching)
            dialogBuilder.contentView = content
            dialogBuilder.dialogSize = DialogSize.FULLSCREEN

            // and create dialog
            val dlg = dialogBuilder.create(dialogBuilder.dialogSize)
            // Width is adjusted on the created dialog's window. That window can be null, in which
            // case the call is skipped.
            dlg.window?.let { with(ViewHelper) { it.setDefaultWidth() } }
            return dlg
        }

    }
}
