package app.data;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import app.data2.DataFilterEntity;
import app.data2.FolderMetaUiDto;
import app.geotagged.GeotaggedMediaModule;
import app.io.ApiCompat;
import app.system.AndroidVersion;

import java.io.File;
import java.nio.file.LinkOption;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs one of many small database, file, UI and builder actions chosen by kind, with value as its
 * single long parameter. The argument to invoke must match the type each kind casts to, or a
 * ClassCastException is raised.
 */
public final class DatabaseQueryAction implements Function1 {
    public final int kind;
    public final long value;

    /**
     * Kinds outside 0 to 20 make invoke return value itself, boxed as a Long.
     */
    public DatabaseQueryAction(long value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Always creates kind 6, the folder sort-mode lookup; clickAction is neither stored nor read.
     * It is the folder DAO the lookup was made from (app.dao.GeoDataFoldersDao holds the same query),
     * typed Object so that it cannot clash with the (long, int) constructor.
     */
    public DatabaseQueryAction(long value, Object clickAction) {
        this.kind = 6;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        // Anything thrown by a branch, checked or not, leaves invoke unwrapped through rethrow.
        try {
            int kind = this.kind;
            // Written only by kinds 12, 18 and 19, whose result is this flag.
            boolean matches = false;
            switch (kind) {
                // Deletes the row of deleted with this id and returns the int from m30.c_2.y as a
                // boxed Integer, taken before the statement is closed.
                case 0: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM deleted WHERE id == ?");
                    int changes;
                    try {
                        statement.bindLong(1, id);
                        statement.step();
                        changes = androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection);
                    } finally {
                        // Closing in finally releases the statement even when the query throws;
                        // every database kind follows this pattern.
                        statement.close();
                    }
                    return changes;
                }
                // Returns the data_filter row with this id, or null when none matches.
                case 1: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT * FROM data_filter WHERE id == ?");
                    Object entity = null;
                    try {
                        statement.bindLong(1, id);
                        int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int folderIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_id");
                        int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int filterIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filter");
                        if (statement.step()) {
                            long filterId = statement.getLong(idIndex);
                            Long folderId = null;
                            // A NULL folder_id stays a null Long rather than becoming 0.
                            if (!statement.isNull(folderIdIndex)) {
                                folderId = statement.getLong(folderIdIndex);
                            }
                            String name = statement.getText(nameIndex);
                            String filter = statement.getText(filterIndex);
                            entity = new DataFilterEntity(filterId, folderId, name, filter);
                        }
                    } finally {
                        statement.close();
                    }
                    return entity;
                }
                // Deletes the filter with this id and returns Unit whether or not a row matched.
                case 2: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM data_filter WHERE id == ?");
                    try {
                        statement.bindLong(1, id);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                // Looks up by folder_id; if several filters share the folder only the first row
                // read is returned, and no row gives null.
                case 3: {
                    long folder = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT * FROM data_filter WHERE folder_id == ?");
                    Object entity = null;
                    try {
                        statement.bindLong(1, folder);
                        int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int folderIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_id");
                        int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int filterIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filter");
                        if (statement.step()) {
                            long filterId = statement.getLong(idIndex);
                            Long folderId = null;
                            if (!statement.isNull(folderIdIndex)) {
                                folderId = statement.getLong(folderIdIndex);
                            }
                            String name = statement.getText(nameIndex);
                            String filter = statement.getText(filterIndex);
                            entity = new DataFilterEntity(filterId, folderId, name, filter);
                        }
                    } finally {
                        statement.close();
                    }
                    return entity;
                }
                // Deletes all label styles of the folder; kinds 5 and 8 do the same for lines and
                // icons.
                case 4: {
                    long folder = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM style_label WHERE folder_id == ?");
                    try {
                        statement.bindLong(1, folder);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    long folder = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM style_line WHERE folder_id == ?");
                    try {
                        statement.bindLong(1, folder);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                // Reads one folder's sort settings by position, 0 for ui_sort_mode and 1 for
                // ui_sort_mode_invert, so the SELECT column order must stay.
                case 6: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT ui_sort_mode, ui_sort_mode_invert FROM folder WHERE id == ?");
                    try {
                        statement.bindLong(1, id);
                        // A missing folder is an error here, not a null result.
                        if (!statement.step()) {
                            throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.dradenia.android.library.dbData.`data`.local.model.FolderMetaUiDto'.");
                        }
                        SortMode mode = GeotaggedMediaModule.parseSortMode(statement.getText(0));
                        // Any nonzero stored value means inverted.
                        boolean inverted = (int) statement.getLong(1) != 0;
                        return new FolderMetaUiDto(mode, inverted);
                    } finally {
                        statement.close();
                    }
                }
                // Deletes the folder and returns the int from m30.c_2.y, like kind 0.
                case 7: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM folder WHERE id == ?");
                    int changes;
                    try {
                        statement.bindLong(1, id);
                        statement.step();
                        changes = androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection);
                    } finally {
                        statement.close();
                    }
                    return changes;
                }
                case 8: {
                    long folder = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM style_icon WHERE folder_id == ?");
                    try {
                        statement.bindLong(1, folder);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                // True when the file's time is strictly before value, in File.lastModified units;
                // equal times give false.
                case 9: {
                    long limit = this.value;
                    File file = (File) obj;
                    long created;
                    // Uses the creation time where file attributes are supported and the
                    // last-modified time elsewhere.
                    if (AndroidVersion.isAtLeastO) {
                        Long creationTime;
                        try {
                            creationTime = ApiCompat.fileTimeToMillis(ApiCompat.creationTime(ApiCompat.readAttributes(
                                    ApiCompat.pathOf(file.getAbsolutePath(), new String[0]),
                                    ApiCompat.basicFileAttributesClass(), new LinkOption[0])));
                        } catch (Exception e) {
                            // A failed attribute read is logged only when the category threshold
                            // allows it; the creation time is null in both paths.
                            LogCategory category = LogCategory.Companion.getCORE();
                            if (category.getMinPriority().getValue() <= 6) {
                                ILogger current = Logger.instance;
                                ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
                                creationTime = null;
                                logger.error(Logger.buildTag(category, null),
                                        "timeCreated(" + file.getAbsolutePath() + ")", e);
                            } else {
                                creationTime = null;
                            }
                        }
                        // Falls back to the modification time when the creation time is unknown
                        created = creationTime != null ? creationTime.longValue() : file.lastModified();
                    } else {
                        // File.lastModified gives 0 for a missing file, which counts as older than
                        // any positive value.
                        created = file.lastModified();
                    }
                    return created < limit;
                }
                // Calls onFrame with value as the frame time and resumes the waiting continuation
                // with the outcome; nothing runs if either field is null.
                case 10: {
                    long frameTime = this.value;
                    g3.b_2 awaiter = (g3.b_2) obj;
                    Function1 onFrame = awaiter.b;
                    if (onFrame != null) {
                        un0.n_2 continuation = awaiter.a;
                        if (continuation != null) {
                            Object outcome;
                            try {
                                outcome = onFrame.invoke(frameTime);
                            } catch (Throwable e) {
                                outcome = new kotlin.Result.Failure(e);
                            }
                            continuation.resumeWith(outcome);
                        }
                    }
                    return Unit.INSTANCE;
                }
                // This kind returns null, not Unit.
                case 11: {
                    long time = this.value;
                    ((x7.b_2) obj).e(gh0.h_2.b, time);
                    return null;
                }
                // True only when the filter id equals value.
                case 12: {
                    SearchFilter filter = (SearchFilter) obj;
                    if (filter.getId() == this.value) {
                        matches = true;
                    }
                    return matches;
                }
                // Passes "trackId" with the decimal text of value, so 42 becomes "42".
                case 13: {
                    long trackId = this.value;
                    y40.c_2 builder = (y40.c_2) obj;
                    String trackIdText = String.valueOf(trackId);
                    ((rz.a_2) builder).c("trackId", trackIdText);
                    return Unit.INSTANCE;
                }
                case 14: {
                    long tint = this.value;
                    a4.e_2 scope = (a4.e_2) obj;
                    // The high 32 bits of the packed long from scope.a.d() are read as float bits;
                    // a width of 200.0 gives halfWidth 100.0.
                    float halfWidth = Float.intBitsToFloat((int) (scope.a.d() >> 32)) / 2.0F;
                    androidx.compose.ui.graphics.ImageBitmap image = androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt.createHandleImage(scope, halfWidth);
                    d4.m filter = new d4.m(tint, 5);
                    return scope.a(new ch.f_2(halfWidth, image, filter, 2));
                }
                case 15: {
                    long position = this.value;
                    ((androidx.compose.ui.semantics.SemanticsPropertyReceiver) obj).set(androidx.compose.foundation.text.selection.SelectionHandlesKt.getSelectionHandleInfoKey(), new x2.o0_2(androidx.compose.foundation.text.Handle.Cursor, position, androidx.compose.foundation.text.selection.SelectionHandleAnchor.Middle, true));
                    return Unit.INSTANCE;
                }
                // Loads work rows whose last_enqueue_time is at least value, inclusive, newest
                // first; no match gives an empty list.
                case 16: {
                    long since = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC");
                    ArrayList list;
                    try {
                        statement.bindLong(1, since);
                        int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int stateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "state");
                        int workerClassNameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "worker_class_name");
                        int inputMergerClassNameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "input_merger_class_name");
                        int inputIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "input");
                        int outputIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "output");
                        int initialDelayIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "initial_delay");
                        int intervalDurationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "interval_duration");
                        int flexDurationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "flex_duration");
                        int runAttemptCountIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "run_attempt_count");
                        int backoffPolicyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backoff_policy");
                        int backoffDelayDurationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backoff_delay_duration");
                        int lastEnqueueTimeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "last_enqueue_time");
                        int minimumRetentionDurationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "minimum_retention_duration");
                        int scheduleRequestedAtIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "schedule_requested_at");
                        int runInForegroundIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "run_in_foreground");
                        int outOfQuotaPolicyIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "out_of_quota_policy");
                        int periodCountIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "period_count");
                        int generationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "generation");
                        int nextScheduleTimeOverrideIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "next_schedule_time_override");
                        int nextScheduleTimeOverrideGenerationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "next_schedule_time_override_generation");
                        int stopReasonIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "stop_reason");
                        int traceTagIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "trace_tag");
                        int backoffOnSystemInterruptionsIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "backoff_on_system_interruptions");
                        int requiredNetworkTypeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "required_network_type");
                        int requiredNetworkRequestIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "required_network_request");
                        int requiresChargingIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "requires_charging");
                        int requiresDeviceIdleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "requires_device_idle");
                        int requiresBatteryNotLowIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "requires_battery_not_low");
                        int requiresStorageNotLowIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "requires_storage_not_low");
                        int triggerContentUpdateDelayIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "trigger_content_update_delay");
                        int triggerMaxContentDelayIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "trigger_max_content_delay");
                        int contentUriTriggersIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content_uri_triggers");
                        list = new ArrayList<>();
                        while (statement.step()) {
                            String workId = statement.getText(idIndex);
                            androidx.work.WorkInfo.State state = androidx.work.impl.model.WorkTypeConverters.intToState((int) statement.getLong(stateIndex));
                            String workerClassName = statement.getText(workerClassNameIndex);
                            String inputMergerClassName = statement.getText(inputMergerClassNameIndex);
                            byte[] inputBlob = statement.getBlob(inputIndex);
                            androidx.work.Data emptyData = androidx.work.Data.EMPTY;
                            androidx.work.Data input = androidx.work.Data.fromByteArray(inputBlob);
                            androidx.work.Data output = androidx.work.Data.fromByteArray(statement.getBlob(outputIndex));
                            long initialDelay = statement.getLong(initialDelayIndex);
                            long intervalDuration = statement.getLong(intervalDurationIndex);
                            long flexDuration = statement.getLong(flexDurationIndex);
                            // Integer columns are read as long and narrowed to int, so values
                            // beyond the int range would wrap.
                            int runAttemptCount = (int) statement.getLong(runAttemptCountIndex);
                            androidx.work.BackoffPolicy backoffPolicy = androidx.work.impl.model.WorkTypeConverters.intToBackoffPolicy((int) statement.getLong(backoffPolicyIndex));
                            long backoffDelayDuration = statement.getLong(backoffDelayDurationIndex);
                            long lastEnqueueTime = statement.getLong(lastEnqueueTimeIndex);
                            long minimumRetentionDuration = statement.getLong(minimumRetentionDurationIndex);
                            long scheduleRequestedAt = statement.getLong(scheduleRequestedAtIndex);
                            boolean runInForeground = (int) statement.getLong(runInForegroundIndex) != 0;
                            androidx.work.OutOfQuotaPolicy outOfQuotaPolicy = androidx.work.impl.model.WorkTypeConverters.intToOutOfQuotaPolicy((int) statement.getLong(outOfQuotaPolicyIndex));
                            int periodCount = (int) statement.getLong(periodCountIndex);
                            int generation = (int) statement.getLong(generationIndex);
                            long nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideIndex);
                            int nextScheduleTimeOverrideGeneration = (int) statement.getLong(nextScheduleTimeOverrideGenerationIndex);
                            int stopReason = (int) statement.getLong(stopReasonIndex);
                            // trace_tag and backoff_on_system_interruptions are nullable and stay
                            // null; the other integer flags become true when nonzero.
                            String traceTag = statement.isNull(traceTagIndex) ? null : statement.getText(traceTagIndex);
                            Number interruptionsFlag;
                            if (statement.isNull(backoffOnSystemInterruptionsIndex)) {
                                interruptionsFlag = null;
                            } else {
                                interruptionsFlag = (int) statement.getLong(backoffOnSystemInterruptionsIndex);
                            }
                            Boolean backoffOnSystemInterruptions = interruptionsFlag != null
                                    ? Boolean.valueOf(interruptionsFlag.intValue() != 0) : null;
                            androidx.work.NetworkType requiredNetworkType = androidx.work.impl.model.WorkTypeConverters.intToNetworkType((int) statement.getLong(requiredNetworkTypeIndex));
                            androidx.work.impl.utils.NetworkRequestCompat requiredNetworkRequest = androidx.work.impl.model.WorkTypeConverters.toNetworkRequest$work_runtime_release(statement.getBlob(requiredNetworkRequestIndex));
                            boolean requiresCharging = (int) statement.getLong(requiresChargingIndex) != 0;
                            boolean requiresDeviceIdle = (int) statement.getLong(requiresDeviceIdleIndex) != 0;
                            boolean requiresBatteryNotLow = (int) statement.getLong(requiresBatteryNotLowIndex) != 0;
                            boolean requiresStorageNotLow = (int) statement.getLong(requiresStorageNotLowIndex) != 0;
                            long triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayIndex);
                            long triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayIndex);
                            java.util.Set contentUriTriggers = androidx.work.impl.model.WorkTypeConverters.byteArrayToSetOfTriggers(statement.getBlob(contentUriTriggersIndex));
                            androidx.work.Constraints constraints = new androidx.work.Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging,
                                    requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow,
                                    triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                            list.add(new nb.p_2(workId, state, workerClassName, inputMergerClassName, input, output,
                                    initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount,
                                    backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration,
                                    scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation,
                                    nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag,
                                    backoffOnSystemInterruptions));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                // value appears only in the error message; the post code is column 1 of the
                // current row, since JDBC columns start at 1.
                case 17: {
                    long id = this.value;
                    ResultSet resultSet = (ResultSet) obj;
                    String postCode;
                    try {
                        postCode = resultSet.getString(1);
                    } catch (SQLException e) {
                        com.dradenia.android.library.logger.Logger.logError(e, "getPostCode(" + id + ")");
                        postCode = null;
                    }
                    return postCode;
                }
                // True only when value equals the item's nameHash.
                case 18: {
                    LiveTrackingItem liveTrackingItem = (LiveTrackingItem) obj;
                    if (this.value == liveTrackingItem.nameHash()) {
                        matches = true;
                    }
                    return matches;
                }
                // EXISTS yields 0 or 1; an empty result or 0 gives false.
                case 19: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT EXISTS(SELECT 1 FROM geotagged_media WHERE id = ?)");
                    try {
                        statement.bindLong(1, id);
                        if (statement.step() && (int) statement.getLong(0) != 0) {
                            matches = true;
                        }
                    } finally {
                        statement.close();
                    }
                    return matches;
                }
                // Same as kind 13 but under the key "itemId".
                case 20: {
                    long itemId = this.value;
                    y40.c_2 builder = (y40.c_2) obj;
                    String itemIdText = String.valueOf(itemId);
                    ((rz.a_2) builder).c("itemId", itemIdText);
                    return Unit.INSTANCE;
                }
                default:
                    return this.value;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails and the original throwable propagates as is;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
