package app.data;

/**
 * Kinds of {@link DatabaseQueryAction} that no site in the program builds (the program builds 2,
 * 14, 17 and 19): copies of library code under shrunk names (10: Compose's frame awaiter, 11: an
 * x7 timing call, 15: Compose foundation's selection-handle semantics, 16: WorkManager's WorkSpec
 * query) and two parameter builders (13, 20) on y40/rz classes declared nowhere. Moved here
 * unchanged; this file stays out of the build.
 */
final class DatabaseQueryActionLibraryCopies {
    public final int kind = 10;
    public final long value = 0L;

    public final Object invoke(Object obj) {
        switch (kind) {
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
                // Passes "trackId" with the decimal text of value, so 42 becomes "42".
                case 13: {
                    long trackId = this.value;
                    y40.c_2 builder = (y40.c_2) obj;
                    String trackIdText = String.valueOf(trackId);
                    ((rz.a_2) builder).c("trackId", trackIdText);
                    return Unit.INSTANCE;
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
                // Same as kind 13 but under the key "itemId".
                case 20: {
                    long itemId = this.value;
                    y40.c_2 builder = (y40.c_2) obj;
                    String itemIdText = String.valueOf(itemId);
                    ((rz.a_2) builder).c("itemId", itemIdText);
                    return Unit.INSTANCE;
                }
        }
        return null;
    }
}
