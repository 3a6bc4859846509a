/*
 * Builds one value per call, chosen by an index fixed at construction: Compose boolean states, the
 * logs folder, a database file and instance, its DAOs, and many preference objects. invoke returns
 * Any, so each caller must cast the result to the type its index yields. Nothing is cached, so
 * most branches build a new object on every call. Any index outside 0–28 falls through to the else
 * branch.
 */
package app.dispatch3

import android.provider.MediaStore
import androidx.compose.runtime.mutableStateOf
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.db.DatabaseCallback
import app.db.FolderDbUtils
import app.files2.FileUtils
import app.holder.AppUtils
import app.locus.background.PaidStorage
import app.settings.ui2.StorageAccessMode
import app.store.items.ItemRegistry
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase
import com.dradenia.android.library.dbData.domain.model.filter.FilterCore
import com.dradenia.android.library.geotaggedMedia.view.settings.GtmOverlaySelectedFoldersPref
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.GnssRecordNmeaPref
import com.dradenia.locus.settings.GuidanceAutoStopStandingStillPref as GuidanceAutoStopPref
import com.dradenia.locus.settings.PrefLanguageOnClick
import com.dradenia.locus.settings.ActionMapRotationPref as MapRotationActionPref
import com.dradenia.locus.settings.values.PrefAutoZoom
import com.dradenia.locus.settings.values.PrefFunctionsPanel
import com.dradenia.locus.settings.values.PrefMapDrariNoSize
import com.dradenia.locus.settings.values.PrefMapWorldMapChooser
import com.dradenia.locus.settings.values.PrefSetDirectory
import media.selection.SelectedMediaFolder
import weltatra.android.locus.R
import java.io.File

/**
 * Creates the value selected by [index]: UI states, database objects, folders and preferences.
 */
internal class PrefFactory : () -> Any {
    /**
     * Set once by a constructor and never changed; it selects the branch that invoke runs.
     */
    private val index: Int

    /**
     * The argument is ignored, so this constructor always yields the logs directory (index 4).
     */
    constructor(config: Any?) {
        index = 4
    }

    /**
     * No range check is done here; negative or large values reach the else branch.
     */
    constructor(index: Int) {
        this.index = index
    }

