/*
 * Reads and writes tracking profiles in PaidStorage.prim preferences, keeping each field under a
 * key derived from the profile ID. loadProfiles returns the list of visible profile IDs, and on
 * first use it seeds that list from the track menu icon set. loadProfile, loadAllProfiles and
 * getAll turn those IDs into TrackRecordProfile objects through createProfile, which falls back to
 * a default for each missing value. saveProfile writes every field back under the same key, and
 * with the same value type, that createProfile reads. It then increments counter so that anything
 * collecting the flow can reload.
 */
package trackrecord

import android.graphics.Color
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.context.AppContextHolder
import app.context.ResourceUtils.getBooleanRes
import resources.getStringRes
import kotlinx.coroutines.flow.MutableStateFlow
import app.map.util.LocusUtils.Companion.autoExportKey
import app.map.util.LocusUtils.Companion.autoPauseKey
import app.map.util.LocusUtils.Companion.autoSaveKey
import app.map.util.LocusUtils.Companion.cellIdAlsoKey
import app.map.util.LocusUtils.Companion.conditionsKey
import app.map.util.LocusUtils.Companion.activityTypeKey as getActivityTypeKey
import app.map.util.LocusUtils.Companion.hwDeviceAutostartKey
import app.map.util.LocusUtils.Companion.limitPointsCountKey
import app.map.util.LocusUtils.Companion.limitPointsOnMapKey
import app.map.util.LocusUtils.Companion.lineStyleKey
import app.map.util.LocusUtils.Companion.liveTrackingAutostartKey
import app.map.util.LocusUtils.Companion.maxAccuracyKey
import app.map.util.LocusUtils.Companion.minStepDistKey
import app.map.util.LocusUtils.Companion.minStepTimeKey
import app.map.util.LocusUtils.Companion.movingOnlyKey
import app.map.util.LocusUtils.Companion.notifyInvalidPauseKey
import app.map.util.LocusUtils.Companion.notifyPendingRecKey
import app.map.util.LocusUtils.Companion.profileNameKey
import app.map.util.LocusUtils.Companion.trainingAutostartKey
import app.map.util.LocusUtils.Companion.visibleAfterSaveKey
import app.collections.IntList
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R
import app.convert.LooseValueParser
import prefs.getLongArrayList
import prefs.putIntArrayList
import prefs.putLongArrayList
import app.runtime.AppBase
import sorting.Sorting
import app.locus.background.PaidStorage
import app.track5.TrackRecordProfile
import java.util.ArrayList

object TrackRecordProfiles {

    // incremented on every change of the stored profiles
    val counter = MutableStateFlow(0)

    @JvmStatic
    fun loadProfile(id: Int): TrackRecordProfile? {
        // check if this profile exists
        if (!loadProfiles().contains(id)) {
            return null
        }

        return createProfile(id)
    }

    /**
     * Load IDs of visible profiles stored in settings. If nothing is stored yet, the defaults
     * are stored and returned.
     */
    @JvmStatic
    fun loadProfiles(): IntList {
        // get current saved value
        val key = getStringRes(R.string.KEY_L_TRACK_REC_VISIBLE_PROFILES)
        // On the first call the icon set is written and that same list is returned. Later calls
        // read the stored string list instead.
        if (!PaidStorage.prim.contains(key)) {
            // just save "default" to settings, because no saved string is found
            val visibleProfiles = (AppContextHolder.app as AppBase).getSettings2().trackMenuHandler.iconSet
            PaidStorage.prim.putIntArrayList(key, visibleProfiles)
            return visibleProfiles
        }

        val stringProfiles = PaidStorage.prim.getStringList(key)
        val profiles = IntList(null)
        // Each stored string is parsed through LooseValueParser, with 0 passed as the fallback.
        // The list keeps the stored order and any duplicate entries.
        for (stringProfile in stringProfiles) {
            profiles.add(LooseValueParser.parseIntOr(0, stringProfile))
        }
        return profiles
    }

    /** Same as [loadAllProfiles], under the name the Java callers use. */
    @JvmStatic
    fun getAll(): ArrayList<TrackRecordProfile> = loadAllProfiles()

    /**
     * Load all active tracking profiles.
     */
    @JvmStatic
    fun loadAllProfiles(): ArrayList<TrackRecordProfile> {
        val profileIDs = loadProfiles()
        // One profile is built for each visible ID, in storage order. The result is then ordered
        // by profile name.
        val profiles = profileIDs.toArray().map {
            createProfile(it)
        }
        return Sorting.sortBy(profiles) { it.name }
    }

