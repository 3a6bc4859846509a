/*
 * Acts as a zero-argument factory. invoke() switches on the kind fixed at construction and returns
 * one of several values: a token provider, a Compose boolean state, a Coil disk cache, the result
 * of a heap-dump action, or a preference definition. The kind is the only state, so one instance
 * yields the same sort of value on every call, in any order. Kinds 0 to 28 are handled explicitly,
 * and every other int, negative ones included, falls through to the map grid preference.
 */
package app.backhandler;

import android.os.Debug;
import android.os.StatFs;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.settings.ClearTemporaryDataPref;
import com.dradenia.locus.basic.settings.ClickSyncPref;
import com.dradenia.locus.basic.settings.MainMapFunctionPanelGravityPref;
import com.dradenia.locus.basic.settings.MainMapFunctionPanelVisibilityPref;
import com.dradenia.locus.basic.settings.MainMapHideCenterRotatePref;
import com.dradenia.locus.basic.settings.MainMapHideScreenContentPref;
import com.dradenia.locus.basic.settings.MainMapHideTopPref;
import com.dradenia.locus.basic.settings.MainMapHideTrackRecPref;
import com.dradenia.locus.basic.settings.MainMapHideZoomPref;
import com.dradenia.locus.basic.settings.MainMenuNumOfRowsPref;
import com.dradenia.locus.basic.settings.MainZoomButtonsSizePref;
import com.dradenia.locus.basic.settings.values.PrefGcQuickButton;
import com.dradenia.locus.basic.settings.values.PrefMapGrid;

import app.context.ResourceUtils;
import app.content.DebugToolsScreen;
import app.dispatch3.IntValueRule;
import app.error.ErrorInfo;
import app.locus.util2.LocusUtils;
import app.map.online2.KortforsyningenTokenProvider;
import app.map.online2.NeoTreksTokenProvider;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import kotlin.ranges.RangesKt;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import weltatra.android.locus.R;

import okio.FileSystem;
import okio.Path;

import kotlin.jvm.functions.Function0;

/**
 * One supplier class whose result is chosen by kind. Every call builds a new object, except kinds
 * 0 and 1, which return null, and kind 6, which returns Unit.INSTANCE.
 */
public final class SupplierSwitch implements Function0 {
    // selects which value invoke() creates
    public final int kind;

    /**
     * Any int is accepted with no range check; an unknown kind only shows up in invoke(), where it
     * selects the default branch.
     */
    public SupplierSwitch(int i) {
        this.kind = i;
    }

    /**
     * The screen argument is neither stored nor read; this overload only fixes kind 6, so invoke()
     * runs the heap dump.
     */
    public SupplierSwitch(DebugToolsScreen debugToolsScreen) {
        this.kind = 6;
    }

