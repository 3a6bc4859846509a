/*
 * Manages settings presets kept as ".lb" files in the presets directory. It creates them, finds
 * them by timestamp or by name, orders them for display and seeds a set of default presets. A
 * preset stores the preference keys it covers plus their values. Values are written into a
 * separate storage before the preset is saved: either the preset's own container, or the shared
 * test storage through a preference clone bound to it. The registered preferences come from
 * PresetsHolder.handler, which is searched by both the settings list builder and the key lookup.
 * Every lookup lists the directory again. Default presets are guarded by flags in PaidStorage.sec,
 * so each group is attempted once.
 */
package app.preset

import app.compare.KindComparator
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.dispatch3.AbstractPreference
import app.files2.FileUtils
import app.items.ListItemFactory
import app.listing.ListItemParams
import app.locus.background.BoolPrefs
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.prefs.AppPrefs
import app.ranking.SettingsDefaults
import app.settings.ui2.AutoZoomSetter
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui.common.CommonUtils
import app.ui6.toSpannableString
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefAutoZoom
import com.dradenia.locus.settings.values.PrefNavigationRecalculate
import com.dradenia.locus.settings.dialogs.PrefOrientationSource
import java.io.File
import weltatra.android.locus.R

object PresetManager {

    /**
     * All registered preferences sorted with KindComparator. The sort runs on first access only
     * and the sorted list is then reused. Creating a preset adds every key of this list.
     */
    @JvmField
    val allPrefs = lazy {
        // The handler list is sorted into a new list, so the registration order that other methods
        // scan stays untouched.
        PresetsHolder.handler.value
            .sortedWith(KindComparator())
    }

    fun addPrefToList(
        pref: AbstractPreference,
        preset: Preset,
        list: ArrayList<ListItemParams>,
        isSecondaryActive: Boolean,
    ) {
        // Adds one selectable row for pref, but only if that exact instance is registered in the
        // handler. The check is identity (===), not key equality, so an equal but different object
        // adds nothing. The row id is the key's hash code, and the row is checked when the preset
        // already contains the key.
        val key = pref.key
        // A pref missing from the handler list leaves list unchanged, with no log or error.
        PresetsHolder.handler.value.forEach {
            if (it === pref) {
                list.add(
                    ListItemParams(key.hashCode()).apply {
                        title = pref.prefValue.toSpannableString()
                        val summary = pref.buildSummary(isSecondaryActive)
                        // A null summary becomes an empty subtitle rather than a missing one.
                        subtitle = summary?.toSpannableString() ?: ""
                        selectable = true
                        checked = preset.keys.contains(key)
                        payload = pref
                    }
                )
                // Returns after the first match, so a pref registered twice still yields a single
                // row.
                return
            }
        }
    }

    /**
     * Create new preset with specific name.
     *
     * @param name name of preset
     * @param icon icon of preset
     */
    fun createPreset(name: String, icon: String): Preset? {
        // fix parameters
        if (name.isEmpty()) {
            // Only an empty name is rejected. Whitespace-only names pass and are turned into a
            // file name below.
            Logger.w("createNewPreset($name), invalid name")
            return null
        }

        // check if such profile already exists, if it does - don't
        // add it again
        val fileName = FileUtils.createNameWithEnding(name, ".lb")
        // The file name comes from the preset name, so two presets whose names produce the same
        // file name count as duplicates.
        val file = File(getPresetDir(), fileName)
        // If the file already exists, the user is warned with a short toast and null is returned.
        // The existing file is left untouched.
        if (FileUtils.exists(file)) {
            val msgText = ResourceUtils.getStringFormat(arrayOf<Any>(name), R.string.item_X_already_exist)
            ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                .apply { text = msgText }
                .show(0L)
            Logger.w("createNewPreset($name), such preset already exists")
            return null
        }

        // create preset
        val p = Preset(file).apply {
            presetName = name
            profileName = icon
            // A new preset covers every registered preference, in the order of allPrefs.
            allPrefs.value.forEach { addPref(it.key) }
            val testStorage = PaidStorage.test
            // The shared test storage is emptied before this first save, so nothing left over from
            // earlier use is written into the new preset.
            testStorage.clear()
            save(testStorage)
        }

        // save actual value from provider to our store
        p.getContainer().let { container ->
            for (i in 0 until p.getPrefKeys().size) {
                // The loop runs over getPrefKeys() but reads p.keys. This bounds check logs and
                // skips any index that p.keys does not have, so a mismatch cannot throw.
                val pref = if (i >= 0 && i < p.keys.size) {
                    getPref(p.keys[i])
                } else {
                    Logger.w("getPref($i), invalid index")
                    null
                }
                // Each preference writes into the preset's container; keys with no registered
                // preference are skipped. For example, with keys [a, b] where only a is
                // registered, only a contributes.
                pref?.onPrefsChanged(container)
            }
            // The preset is saved a second time, now with the container filled by the loop above.
            p.save(container)
        }

        // return pack
        return p
    }