    /**
     * Load tracking profile with the given ID.
     *
     * @param id tracking profile ID
     * @return loaded tracking profile
     */
    @JvmStatic
    fun createProfile(id: Int): TrackRecordProfile {
        // get activity type
        val activityType = (PaidStorage.prim.getPref(0, getActivityTypeKey(id)) as Number).toInt()

        // get name of preference
        val name = PaidStorage.prim.getPref(
            getStringRes(R.string.my_profile),
            profileNameKey(id)
        ) as String

        // returns if the build allows the point and track database
        fun shouldUseTrackRecordDb(): Boolean {
            // is this feature enabled in build?
            return getBooleanRes(R.bool.param_allow_point_track_db, true)
        }

        // get preferred folder ID
        val preferredFolder = run {
            // do we even use track record DB?
            if (!shouldUseTrackRecordDb()) {
                return@run -1L
            }

            // load ID and check if such folder really exists
            val folderId = (PaidStorage.prim.getPref(
                -1L,
                "KEY_L_TRACK_REC_${id}_PROF_PREFERRED_FOLDER"
            ) as Number).toLong()

            // do we have valid ID?
            if (folderId < 0) {
                return@run -1L
            }

            // check if folder really exists
            val folder = (AppContextHolder.app as AppBase).getFolder(folderId)
            if (folder == null) {
                return@run -1L
            }

            return@run folderId
        }

        // load other profile properties
        val autoSave = PaidStorage.prim.getPref(false, autoSaveKey(id)) as Boolean
        val visibleAfterSave = PaidStorage.prim.getPref(true, visibleAfterSaveKey(id)) as Boolean
        // saveProfile stores distance, step time, accuracy, conditions and point limit as strings
        // via toString(), so they are parsed here. Their string defaults, such as "25.0f" and
        // "100.0f", go through the same parser.
        val minStepDist = LooseValueParser.parseFloatOrZero(
            PaidStorage.prim.getPref("25.0f", minStepDistKey(id))
        )
        val minStepTime = LooseValueParser.parseIntOr(
            0,
            PaidStorage.prim.getPref("5", minStepTimeKey(id))
        )
        val maxAccuracy = LooseValueParser.parseFloatOrZero(
            PaidStorage.prim.getPref("100.0f", maxAccuracyKey(id))
        )
        // These flags are stored as real Booleans, so they are cast directly rather than parsed.
        val pauseOnStay = PaidStorage.prim.getPref(false, autoPauseKey(id)) as Boolean
        val recordMovingOnly = PaidStorage.prim.getPref(false, movingOnlyKey(id)) as Boolean
        val recordCellIdAlso = PaidStorage.prim.getPref(false, cellIdAlsoKey(id)) as Boolean
        val recordConditions = LooseValueParser.parseIntOr(
            0,
            PaidStorage.prim.getPref("0", conditionsKey(id))
        )
        val notifyInvalidPause = PaidStorage.prim.getPref(false, notifyInvalidPauseKey(id)) as Boolean
        val notifyPendingRec = PaidStorage.prim.getPref(false, notifyPendingRecKey(id)) as Boolean

        // line style stored as bytes
        val geoDataStyleBytes = PaidStorage.prim.getBytesPref(lineStyleKey(id)).takeUnless { it.isEmpty() }
        // An empty byte array counts as no stored style. Bytes that GeoDataStyle cannot read are
        // logged and also lead to the default style below.
        val lineStyle = geoDataStyleBytes?.let {
            // try to read object from stored bytes
            try {
                GeoDataStyle().apply {
                    read(geoDataStyleBytes)
                }
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a)
                        .c(Logger.a(category, null), "load($id), corrupt line style — using default", e)
                }
                // if loading fails, use default
                null
            }
        }
            // if everything fails, use default
            ?: GeoDataStyle("").apply {
                // The default line style uses Color.argb(200, 255, 0, 0), which is red at alpha
                // 200 out of 255.
                f(3f, Color.argb(200, 255, 0, 0))
            }

        val limitPointsOnMap = PaidStorage.prim.getPref(false, limitPointsOnMapKey(id)) as Boolean
        val limitPointsCount = LooseValueParser.parseIntOr(
            0,
            PaidStorage.prim.getPref("100", limitPointsCountKey(id))
        )
        // The training, live tracking and export settings stay as raw strings. Training defaults
        // to "-1" and the other two default to empty, while the devices come back as a list of
        // longs.
        val autoTrainingProfile = PaidStorage.prim.getPref("-1", trainingAutostartKey(id)) as String

        val devicesAutoStart = PaidStorage.prim.getLongArrayList(hwDeviceAutostartKey(id))

        val liveTrackingProfile = PaidStorage.prim.getPref("", liveTrackingAutostartKey(id)) as String
        val autoExport = PaidStorage.prim.getPref("", autoExportKey(id)) as String

        return TrackRecordProfile(
            id = id,
            activityType = activityType,
            name = name,
            preferredFolderId = preferredFolder,
            autoSave = autoSave,
            visibleAfterSave = visibleAfterSave,
            minStepDist = minStepDist,
            minStepTime = minStepTime,
            maxAccuracy = maxAccuracy,
            autoPause = pauseOnStay,
            isRecordMovingOnly = recordMovingOnly,
            isRecordCellIdAlso = recordCellIdAlso,
            conditions = recordConditions,
            notifyDetectedInvalidPause = notifyInvalidPause,
            notifyDetectedPendingRec = notifyPendingRec,
            lineStyle = lineStyle,
            isLimitPointsOnMap = limitPointsOnMap,
            limitPointsCount = limitPointsCount,
            trainingProfileAutoStart = autoTrainingProfile,
            hwDevicesAutoStartV2 = devicesAutoStart,
            liveTrackingAutoStart = liveTrackingProfile,
            autoExport = autoExport
        )
    }

    /**
     * Flag a change of the profile collection.
     */
    fun notifyProfilesChanged() {
        // This is a compare-and-set retry loop. If another thread changes the value between the
        // read and the set, the set fails and the loop reads again, so concurrent callers each add
        // exactly one.
        while (true) {
            val value = counter.value
            if (counter.compareAndSet(value, (value as Number).toInt() + 1)) {
                return
            }
        }
    }

    /**
     * Store given tracking profile data.
     *
     * @param profile tracking profile to store
     */
    fun saveProfile(profile: TrackRecordProfile) {
        // Overwrites every stored field of this ID and then increments counter once, after the
        // last write. It does not add the ID to the visible list, so loadProfile still returns
        // null for an ID outside that list.
        val id = profile.id

        // store activity type
        PaidStorage.prim.putPref(profile.activityType, getActivityTypeKey(id))

        // store name of preference
        PaidStorage.prim.putPref(profile.name, profileNameKey(id))

        // store other entries
        PaidStorage.prim.putPref(
            profile.preferredFolderId,
            "KEY_L_TRACK_REC_" + id + "_PROF_PREFERRED_FOLDER"
        )
        PaidStorage.prim.putPref(profile.autoSave, autoSaveKey(id))
        PaidStorage.prim.putPref(profile.visibleAfterSave, visibleAfterSaveKey(id))
        // Numbers are written as strings to match the parsing in createProfile. Writing them as
        // numbers would make those reads fall back to their defaults or fail.
        PaidStorage.prim.putPref(profile.minStepDist.toString(), minStepDistKey(id))
        PaidStorage.prim.putPref(profile.minStepTime.toString(), minStepTimeKey(id))
        PaidStorage.prim.putPref(profile.maxAccuracy.toString(), maxAccuracyKey(id))
        PaidStorage.prim.putPref(profile.autoPause, autoPauseKey(id))
        PaidStorage.prim.putPref(profile.isRecordMovingOnly, movingOnlyKey(id))
        PaidStorage.prim.putPref(profile.isRecordCellIdAlso, cellIdAlsoKey(id))
        PaidStorage.prim.putPref(profile.conditions.toString(), conditionsKey(id))
        PaidStorage.prim.putPref(profile.notifyDetectedInvalidPause, notifyInvalidPauseKey(id))
        PaidStorage.prim.putPref(profile.notifyDetectedPendingRec, notifyPendingRecKey(id))
        // createProfile reads these bytes back into GeoDataStyle. An empty array stored here would
        // load as the default red style.
        PaidStorage.prim.putBytesPref(
            lineStyleKey(id),
            profile.lineStyle.asBytes
        )
        PaidStorage.prim.putPref(profile.isLimitPointsOnMap, limitPointsOnMapKey(id))
        PaidStorage.prim.putPref(profile.limitPointsCount.toString(), limitPointsCountKey(id))
        PaidStorage.prim.putPref(profile.trainingProfileAutoStart, trainingAutostartKey(id))
        PaidStorage.prim.putLongArrayList(
            hwDeviceAutostartKey(id),
            profile.hwDevicesAutoStartV2
        )
        PaidStorage.prim.putPref(profile.liveTrackingAutoStart, liveTrackingAutostartKey(id))
        PaidStorage.prim.putPref(profile.autoExport, autoExportKey(id))

        // flag profile collection change
        notifyProfilesChanged()
    }
}
