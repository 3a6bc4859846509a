/*
 * Keeps one on/off flag per geocache waypoint type in the prim preference section and edits those
 * flags in a checklist dialog. loadSettings fills typeStates from keys built from each type's id,
 * then calls refreshState. refreshState copies two stage flags onto two other types and recomputes
 * anyTypeEnabled, and onSettingChanged repeats that step after each edit. Every read goes through
 * isTypeEnabled, so when FeatureGate.isActive() is false the summary, the saved values and the
 * dialog's checkmarks all treat each type as off. The nested fragment builds one row per type and
 * hands the rows, the preference and itself to an ItemClickHandler.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle

import com.dradenia.android.library.core.settings.values.PrefCustom

import app.locus.background.PaidStorage as PreferenceSection
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import fragments.PrefFragmentBase
import fragmentinfo.FragmentInfo
import geocaching.DataWaypointType
import keys.PrefKeys
import selection.SelectionItem
import selection.SelectionListBuilder
import handlers.ItemClickHandler
import androidx.fragment.app.FragmentActivity
import prefgroups.PrefGroup
import app.context.ResourceUtils
import windows.setupFlatDialogWindow

import weltatra.android.locus.R

/**
 * Automatically load waypoints with opened geocache.
 */
class PrefGcAutoLoadWaypoints :
    PrefCustom(
        R.string.pref_gc_automatic_waypoint_loading,
        R.string.pref_gc_automatic_waypoint_loading_desc,
        "PREF_GC_AUTO_LOAD_WAYPOINTS",
        PrefGroup.DEFAULT,
        null
    ) {

    /**
     * Holds whether at least one entry in typeStates is true after the last refreshState, and only
     * refreshState writes it.
     */
    private var anyTypeEnabled: Boolean = false
    /**
     * Keyed by the type strings from DataWaypointType.types, and a type with no entry reads as
     * disabled in isTypeEnabled.
     */
    private val typeStates: MutableMap<String, Boolean> = HashMap()

    init {
        bindSection(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        for (waypointType in DataWaypointType.types) {
            val waypointTypeId = DataWaypointType.typeId(waypointType)
            // Each type gets its own stored boolean under the fixed prefix combined with its id,
            // read with false as the default.
            val prefKey = PrefKeys.build(waypointTypeId, "KEY_B_GC_AUTOLOAD_WAYPOINTS_TYPE_")
            val stateEnabled = settingsEx.getValue(false, prefKey)
            typeStates[waypointType] = stateEnabled
        }
        // Runs only after every type is loaded, so the copied stage flags and anyTypeEnabled
        // reflect the stored values.
        refreshState()
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        for (waypointType in DataWaypointType.types) {
            val waypointTypeId = DataWaypointType.typeId(waypointType)
            val prefKey = PrefKeys.build(waypointTypeId, "KEY_B_GC_AUTOLOAD_WAYPOINTS_TYPE_")
            // Saves isTypeEnabled rather than the raw map, so while the feature gate is inactive
            // every type is written as false.
            settingsEx.putPref(isTypeEnabled(waypointType), prefKey)
        }
    }

    private fun refreshState() {
        // Question to Answer always mirrors Virtual Stage, and Stages of a Multicache mirrors
        // Physical Stage, with a missing source giving false. Since this runs on every load and
        // change, any value held for the two target types is overwritten.
        typeStates["Question to Answer"] = typeStates["Virtual Stage"] ?: false
        typeStates["Stages of a Multicache"] = typeStates["Physical Stage"] ?: false

        // Reset first and set to true on any true entry, so an empty map leaves it false.
        anyTypeEnabled = false
        typeStates.values.forEach { state ->
            if (state) {
                anyTypeEnabled = true
                return@forEach
            }
        }
    }

    fun isTypeEnabled(type: String): Boolean {
        // With the gate inactive, every type reports false, regardless of what typeStates holds.
        if (!FeatureGate.isActive()) {
            return false
        }

        return typeStates[type] ?: false
    }

    override fun getSummary(): CharSequence {
        if (!FeatureGate.isActive()) {
            return ""
        }
        // Both flags start optimistic or empty and are narrowed per type. For example, with types
        // A, B and C where only A and C are enabled, allTypesActive ends false and the result is
        // "A, C". With all enabled it is the all_types string, and with none it is empty.
        var allTypesActive = true
        var anyTypeActive = false

        val activeInfo = StringBuilder()
        DataWaypointType.types.forEach { type ->
            if (isTypeEnabled(type)) {
                // The separator goes only before the second and later names, so there is no
                // leading comma.
                if (activeInfo.isNotEmpty()) {
                    activeInfo.append(", ")
                }
                activeInfo.append(DataWaypointType.displayName(type))
                anyTypeActive = true
            } else {
                allTypesActive = false
            }
        }

        return if (!anyTypeActive) {
            ""
        } else if (allTypesActive) {
            ResourceUtils.getStringRes(R.string.all_types)
        } else {
            activeInfo.toString()
        }
    }

    override fun onSettingChanged() {
        refreshState()
    }

    override fun toAppCompatDialogFragment(act: FragmentActivity): PrefFragmentBase<*> {
        return PrefFragment()
    }

    class PrefFragment : PrefFragmentBase<PrefGcAutoLoadWaypoints>() {

        override fun createDialog(savedInstanceState: Bundle?, preference: PrefCustom): AppDialog {
            val clsPref: PrefGcAutoLoadWaypoints = preference as PrefGcAutoLoadWaypoints

            val items = mutableListOf<SelectionItem>()
            // Each row's id is its index in DataWaypointType.types, so an id maps back to the same
            // type, and each row starts checked when isTypeEnabled is true.
            for (idx in DataWaypointType.types.indices) {
                items.add(
                    SelectionItem(idx.toLong()).apply {
                        title = DataWaypointType.displayName(DataWaypointType.types[idx])
                        iconRes = DataWaypointType.description(DataWaypointType.types[idx])
                        setEnabled(true)
                        setChecked(clsPref.isTypeEnabled(DataWaypointType.types[idx]))
                    }
                )
            }

            // The handler gets the rows, the preference and this fragment together, so clicks can
            // reach both the preference and the dialog.
            val dialogContent = SelectionListBuilder(contextProvider(),
                ItemClickHandler(
                    items,
                    clsPref,
                    this@PrefFragment
                )
            ).build()

            val builder = DialogBuilder(contextProvider(), true)
                .apply {
                    setHeader(R.string.pref_gc_automatic_waypoint_loading, R.drawable.ic_settings_geocaching)
                    setView(dialogContent)
                    isCancelable = true
                }
            val dialog = builder.create()
            // The ?. call skips window setup when the created dialog has no window.
            dialog.window?.setupFlatDialogWindow()
            return dialog
        }

        /**
         * Identifies the fragment by a number, a label and its class path, with the same number
         * used by the other preference fragments in this package.
         */
        override fun getFragmentInfo(): FragmentInfo {
            return FragmentInfo(
                12,
                "Auto-load waypoints",
                "PrefGcAutoLoadWaypoints.PrefFragment",
                null
            )
        }
    }
}