    /**
     * Get preset dir.
     */
    fun getPresetDir(): File {
        // Every preset file is read from and written to this one directory.
        return File(LocusUtils.rootPath, "data/presets/")
    }

    /**
     * Linear search over the handler list by key equality, returning the first match. Unlike
     * addPrefToList this matches by key rather than by instance.
     */
    fun getPref(key: String): AbstractPreference? {
        // fix parameters
        if (key.isEmpty()) {
            // An empty key is logged at debug level and gives null without searching.
            Logger.d("getPref($key), invalid key")
            return null
        }
        for (pref in PresetsHolder.handler.value) {
            if (pref.key == key) {
                return pref
            }
        }
        return null
    }

    /**
     * Build list to display.
     */
    @JvmStatic
    fun buildSettingsItems(
        preset: Preset,
        isSecondaryActive: Boolean,
    ): ArrayList<ListItemParams> {
        // Builds the preset editor's rows in a fixed order: a header, then the preferences under
        // it. Section headers are added unconditionally, but each preference appears only if
        // addPrefToList finds it in the handler list, so a section can show a header with no rows.
        val list = ArrayList<ListItemParams>()

        // Local helper so every call below uses the same preset, list and isSecondaryActive flag.
        fun addPref(pref: AbstractPreference) {
            addPrefToList(pref, preset, list, isSecondaryActive = isSecondaryActive)
        }
        list.apply {

            // Most section titles join two localized strings with " > " to show a parent and child
            // section.
            add(ListItemFactory.createHeader(ResourceUtils.getStringRes(R.string.pref_controlling) + " > " + ResourceUtils.getStringRes(R.string.pref_display)))
            addPref(Prefs.orientationLock); addPref(Prefs.screenOnOff); addPref(Prefs.alwaysScreenOn); addPref(BoolPrefs.prefViewMapRotate)

            add(ListItemFactory.createHeader(ResourceUtils.getStringRes(R.string.pref_controlling) + " > " + ResourceUtils.getStringRes(R.string.map_screen)))
            addPref(Prefs.mapShiftCenter); addPref(Prefs.mapHoldCenterMethod); addPref(Prefs.getAutoZoom())

            add(ListItemFactory.createHeader(ResourceUtils.getStringRes(R.string.pref_controlling) + " > " + ResourceUtils.getStringRes(R.string.pref_panels_buttons)))
            addPref(Prefs.getFunctionsPanel())
            addPref(AppPrefs.secondListPref)
            addPref(AppPrefs.firstListPref)
            // These entries are lazy values; reading .value here creates them if they do not exist
            // yet.
            addPref(AppPrefs.autoHidePrefV.value)
            addPref(AppPrefs.autoHidePrefU.value)
            addPref(AppPrefs.thirdListPref)
            addPref(AppPrefs.autoHidePrefX.value)
            addPref(AppPrefs.autoHidePrefZ.value)
            addPref(AppPrefs.autoHidePrefS.value)

            add(ListItemFactory.createHeaderRes(R.string.pref_points_tracks))
            addPref(Prefs.pointTrackSize)

            add(ListItemFactory.createHeader(ResourceUtils.getStringRes(R.string.maps) + " > " + ResourceUtils.getStringRes(R.string.pref_auxiliary_graphics)))
            addPref(Prefs.mapShowTimeRings); addPref(Prefs.mapShowDistanceRings); addPref(Prefs.mapLineToGps); addPref(Prefs.mapCourseBearingLine); addPref(Prefs.mapHeadingLine)

            add(ListItemFactory.createHeader(ResourceUtils.getStringRes(R.string.maps) + " > " + ResourceUtils.getStringRes(R.string.pref_map_menu_advanced_features)))
            addPref(Prefs.mapResolution); addPref(Prefs.mapShading)

            add(ListItemFactory.createHeaderRes(R.string.track_record))
            addPref(Prefs.trackRecordLastProfile)

            add(ListItemFactory.createHeaderRes(R.string.navigation))
            addPref(Prefs.navigationRecalculate); addPref(Prefs.getNavigationLineStyle())

            // These three rows are added without a header of their own, so they appear under the
            // Navigation section.
            addPref(AppPrefs.lazyPrefBigH.value)
            addPref(AppPrefs.lazyPrefBigI.value)
            addPref(AppPrefs.lazyPrefBigJ.value)

            add(ListItemFactory.createHeaderRes(R.string.pref_gps_sensors))
            addPref(Prefs.orientationSource)

            add(ListItemFactory.createHeaderRes(R.string.special))
            addPref(Prefs.gpsFlightSwitch); addPref(Prefs.recordNearRecording)
            addPref(AppPrefs.lazyPrefBigF.value); addPref(Prefs.mapSourceLandscape); addPref(AppPrefs.dashboardSelection)

        }
        return list
    }