    @Override
    public final Object invoke() {
        // Each branch runs only when invoke() is called, so resource lookups and storage queries
        // happen on every call, not at construction.
        switch (this.kind) {
            case 0:
            case 1:
                return null;
            case 2:
                return new KortforsyningenTokenProvider(86400000L);
            case 3:
                return new NeoTreksTokenProvider(3600000L);
            case 4:
                // The state starts at false, and structural equality means writing an equal value
                // again is not treated as a change.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 5: {
                // disk cache sized to 2 % of the storage, between 10 MB and 250 MB
                FileSystem fileSystem = FileSystem.SYSTEM;
                Path directory = FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache");
                // 10485760 is 10 x 1048576, and it stays the result whenever the storage query
                // below fails.
                long maxSize = 10485760L;
                try {
                    File file = directory.toFile();
                    // The result of mkdir is ignored, because an existing directory returns false
                    // but is still usable. If StatFs then cannot query the path, the exception
                    // falls into the catch.
                    file.mkdir();
                    String absolutePath = file.getAbsolutePath();
                    StatFs statFs = new StatFs(absolutePath);
                    long blockCount = statFs.getBlockCountLong();
                    // Total bytes (block size times block count) are taken at 2 % and clamped. For
                    // example, 64 GiB gives about 1374 MB, cut to 262144000; 2 GiB gives 42949672,
                    // which is kept; 256 MiB gives 5368709, which is raised to 10485760.
                    maxSize = RangesKt.coerceIn((long) (0.02 * (statFs.getBlockSizeLong() * blockCount)), 10485760L, 262144000L);
                } catch (Exception e) {
                    // keeps the minimal size
                }
                // The same directory is used even when sizing failed, and disk work goes to the IO
                // dispatcher.
                return new coil3.disk.RealDiskCache(maxSize, directory, fileSystem, kotlinx.coroutines.Dispatchers.getIO());
            }
            case 6:
                // dumps the heap into an .hprof file
                try {
                    // The current time in the name keeps successive dumps from overwriting each
                    // other, unless two land in the same millisecond.
                    String absolutePath = new File(LocusUtils.rootPath, "dump_" + System.currentTimeMillis() + ".hprof")
                            .getAbsolutePath();
                    Debug.dumpHprofData(absolutePath);
                    String message = "Dump finished into file '" + absolutePath + "'";
                    ToastDuration duration = ToastDuration.MEDIUM;
                    ToastBuilder toast = new ToastBuilder(MessageType.INFO, duration, null, 4);
                    // The text is set on the builder before show(), so the toast displays the full
                    // dump path.
                    toast.text = message;
                    toast.show(0L);
                } catch (IOException e) {
                    LogCategory category = LogCategory.DEFAULT;
                    // Logging happens only when the default category's minimum priority is at most
                    // 6. When no logger instance is set, LoggerDefault is used instead.
                    if (category.minLevel.priority <= 6) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.getTag(category, null),
                                "testDumpHprof()", e);
                    }
                    // The error toast carries the caught exception, so a failure is shown even
                    // when logging was skipped.
                    ErrorInfo errorInfo = new ErrorInfo(0, "", null, 4);
                    errorInfo.exception = e;
                    Toaster.showError(errorInfo);
                }
                // Unit is returned on success and on a caught IOException alike, so the result
                // does not tell whether a dump was written.
                return kotlin.Unit.INSTANCE;
            case 7:
                // Cases 7 to 16 each build a fresh preference from a storage key, title and
                // description string ids, and a default value.
                return new PrefBoolean("KEY_B_EXPORT_SHARE_SINGLE_FILE_COMPRESSED",
                        R.string.pref_export_share_single_file_compressed,
                        R.string.pref_export_share_single_file_compressed_desc, 16, false);
            case 8:
                return new PrefBoolean("KEY_B_GC_LOG_TRACKABLES_OFFLINE", R.string.pref_gc_log_trackables_offline,
                        R.string.pref_gc_log_trackables_offline_desc, 16, false);
            case 9:
                // Unlike the boolean entries, this one takes the string default "5" and has an
                // IntValueRule attached.
                return new PrefString(R.string.pref_geocaching_offlinizer_max_image_size,
                        R.string.pref_geocaching_offlinizer_max_image_size_desc,
                        "KEY_I_GEOCACHING_OFFLINIZER_MAX_IMAGE_SIZE", "5", null, null, new IntValueRule(1, 0, 6), 48);
            case 10:
                return new PrefBoolean("KEY_B_MAP_GRID_STATS_HUNTER", R.string.pref_map_grid_tiles_hunter,
                        R.string.pref_map_grid_tiles_hunter_desc, 16, false);
            case 11:
                return new PrefBoolean("KEY_B_MAP_POINT_CENTER_ON_TAP", R.string.pref_map_point_center_on_tap,
                        R.string.pref_map_point_center_on_tap_desc, 16, true);
            case 12:
                return new PrefBoolean("KEY_B_POINT_SCREEN_HIDE_AFTER_MOVE", R.string.pref_point_screen_hide_after_move,
                        R.string.pref_point_screen_hide_after_move_desc, 16, false);
            case 13:
                return new PrefBoolean("KEY_B_QUICK_ADD_POINT_CLOSE_AFTER", R.string.pref_quick_add_point_close_after,
                        R.string.pref_quick_add_point_close_after_desc, 16, true);
            case 14:
                // The default is a date-time pattern in which the quoted 'at' stands as literal
                // text, not as pattern letters.
                return new PrefString(R.string.pref_quick_add_point_time_definition,
                        R.string.pref_quick_add_point_time_definition_desc, "KEY_S_QUICK_ADD_POINT_TIME_DEFINITION",
                        "yyyy-MM-dd 'at' HH:mm", null, null, null, 112);
            case 15:
                return new PrefBoolean("KEY_B_SEARCH_ONLINE_OLD_ENABLED", R.string.pref_search_online_old_enabled,
                        R.string.pref_search_online_old_enabled_desc, 16, false);
            case 16:
                return new PrefBoolean("KEY_B_TRACK_SCREEN_STATS_DISPLAY_AREA",
                        R.string.pref_track_screen_stats_display_area,
                        R.string.pref_track_screen_stats_display_area_desc, 16, false);
            case 17:
                // This case and case 19 take only title and description ids, with no key or
                // default.
                return new ClearTemporaryDataPref(R.string.pref_misc_clear_temporary_data,
                        R.string.pref_misc_clear_temporary_data_desc);
            case 18:
                // Cases 18 and 20 to 26 share one shape: title and description ids, a key, a
                // default state name such as VISIBLE, HIDDEN or BOTTOM, and a null last argument.
                return new MainMapHideCenterRotatePref(R.string.pref_main_map_hide_center_rotate,
                        R.string.pref_main_map_hide_center_rotate_desc, "KEY_S_MAIN_MAP_HIDE_CENTER_ROTATE", "VISIBLE",
                        null);
            case 19:
                return new ClickSyncPref(R.string.db_sync_action, R.string.db_sync_action_desc);
            case 20:
                return new MainMapFunctionPanelVisibilityPref(R.string.pref_main_map_hide_right,
                        R.string.pref_main_map_hide_right_desc, "KEY_S_MAIN_MAP_HIDE_RIGHT", "VISIBLE", null);
            case 21:
                return new MainMapFunctionPanelGravityPref(R.string.pref_main_map_function_panel_gravity,
                        R.string.pref_main_map_function_panel_gravity_desc, "KEY_S_MAIN_MAP_FUNCTION_PANEL_GRAVITY",
                        "BOTTOM", null);
            case 22:
                return new MainMapHideScreenContentPref(R.string.pref_main_map_hide_screen_content,
                        R.string.pref_main_map_hide_screen_content_desc, "KEY_S_MAIN_MAP_HIDE_SCREEN_CONTENT",
                        "VISIBLE", null);
            case 23:
                return new MainMapHideTopPref(R.string.pref_main_map_hide_top,
                        R.string.pref_main_map_hide_top_desc, "KEY_S_MAIN_MAP_HIDE_TOP", "HIDDEN", null);
            case 24:
                return new MainMapHideTrackRecPref(R.string.pref_main_map_hide_track_rec,
                        R.string.pref_main_map_hide_track_rec_desc, "KEY_S_MAIN_MAP_HIDE_TRACK_REC", "VISIBLE", null);
            case 25:
                return new MainMenuNumOfRowsPref(R.string.pref_main_menu_num_of_rows,
                        R.string.pref_main_menu_num_of_rows_desc, "KEY_S_MAIN_MAP_NUM_OF_ROWS", "3", null);
            case 26:
                return new MainMapHideZoomPref(R.string.pref_map_zoom_control_behavior,
                        R.string.pref_map_zoom_control_behavior_desc, "KEY_S_MAP_ZOOM_CONTROL_BEHAVIOR", "VISIBLE",
                        null);
            case 27: {
                // Here the key and default come from resources at call time, and requireNonNull
                // below throws a NullPointerException if the key lookup yields null.
                String key = ResourceUtils.getString(R.string.KEY_S_MAIN_ZOOM_BUTTONS_SIZE);
                // The integer resource becomes its decimal text, so 48 would become "48", matching
                // the string defaults passed to the other preferences.
                String defaultValue = String.valueOf(ResourceUtils.getIntRes(R.integer.DEFAULT_MAIN_ZOOM_BUTTONS_SIZE));
                return new MainZoomButtonsSizePref(R.string.pref_zoom_buttons_size,
                        R.string.pref_zoom_buttons_size_desc, Objects.requireNonNull(key), defaultValue, null);
            }
            case 28:
                return new PrefGcQuickButton(R.string.gc_point_screen_quick_button_3,
                        R.string.pref_gc_point_screen_quick_button_desc, "KEY_S_GC_POINT_SCREEN_QUICK_BUTTON_3", "0",
                        null);
            default:
                // Any kind outside 0 to 28 reaches this branch, so a mistyped kind yields a map
                // grid preference without an error.
                return new PrefMapGrid();
        }
    }
}