    /**
     * Each call evaluates its branch again, so a caller that needs one shared database or
     * preference must keep the returned object itself.
     */
    override fun invoke(): Any {
        when (index) {
            // Indexes 0–3 each return a new, independent state that starts as false.
            0 ->
                return mutableStateOf(false)
            1 ->
                return mutableStateOf(false)
            2 ->
                return mutableStateOf(false)
            3 ->
                return mutableStateOf(false)
            4 -> {
                val rootDir = AppContextHolder.app.getSecondaryDirectory()
                val logsDir = File(rootDir, "logs/")
                // Makes sure the folder exists before it is returned; the result of this call is
                // not checked.
                FileUtils.ensureDirectory(logsDir)
                return logsDir
            }
            // Only builds the path; the file is not created or opened here.
            5 ->
                return File(AppContextHolder.app.getSecondaryDirectory(), "data/database/myLibrary.db")
            6 -> {
                val category = LogCategory.DEFAULT
                // The message, including absolutePath, is built only when the default category's
                // minimum priority is at most 3.
                if (category.minLevel.priority <= 3) {
                    val logger: ILogger = Logger.logger ?: LoggerDefault
                    logger.d(
                        Logger.createTag(category, null),
                        "instance DB: " + GeoDataDatabase.folderDaoProvider.value.absolutePath,
                        null,
                    )
                }
                // Opens the database at the same path that is logged above, and throws a
                // NullPointerException if the builder is null. The chained migrations 1→2, 2→3 and
                // 3→4 give Room a step-by-step upgrade path from any of those older versions.
                return AppUtils
                    .databaseBuilder(
                        AppContextHolder.app,
                        GeoDataDatabase::class.java,
                        GeoDataDatabase.folderDaoProvider.value.absolutePath,
                    )!!.allowMainThreadQueries()
                    .addMigrations(GeoDataDatabase.MIGRATION_1_2)
                    .addMigrations(GeoDataDatabase.MIGRATION_2_3)
                    .addMigrations(GeoDataDatabase.MIGRATION_3_4)
                    .addCallback(DatabaseCallback(0))
                    .build()
            }
            7 -> {
                // The exception is never thrown; it only carries the current stack trace into the
                // log. It is created even when the log line is skipped.
                val trace = Exception()
                val category = LogCategory.DEFAULT
                if (category.minLevel.priority <= 3) {
                    val logger: ILogger = Logger.logger ?: LoggerDefault
                    logger.d(Logger.createTag(category, null), "ddaFolderDao, initialize", trace)
                }
                // Indexes 7–9 all take their DAOs from the database that FolderDbUtils returns.
                return FolderDbUtils.getDatabase().folderDao()
            }
            8 ->
                return FolderDbUtils.getDatabase().dataFilterDao()
            9 ->
                return FolderDbUtils.getDatabase().styleDao()
            // Returns an existing value rather than building a new one.
            10 ->
                return FilterCore.supportNameByRegex
            // The default list covers DCIM and DCIM/Camera on each of the internal, external and
            // primary external volumes, which gives six folders.
            11 ->
                return GtmOverlaySelectedFoldersPref(
                    key = "KEY_L_GEOTAGGED_MEDIA_SELECTED_FOLDERS_V2",
                    default =
                        listOf(
                            SelectedMediaFolder(MediaStore.VOLUME_INTERNAL, "DCIM"),
                            SelectedMediaFolder(MediaStore.VOLUME_INTERNAL, "DCIM/Camera"),
                            SelectedMediaFolder(MediaStore.VOLUME_EXTERNAL, "DCIM"),
                            SelectedMediaFolder(MediaStore.VOLUME_EXTERNAL, "DCIM/Camera"),
                            SelectedMediaFolder(MediaStore.VOLUME_EXTERNAL_PRIMARY, "DCIM"),
                            SelectedMediaFolder(MediaStore.VOLUME_EXTERNAL_PRIMARY, "DCIM/Camera"),
                        ),
                )
            // Indexes 12 and 13 default to an empty string.
            12 ->
                return PrefString("KEY_S_GEOTAGGED_MEDIA_DATE_SELECTION", "")
            13 ->
                return PrefString("KEY_S_GEOTAGGED_MEDIA_OVERLAY_LAST_FOLDER_PATH", "")
            14 ->
                return PrefFunctionsPanel()
            // Indexes 15, 17, 18 and 19 differ only in key and number; only index 19 also passes
            // REQUIRE_STORAGE_MANAGER.
            15 ->
                return PrefSetDirectory("KEY_S_DEFAULT_FOLDER_MAP_ITEMS_2", 12154)
            16 ->
                return PrefBoolean(
                    "KEY_B_MAP_CENTERING",
                    R.string.center_map,
                    R.string._empty,
                    16,
                    false,
                )
            17 ->
                return PrefSetDirectory("KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2", 12155)
            18 ->
                return PrefSetDirectory("KEY_S_DEFAULT_FOLDER_MAPS_PERSONAL_2", 12156)
            19 ->
                return PrefSetDirectory(
                    "KEY_S_DEFAULT_FOLDER_MAPS_VECTOR",
                    12157,
                    StorageAccessMode.REQUIRE_STORAGE_MANAGER,
                )
            20 -> {
                val key = ResourceUtils.getStringRes(R.string.KEY_S_GPS_RECORD_NMEA)
                // The integer resource is turned into text because the preference is given a
                // String default.
                val defaultValue = ResourceUtils.getIntRes(R.integer.DEFAULT_GPS_RECORD_NMEA).toString()
                return GnssRecordNmeaPref(
                    R.string.pref_gps_record_nmea,
                    R.string.pref_gps_record_nmea_desc,
                    key,
                    defaultValue,
                    null,
                ).apply {
                    // This runs inside apply, so the object is returned with its requirement
                    // already set.
                    prefState = ItemRegistry.android7Requirement
                }
            }
            21 -> {
                val key = ResourceUtils.getStringRes(R.string.KEY_S_GUIDANCE_AUTO_STOP_STANDING_STILL)
                // Unlike index 20, the default here is read directly as a string resource.
                val defaultValue = ResourceUtils.getStringRes(R.string.DEFAULT_GUIDANCE_AUTO_STOP_STANDING_STILL)
                return GuidanceAutoStopPref(
                    R.string.pref_guidance_auto_stop_standing_still,
                    R.string.pref_guidance_auto_stop_standing_still_desc,
                    key,
                    defaultValue,
                    null,
                )
            }
            22 ->
                return PrefLanguageOnClick(R.string.pref_language, R.string.pref_language_desc)
            23 ->
                return PrefAutoZoom()
            24 ->
                return PrefBoolean(
                    "KEY_B_MAP_CONTROL_MANUAL_MAP_ROTATION",
                    R.string.pref_map_manual_map_rotation,
                    R.string.pref_map_manual_map_rotation_desc,
                    16,
                    if (PaidStorage.prim.contains("KEY_B_MAP_SIMPLE_MULTI_TOUCH")) {
                        // The default is derived from the stored multi-touch flag, inverted. For
                        // example, a stored true gives a default of false for manual rotation.
                        !(PaidStorage.prim.getPref(false, "KEY_B_MAP_SIMPLE_MULTI_TOUCH") as Boolean)
                    } else {
                        // This is used only when the multi-touch key has never been stored.
                        ResourceUtils.getBooleanRes(
                            R.bool.DEFAULT_MAP_MANUAL_MAP_ROTATION,
                            true,
                        )
                    },
                )
            // The pressure type defaults to 0.
            25 ->
                return PrefInteger(
                    key = "KEY_I_ALT_PRESSURE_TYPE",
                    defaultValue = 0,
                )
            26 ->
                return PrefMapWorldMapChooser()
            27 ->
                return PrefMapDrariNoSize()
            28 ->
                return MapRotationActionPref(
                    "KEY_MAP_ENABLE_ROTATION",
                    R.string.rotate_map,
                    R.string._empty,
                    16,
                    false,
                )
            else -> {
                // This handles every index not listed above, including negative ones.
                val key = ResourceUtils.getStringRes(R.string.KEY_B_LOMAPS_ONLINE_AS_BACKUP)
                val defaultValue =
                    ResourceUtils.getBooleanRes(
                        R.bool.DEFAULT_LOMAPS_ONLINE_AS_BACKUP,
                        true,
                    )
                return PrefBoolean(
                    key,
                    R.string.lomaps_online_as_backup,
                    R.string.lomaps_online_as_backup_desc,
                    16,
                    defaultValue,
                )
            }
        }
    }
}