    /**
     * Find preset by specific timestamp.
     */
    @JvmStatic
    fun findPresetById(timestamp: Long): Preset? {
        // Scans the preset files on every call and returns the first one whose timestamp equals
        // the given id, or null. The timestamp acts as the preset's id.
        return listPresets().firstOrNull { it.timestamp == timestamp }
    }

    /** Same as [findPresetById]: the preset stored under [id], or null. */
    @JvmStatic
    fun getPreset(id: Long): Preset? = findPresetById(id)

    /**
     * Find preset by specific name.
     */
    fun findPresetByName(name: String): Preset? {
        // Name matching ignores case, and the first file in listing order wins. For example, "Car"
        // and "car" match the same preset.
        return listPresets().firstOrNull {
            CommonUtils.isSameIgnoreCase(it.presetName, name)
        }
    }

    /**
     * @return list of all exists presets in presets folder
     */
    @JvmStatic
    fun listPresets(): ArrayList<Preset> {
        // Only files whose name ends with ".lb" count as presets. The result follows the order
        // FileUtils returns them in.
        val files = FileUtils.listFilesFiltered(
            getPresetDir(),
            { it.name.endsWith(".lb") },
        )
        return ArrayList<Preset>(files.size).apply {
            // One Preset is built per file. Nothing is cached, so each call reads the directory
            // again.
            files.forEach { add(Preset(it)) }
        }
    }

    /**
     * Get a stored list of presets id.
     */
    fun loadPresetIds(): ArrayList<Long> {
        // Reads the stored ordering of presets as a string list.
        val tmp = PaidStorage.prim.getStringList("KEY_LS_PRESETS_LIST")
        val data = ArrayList<Long>(tmp.size)
        tmp.forEach {
            // Values that cannot be parsed become 0L rather than being dropped, so the result has
            // one entry per stored string.
            data.add(LooseValueParser.parseLong(it) ?: 0L)
        }
        return data
    }

    /**
     * Get a list of presets sorted by its priority. In case of some new presets, these are
     * appended to end.
     */
    @JvmStatic
    fun loadAllPresets(): ArrayList<Preset> {
        // Presets listed in the stored order come first. Stored ids with no matching file are
        // skipped.
        val presetIds = loadPresetIds()

        // find existing presets
        val presets = ArrayList<Preset>()
        presetIds.forEach { id ->
            findPresetById(id)
                ?.also { presets.add(it) }
        }

        // always add new presets to the end
        val merged = presets.toCollection(ArrayList())
        // Any remaining preset file not already in the list is appended, in KindComparator order.
        // For example, stored ids [B, A] with files A, B and C give [B, A, C].
        listPresets().sortedWith(KindComparator()).forEach { preset ->
            val has = merged.firstOrNull { it.timestamp == preset.timestamp } != null
            if (!has) {
                // Membership is checked by timestamp, so a preset already placed from the stored
                // order is not added again.
                merged.add(preset)
            }
        }

        return merged
    }

