package app.dashboard

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import androidx.work.impl.utils.NetworkRequestCompat

/**
 * Case 27 of [DbQueryTask]: a copy of WorkManager's generated WorkSpecDao implementation
 * (getWorkSpec(id)) of work-runtime 2.11, whose WorkSpec has the backoff-on-system-interruptions
 * column; the build's work-runtime 2.10 has no such constructor. No site of the program builds
 * DbQueryTask with this case; WorkManager runs its own DAO. The lines stand here unchanged and stay
 * out of the build.
 */
internal class DbQueryTaskLibraryCopies(val text: String, val opcode: Int) {
    fun invoke(p1: Any): Any? {
        when (opcode) {
            27 -> {
                val db = p1 as SQLiteConnection
                // SELECT * again, so columns are resolved by name; schema changes show up as a
                // throw from the lookups below.
                val stmt = db.prepare("SELECT * FROM workspec WHERE id=?")
                try {
                    stmt.bindText(1, text)
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfState = getColumnIndexOrThrow(stmt, "state")
                    val _columnIndexOfWorkerClassName = getColumnIndexOrThrow(stmt, "worker_class_name")
                    val _columnIndexOfInputMergerClassName = getColumnIndexOrThrow(stmt, "input_merger_class_name")
                    val _columnIndexOfInput = getColumnIndexOrThrow(stmt, "input")
                    val _columnIndexOfOutput = getColumnIndexOrThrow(stmt, "output")
                    val _columnIndexOfInitialDelay = getColumnIndexOrThrow(stmt, "initial_delay")
                    val _columnIndexOfIntervalDuration = getColumnIndexOrThrow(stmt, "interval_duration")
                    val _columnIndexOfFlexDuration = getColumnIndexOrThrow(stmt, "flex_duration")
                    val _columnIndexOfRunAttemptCount = getColumnIndexOrThrow(stmt, "run_attempt_count")
                    val _columnIndexOfBackoffPolicy = getColumnIndexOrThrow(stmt, "backoff_policy")
                    val _columnIndexOfBackoffDelayDuration = getColumnIndexOrThrow(stmt, "backoff_delay_duration")
                    val _columnIndexOfLastEnqueueTime = getColumnIndexOrThrow(stmt, "last_enqueue_time")
                    val _columnIndexOfMinimumRetentionDuration = getColumnIndexOrThrow(stmt, "minimum_retention_duration")
                    val _columnIndexOfScheduleRequestedAt = getColumnIndexOrThrow(stmt, "schedule_requested_at")
                    val _columnIndexOfRunInForeground = getColumnIndexOrThrow(stmt, "run_in_foreground")
                    val _columnIndexOfOutOfQuotaPolicy = getColumnIndexOrThrow(stmt, "out_of_quota_policy")
                    val _columnIndexOfPeriodCount = getColumnIndexOrThrow(stmt, "period_count")
                    val _columnIndexOfGeneration = getColumnIndexOrThrow(stmt, "generation")
                    val _columnIndexOfNextScheduleTimeOverride = getColumnIndexOrThrow(stmt, "next_schedule_time_override")
                    val _columnIndexOfNextScheduleTimeOverrideGeneration =
                        getColumnIndexOrThrow(stmt, "next_schedule_time_override_generation")
                    val _columnIndexOfStopReason = getColumnIndexOrThrow(stmt, "stop_reason")
                    val _columnIndexOfTraceTag = getColumnIndexOrThrow(stmt, "trace_tag")
                    val _columnIndexOfBackoffOnSystemInterruptions = getColumnIndexOrThrow(stmt, "backoff_on_system_interruptions")
                    val _columnIndexOfRequiredNetworkType = getColumnIndexOrThrow(stmt, "required_network_type")
                    val _columnIndexOfRequiredNetworkRequest = getColumnIndexOrThrow(stmt, "required_network_request")
                    val _columnIndexOfRequiresCharging = getColumnIndexOrThrow(stmt, "requires_charging")
                    val _columnIndexOfRequiresDeviceIdle = getColumnIndexOrThrow(stmt, "requires_device_idle")
                    val _columnIndexOfRequiresBatteryNotLow = getColumnIndexOrThrow(stmt, "requires_battery_not_low")
                    val _columnIndexOfRequiresStorageNotLow = getColumnIndexOrThrow(stmt, "requires_storage_not_low")
                    val _columnIndexOfTriggerContentUpdateDelay = getColumnIndexOrThrow(stmt, "trigger_content_update_delay")
                    val _columnIndexOfTriggerMaxContentDelay = getColumnIndexOrThrow(stmt, "trigger_max_content_delay")
                    val _columnIndexOfContentUriTriggers = getColumnIndexOrThrow(stmt, "content_uri_triggers")
                    val _result: WorkSpec?
                    if (stmt.step()) {
                        val _tmpId: String
                        _tmpId = stmt.getText(_columnIndexOfId)
                        val _tmpState: WorkInfo.State
                        val _tmpStateValue: Int
                        _tmpStateValue = stmt.getLong(_columnIndexOfState).toInt()
                        // An integer that WorkTypeConverters does not know fails here rather than
                        // producing a default state.
                        _tmpState = WorkTypeConverters.intToState(_tmpStateValue)
                        val _tmpWorkerClassName: String
                        _tmpWorkerClassName = stmt.getText(_columnIndexOfWorkerClassName)
                        val _tmpInputMergerClassName: String
                        _tmpInputMergerClassName = stmt.getText(_columnIndexOfInputMergerClassName)
                        val _tmpInput: Data
                        val _tmpInputBytes: ByteArray
                        _tmpInputBytes = stmt.getBlob(_columnIndexOfInput)
                        // input and output are stored as serialized Data blobs and are read as
                        // non-null.
                        _tmpInput = Data.fromByteArray(_tmpInputBytes)
                        val _tmpOutput: Data
                        val _tmpOutputBytes: ByteArray
                        _tmpOutputBytes = stmt.getBlob(_columnIndexOfOutput)
                        _tmpOutput = Data.fromByteArray(_tmpOutputBytes)
                        val _tmpInitialDelay: Long
                        _tmpInitialDelay = stmt.getLong(_columnIndexOfInitialDelay)
                        val _tmpIntervalDuration: Long
                        _tmpIntervalDuration = stmt.getLong(_columnIndexOfIntervalDuration)
                        val _tmpFlexDuration: Long
                        _tmpFlexDuration = stmt.getLong(_columnIndexOfFlexDuration)
                        val _tmpRunAttemptCount: Int
                        val _tmpRunAttemptCountValue: Int
                        _tmpRunAttemptCountValue = stmt.getLong(_columnIndexOfRunAttemptCount).toInt()
                        _tmpRunAttemptCount = _tmpRunAttemptCountValue
                        val _tmpBackoffPolicy: BackoffPolicy
                        val _tmpBackoffPolicyValue: Int
                        _tmpBackoffPolicyValue = stmt.getLong(_columnIndexOfBackoffPolicy).toInt()
                        _tmpBackoffPolicy = WorkTypeConverters.intToBackoffPolicy(_tmpBackoffPolicyValue)
                        val _tmpBackoffDelayDuration: Long
                        _tmpBackoffDelayDuration = stmt.getLong(_columnIndexOfBackoffDelayDuration)
                        val _tmpLastEnqueueTime: Long
                        _tmpLastEnqueueTime = stmt.getLong(_columnIndexOfLastEnqueueTime)
                        val _tmpMinimumRetentionDuration: Long
                        _tmpMinimumRetentionDuration = stmt.getLong(_columnIndexOfMinimumRetentionDuration)
                        val _tmpScheduleRequestedAt: Long
                        _tmpScheduleRequestedAt = stmt.getLong(_columnIndexOfScheduleRequestedAt)
                        val _tmpRunInForeground: Boolean
                        val _tmpRunInForegroundValue: Int
                        _tmpRunInForegroundValue = stmt.getLong(_columnIndexOfRunInForeground).toInt()
                        _tmpRunInForeground = _tmpRunInForegroundValue != 0
                        val _tmpOutOfQuotaPolicy: OutOfQuotaPolicy
                        val _tmpOutOfQuotaPolicyValue: Int
                        _tmpOutOfQuotaPolicyValue = stmt.getLong(_columnIndexOfOutOfQuotaPolicy).toInt()
                        _tmpOutOfQuotaPolicy = WorkTypeConverters.intToOutOfQuotaPolicy(_tmpOutOfQuotaPolicyValue)
                        val _tmpPeriodCount: Int
                        val _tmpPeriodCountValue: Int
                        _tmpPeriodCountValue = stmt.getLong(_columnIndexOfPeriodCount).toInt()
                        _tmpPeriodCount = _tmpPeriodCountValue
                        val _tmpGeneration: Int
                        val _tmpGenerationValue: Int
                        _tmpGenerationValue = stmt.getLong(_columnIndexOfGeneration).toInt()
                        _tmpGeneration = _tmpGenerationValue
                        val _tmpNextScheduleTimeOverride: Long
                        _tmpNextScheduleTimeOverride = stmt.getLong(_columnIndexOfNextScheduleTimeOverride)
                        val _tmpNextScheduleTimeOverrideGeneration: Int
                        val _tmpNextScheduleTimeOverrideGenerationValue: Int
                        _tmpNextScheduleTimeOverrideGenerationValue = stmt.getLong(_columnIndexOfNextScheduleTimeOverrideGeneration).toInt()
                        _tmpNextScheduleTimeOverrideGeneration = _tmpNextScheduleTimeOverrideGenerationValue
                        val _tmpStopReason: Int
                        val _tmpStopReasonValue: Int
                        _tmpStopReasonValue = stmt.getLong(_columnIndexOfStopReason).toInt()
                        _tmpStopReason = _tmpStopReasonValue
                        val _tmpTraceTag: String?
                        if (stmt.isNull(_columnIndexOfTraceTag)) {
                            _tmpTraceTag = null
                        } else {
                            _tmpTraceTag = stmt.getText(_columnIndexOfTraceTag)
                        }
                        val _tmpBackoffOnSystemInterruptions: Boolean?
                        val _tmpBackoffOnSystemInterruptionsValue: Int?
                        if (stmt.isNull(_columnIndexOfBackoffOnSystemInterruptions)) {
                            _tmpBackoffOnSystemInterruptionsValue = null
                        } else {
                            _tmpBackoffOnSystemInterruptionsValue = stmt.getLong(_columnIndexOfBackoffOnSystemInterruptions).toInt()
                        }
                        _tmpBackoffOnSystemInterruptions = _tmpBackoffOnSystemInterruptionsValue?.let { it != 0 }
                        val _tmpRequiredNetworkType: NetworkType
                        val _tmpRequiredNetworkTypeValue: Int
                        _tmpRequiredNetworkTypeValue = stmt.getLong(_columnIndexOfRequiredNetworkType).toInt()
                        _tmpRequiredNetworkType = WorkTypeConverters.intToNetworkType(_tmpRequiredNetworkTypeValue)
                        val _tmpNetworkRequest: NetworkRequestCompat
                        val _tmpNetworkRequestBytes: ByteArray
                        _tmpNetworkRequestBytes = stmt.getBlob(_columnIndexOfRequiredNetworkRequest)
                        // The network request is rebuilt from its blob alongside the separate
                        // network type column; both go into Constraints.
                        _tmpNetworkRequest = WorkTypeConverters.toNetworkRequest(_tmpNetworkRequestBytes)
                        val _tmpRequiresCharging: Boolean
                        val _tmpRequiresChargingValue: Int
                        _tmpRequiresChargingValue = stmt.getLong(_columnIndexOfRequiresCharging).toInt()
                        _tmpRequiresCharging = _tmpRequiresChargingValue != 0
                        val _tmpRequiresDeviceIdle: Boolean
                        val _tmpRequiresDeviceIdleValue: Int
                        _tmpRequiresDeviceIdleValue = stmt.getLong(_columnIndexOfRequiresDeviceIdle).toInt()
                        _tmpRequiresDeviceIdle = _tmpRequiresDeviceIdleValue != 0
                        val _tmpRequiresBatteryNotLow: Boolean
                        val _tmpRequiresBatteryNotLowValue: Int
                        _tmpRequiresBatteryNotLowValue = stmt.getLong(_columnIndexOfRequiresBatteryNotLow).toInt()
                        _tmpRequiresBatteryNotLow = _tmpRequiresBatteryNotLowValue != 0
                        val _tmpRequiresStorageNotLow: Boolean
                        val _tmpRequiresStorageNotLowValue: Int
                        _tmpRequiresStorageNotLowValue = stmt.getLong(_columnIndexOfRequiresStorageNotLow).toInt()
                        _tmpRequiresStorageNotLow = _tmpRequiresStorageNotLowValue != 0
                        val _tmpTriggerContentUpdateDelay: Long
                        _tmpTriggerContentUpdateDelay = stmt.getLong(_columnIndexOfTriggerContentUpdateDelay)
                        val _tmpTriggerMaxContentDelay: Long
                        _tmpTriggerMaxContentDelay = stmt.getLong(_columnIndexOfTriggerMaxContentDelay)
                        val _tmpContentUriTriggers: Set<Constraints.ContentUriTrigger>
                        val _tmpContentUriTriggersBytes: ByteArray
                        _tmpContentUriTriggersBytes = stmt.getBlob(_columnIndexOfContentUriTriggers)
                        // Content URI triggers are kept as one blob and decoded to a set.
                        _tmpContentUriTriggers = WorkTypeConverters.byteArrayToSetOfTriggers(_tmpContentUriTriggersBytes)
                        val _tmpConstraints: Constraints
                        // Constraints are assembled from separate columns, so the argument order
                        // must follow the Constraints constructor.
                        _tmpConstraints = Constraints(
                            _tmpNetworkRequest,
                            _tmpRequiredNetworkType,
                            _tmpRequiresCharging,
                            _tmpRequiresDeviceIdle,
                            _tmpRequiresBatteryNotLow,
                            _tmpRequiresStorageNotLow,
                            _tmpTriggerContentUpdateDelay,
                            _tmpTriggerMaxContentDelay,
                            _tmpContentUriTriggers,
                        )
                        _result = WorkSpec(
                            _tmpId,
                            _tmpState,
                            _tmpWorkerClassName,
                            _tmpInputMergerClassName,
                            _tmpInput,
                            _tmpOutput,
                            _tmpInitialDelay,
                            _tmpIntervalDuration,
                            _tmpFlexDuration,
                            _tmpConstraints,
                            _tmpRunAttemptCount,
                            _tmpBackoffPolicy,
                            _tmpBackoffDelayDuration,
                            _tmpLastEnqueueTime,
                            _tmpMinimumRetentionDuration,
                            _tmpScheduleRequestedAt,
                            _tmpRunInForeground,
                            _tmpOutOfQuotaPolicy,
                            _tmpPeriodCount,
                            _tmpGeneration,
                            _tmpNextScheduleTimeOverride,
                            _tmpNextScheduleTimeOverrideGeneration,
                            _tmpStopReason,
                            _tmpTraceTag,
                            _tmpBackoffOnSystemInterruptions,
                        )
                    } else {
                        // An unknown id gives null rather than throwing.
                        _result = null
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
        }
        return null
    }
}