    /**
     * Initialize default presets if needed. Default presets are:
     * default.lb - basic preset with all preferences
     * navi_foot.lb - foot navigation preferences
     * navi_cycle.lb - cycling navigation preferences
     * navi_car.lb - car navigation preferences
     */
    fun initDefaultPresets() {
        // check if presets were already initialized
        if (!PaidStorage.sec.getPref(
                false, "KEY_B_PRESETS_INITIALIZED"
            )
        ) {
            // base preferences
            if (!PaidStorage.sec.getPref(
                    false, "KEY_B_PRESETS_BASE_INITIALIZED"
                )
            ) {
                // store that we allready have created basic presets. We don't want to
                // create any more
                PaidStorage.sec.putPref(true, "KEY_B_PRESETS_BASE_INITIALIZED")

                // default preset
                val defFile = File(getPresetDir(), "default.lb")
                // An existing default.lb is left as it is. Its flag was already set just above, so
                // creation is never retried, even when it is skipped or fails.
                if (!FileUtils.exists(defFile)) {
                    val defPreset = Preset(defFile)
                    defPreset.presetName = ResourceUtils.getStringRes(R.string.defaul)
                    defPreset.profileName = ResourceUtils.getResourceName(R.drawable.ic_type_noactivity)
                    // The default preset covers every registered key, saved with an emptied test
                    // storage.
                    allPrefs.value.forEach { defPreset.addPref(it.key) }
                    val testStorage = PaidStorage.test
                    testStorage.clear()
                    defPreset.save(testStorage)
                }
            }

            // navigation presets, created only once
            if (SettingsDefaults.running.isEnabled) {
                // Navigation presets are considered only while SettingsDefaults.running is
                // enabled. If it is off, they are created on a later call once it is enabled, as
                // long as this flag is still unset.
                if (!PaidStorage.sec.getPref(
                        false, "KEY_B_PRESETS_SUB_INITIALIZED"
                    )
                ) {
                    // The flag is set before any file is written, so a failure below is not
                    // retried.
                    PaidStorage.sec.putPref(true, "KEY_B_PRESETS_SUB_INITIALIZED")

                    // initialization of foot preset
                    val footFile = File(getPresetDir(), "navi_foot.lb")
                    if (!FileUtils.exists(footFile)) {
                        // Each navigation preset follows one pattern. The shared test storage is
                        // cleared, then each key is added and its value is set on a clone bound to
                        // that storage, then the preset saves that storage. The clear keeps values
                        // set for one preset out of the next.
                        val footPreset = Preset(footFile)
                        footPreset.presetName = ResourceUtils.getStringRes(R.string.foot)
                        footPreset.profileName =
                            ResourceUtils.getResourceName(R.drawable.ic_type_walking)
                        val testStorage = PaidStorage.test
                        testStorage.clear()
                        // withStorage sends setValue to the test storage, leaving the preference's
                        // normal storage unchanged.
                        footPreset.addPref(Prefs.gpsFlightSwitch.key)
                        Prefs.gpsFlightSwitch.withStorage(testStorage).setValue(true)
                        footPreset.addPref(Prefs.mapHoldCenterMethod.key)
                        Prefs.mapHoldCenterMethod.withStorage(testStorage).setValue(true)
                        footPreset.addPref(Prefs.recordNearRecording.key)
                        Prefs.recordNearRecording.withStorage(testStorage).setValue(true)
                        footPreset.save(testStorage)
                    }

                    // initialization of cycling preset
                    val cycleFile = File(getPresetDir(), "navi_cycle.lb")
                    if (!FileUtils.exists(cycleFile)) {
                        val cyclePreset = Preset(cycleFile)
                        cyclePreset.presetName = ResourceUtils.getStringRes(R.string.cycling)
                        cyclePreset.profileName =
                            ResourceUtils.getResourceName(R.drawable.ic_type_cycle)
                        val testStorage = PaidStorage.test
                        testStorage.clear()
                        cyclePreset.addPref(Prefs.mapShiftCenter.key)
                        Prefs.mapShiftCenter.withStorage(testStorage).setValue(true)
                        cyclePreset.addPref(Prefs.getAutoZoom().key)
                        val zoom = Prefs.getAutoZoom().withStorage(testStorage) as PrefAutoZoom
                        // The auto-zoom value is written through a clone cast to PrefAutoZoom. The
                        // cast throws if getAutoZoom() returns another type.
                        zoom.setValue(Unit, true, true, AutoZoomSetter(zoom, true))
                        // speed limits (m/s) and matching zoom distances
                        zoom.setSpeedLevels(
                            doubleArrayOf(0.0, 2.7777777777777777, 5.555555555555555, 13.88888888888889),
                            doubleArrayOf(
                                186413.55842985213, 93206.77921492606, 46603.38960746303,
                                23301.694803731516
                            )
                        )
                        // The cycling preset repeats the foot preset's three switches and also
                        // sets map shift and auto zoom.
                        cyclePreset.addPref(Prefs.gpsFlightSwitch.key)
                        Prefs.gpsFlightSwitch.withStorage(testStorage).setValue(true)
                        cyclePreset.addPref(Prefs.mapHoldCenterMethod.key)
                        Prefs.mapHoldCenterMethod.withStorage(testStorage).setValue(true)
                        cyclePreset.addPref(Prefs.recordNearRecording.key)
                        Prefs.recordNearRecording.withStorage(testStorage).setValue(true)
                        cyclePreset.save(testStorage)
                    }

                    // initialization of car preset
                    val carFile = File(getPresetDir(), "navi_car.lb")
                    if (!FileUtils.exists(carFile)) {
                        val carPreset = Preset(carFile)
                        carPreset.presetName = ResourceUtils.getStringRes(R.string.car)
                        carPreset.profileName =
                            ResourceUtils.getResourceName(R.drawable.ic_type_car)
                        val testStorage = PaidStorage.test
                        testStorage.clear()
                        carPreset.addPref(Prefs.mapShiftCenter.key)
                        Prefs.mapShiftCenter.withStorage(testStorage).setValue(true)
                        carPreset.addPref(Prefs.mapHoldCenterMethod.key)
                        Prefs.mapHoldCenterMethod.withStorage(testStorage).setValue(true)
                        carPreset.addPref(Prefs.getAutoZoom().key)
                        val zoom = Prefs.getAutoZoom().withStorage(testStorage) as PrefAutoZoom
                        // The car preset's speed levels pair up by index with the zoom distances,
                        // as with the cycling preset. Speeds rise while distances fall across the
                        // four levels.
                        zoom.setValue(Unit, true, true, AutoZoomSetter(zoom, true))
                        // speed limits (m/s) and matching zoom distances
                        zoom.setSpeedLevels(
                            doubleArrayOf(0.0, 8.333333333333334, 13.88888888888889, 25.0),
                            doubleArrayOf(
                                186413.55842985213, 46603.38960746303, 23301.694803731516,
                                11650.847401865758
                            )
                        )
                        carPreset.addPref(Prefs.navigationRecalculate.key)
                        val recalculate =
                            Prefs.navigationRecalculate.withStorage(testStorage) as PrefNavigationRecalculate
                        // The index is set before setValue(Unit), so the stored value reflects the
                        // chosen entry.
                        recalculate.selectedIndex = 1
                        recalculate.setValue(Unit)
                        carPreset.addPref(Prefs.gpsFlightSwitch.key)
                        Prefs.gpsFlightSwitch.withStorage(testStorage).setValue(true)
                        carPreset.addPref(Prefs.recordNearRecording.key)
                        Prefs.recordNearRecording.withStorage(testStorage).setValue(true)
                        carPreset.addPref(Prefs.orientationSource.key)
                        val source =
                            Prefs.orientationSource.withStorage(testStorage) as PrefOrientationSource
                        // As with recalculation, the orientation source index is chosen first and
                        // then written to the test storage.
                        source.selectedIndex = 1
                        source.setValue(Unit, true, true)
                        carPreset.save(testStorage)
                    }

                    // for sure save that we have created one presets as default
                    // settings for navigation
                    AppPrefs.navigationPresets.run {
                        // Each navigation mode is linked to the preset found by its localized
                        // name, or to -1L if no file matches. Matching ignores case and takes the
                        // first file listed, so a user preset with the same name may be picked
                        // instead.
                        walkPreset = findPresetByName(ResourceUtils.getStringRes(R.string.foot))?.timestamp ?: -1L
                        cyclePreset = findPresetByName(ResourceUtils.getStringRes(R.string.cycling))?.timestamp ?: -1L
                        motorPreset = findPresetByName(ResourceUtils.getStringRes(R.string.car))?.timestamp ?: -1L

                        // setValue(Unit) runs only after all three timestamps are assigned.
                        setValue(Unit)
                    }
                }
            }
        }
    }
}

/** Copy of the preference that reads and writes the given storage (a preset's) instead. */
private fun AbstractPreference.withStorage(storage: PaidStorage): AbstractPreference = cloneWithPrefs(storage)
