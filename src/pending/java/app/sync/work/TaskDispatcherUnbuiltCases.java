package app.sync.work;

import androidx.car.app.model.CarColor;
import androidx.car.app.notification.CarAppExtender;

import com.dradenia.android.library.dbData.sync.stats.StatsDatabase;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncPlan;

import animation.AnimationDuration;
import animation.FitLocationsAction;
import app.activity4.ActivityItem;
import app.activity4.ServiceStateEvent;
import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.core5.ResultHandler;
import app.dialog.BaseDrawerActivity;
import org.greenrobot.eventbus.EventBus;
import app.geometry2.Offset;
import app.grid2.GridItemSpan;
import app.grid2.GridScope;
import app.location.guidance.TrackNavigator;
import app.convert.SyncPlanConverter;
import app.locus.util2.LocusUtils;
import app.map.camera.CenteringMode;
import androidx.core.app.NotificationCompat;
import app.rating.StoreViewModel;
import app.stats.StatsEntity;
import app.stats.SyncRepository;
import app.tasks2.TaskHandler;
import app.ui6.StateHolder;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.SQLiteConnectionUtil;
import app.util5.ConvertUtils;
import app.values.LazyValue;
import app.values.Unit2;
import app.config.ConfigFactory;
import zc.ListFactory;
import convert.MatcherHelpers;
import db.DatabaseConnection;
import db.DatabaseCursor;
import geometry.GeometryUtils;
import guide.GuideSettings;
import json.JsonObject;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.layout.MeasureScope;
import licenses.License;
import licenses.LicenseBuilder;
import network.NetworkRequest;
import app.util3.AppUtilsKt;
import androidx.compose.runtime.MutableState;
import view.ViewState;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import work.ItemMetadata;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.regex.Matcher;

import locus.api.objects.extra.Location;

/**
 * The first commit's TaskDispatcher with every case, out of the build. Kinds 0 to 4, 11, 12, 16, 17,
 * 25 and 27 (WorkManager's and Room's internal queries, a service-state event, a lazy grid span,
 * argument checks) are built by no site of the program; TaskDispatcher throws for them.
 *
 * Single-argument callback whose behaviour is selected by {@link #kind}.
 */
final class TaskDispatcherUnbuiltCases implements Function1 {
    /**
     * Selects the branch run by invoke. Values 0 to 28 each have their own case, and any other
     * value opens the app settings screen.
     */
    public final int kind;

    public TaskDispatcherUnbuiltCases(int kind) {
        this.kind = kind;
    }

    public TaskDispatcherUnbuiltCases(SyncRepository repository, int kind) {
        this.kind = kind;
    }

    /**
     * The argument is cast to the type the selected kind expects, so a wrong type fails with
     * ClassCastException. The bare getClass() calls throw NullPointerException on null input
     * before any other work. Every throwable, checked or not, leaves unwrapped through
     * sneakyThrow.
     */
    @Override
    public final Object invoke(Object o) {
        try {
            int selected = kind;
            boolean fallback = false;
            // Shared by the two sync_tasks branches. It stays null when the plan column is NULL,
            // and that null is what reaches the plan parser.
            byte[] planBytes = null;
            Object result = null;
            switch (selected) {
                case 0:
                    {
                        DatabaseConnection connection = (DatabaseConnection) o;
                        connection.getClass();
                        // Counts specs whose state is not 2, 3 or 5 and whose trigger blob is
                        // non-empty. A blob of length 0 is excluded. Returns 0 if the cursor
                        // yields no row.
                        DatabaseCursor cursor = connection.query("Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)");
                        int count;
                        try {
                            count = cursor.moveToNext() ? (int) cursor.getLong(0) : 0;
                        } finally {
                            // Closed on every path, including when reading the column throws.
                            cursor.close();
                        }
                        return count;
                    }
                case 1:
                    {
                        DatabaseConnection connection = (DatabaseConnection) o;
                        connection.getClass();
                        // LIMIT 1 applies to the single aggregate row. The result is true only
                        // when that row exists and its value is non-zero.
                        DatabaseCursor cursor = connection.query("SELECT COUNT(*) > 0 FROM workspec WHERE state NOT IN (2, 3, 5) LIMIT 1");
                        boolean hasUnfinished;
                        try {
                            if (cursor.moveToNext() && (int) cursor.getLong(0) != 0) {
                                hasUnfinished = true;
                            } else {
                                hasUnfinished = false;
                            }
                        } finally {
                            cursor.close();
                        }
                        return hasUnfinished;
                    }
                case 2:
                    {
                        DatabaseConnection connection = (DatabaseConnection) o;
                        connection.getClass();
                        // Oldest enqueued first among specs with state 0. The placeholder caps the
                        // result at 200 rows.
                        DatabaseCursor cursor = connection.query("SELECT * FROM workspec WHERE state=0 ORDER BY last_enqueue_time LIMIT ?");
                        ArrayList list;
                        try {
                            // Binds the LIMIT placeholder, index 1, before the first moveToNext.
                            cursor.bindLong(1, 200L);
                            // Indices are resolved once by name, so the loop does not depend on
                            // the column order that SELECT * returns.
                            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "id");
                            int stateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "state");
                            int workerClassColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "worker_class_name");
                            int inputMergerColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "input_merger_class_name");
                            int inputColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "input");
                            int outputColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "output");
                            int initialDelayColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "initial_delay");
                            int intervalColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "interval_duration");
                            int flexColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "flex_duration");
                            int runAttemptColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "run_attempt_count");
                            int backoffPolicyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "backoff_policy");
                            int backoffDelayColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "backoff_delay_duration");
                            int lastEnqueueColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "last_enqueue_time");
                            int minRetentionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "minimum_retention_duration");
                            int scheduleRequestedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "schedule_requested_at");
                            int foregroundColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "run_in_foreground");
                            int outOfQuotaColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "out_of_quota_policy");
                            int periodCountColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "period_count");
                            int generationColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "generation");
                            int overrideColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "next_schedule_time_override");
                            int overrideGenerationColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "next_schedule_time_override_generation");
                            int stopReasonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "stop_reason");
                            int traceTagColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "trace_tag");
                            int backoffInterruptionsColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "backoff_on_system_interruptions");
                            int networkTypeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "required_network_type");
                            int networkRequestColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "required_network_request");
                            int chargingColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "requires_charging");
                            int deviceIdleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "requires_device_idle");
                            int batteryColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "requires_battery_not_low");
                            int storageColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "requires_storage_not_low");
                            int updateDelayColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "trigger_content_update_delay");
                            int maxDelayColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "trigger_max_content_delay");
                            int uriTriggersColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "content_uri_triggers");
                            list = new ArrayList<>();
                            while (cursor.moveToNext()) {
                                String id = cursor.getString(idColumn);
                                WorkInfo.State state = androidx.work.impl.model.WorkTypeConverters.intToState((int) cursor.getLong(stateColumn));
                                String workerClassName = cursor.getString(workerClassColumn);
                                String inputMergerClassName = cursor.getString(inputMergerColumn);
                                byte[] inputBlob = cursor.getBlob(inputColumn);
                                ItemMetadata empty = ItemMetadata.EMPTY;
                                ItemMetadata input = androidx.work.Data.fromByteArray(inputBlob);
                                ItemMetadata output = androidx.work.Data.fromByteArray(cursor.getBlob(outputColumn));
                                long initialDelay = cursor.getLong(initialDelayColumn);
                                long intervalDuration = cursor.getLong(intervalColumn);
                                long flexDuration = cursor.getLong(flexColumn);
                                int runAttemptCount = (int) cursor.getLong(runAttemptColumn);
                                BackoffPolicy backoffPolicy = androidx.work.impl.model.WorkTypeConverters.intToBackoffPolicy((int) cursor.getLong(backoffPolicyColumn));
                                long backoffDelay = cursor.getLong(backoffDelayColumn);
                                long lastEnqueueTime = cursor.getLong(lastEnqueueColumn);
                                long minRetention = cursor.getLong(minRetentionColumn);
                                long scheduleRequestedAt = cursor.getLong(scheduleRequestedColumn);
                                // Integer flags count any non-zero value as true, so 1 and 2 both
                                // give true.
                                boolean runInForeground = (int) cursor.getLong(foregroundColumn) != 0;
                                OutOfQuotaPolicy outOfQuotaPolicy = androidx.work.impl.model.WorkTypeConverters.intToOutOfQuotaPolicy((int) cursor.getLong(outOfQuotaColumn));
                                int periodCount = (int) cursor.getLong(periodCountColumn);
                                int generation = (int) cursor.getLong(generationColumn);
                                long scheduleOverride = cursor.getLong(overrideColumn);
                                int overrideGeneration = (int) cursor.getLong(overrideGenerationColumn);
                                int stopReason = (int) cursor.getLong(stopReasonColumn);
                                // trace_tag and backoff_on_system_interruptions are the only
                                // columns checked for NULL here. Their nulls stay null instead of
                                // being read as a value.
                                String traceTag = cursor.isNull(traceTagColumn) ? null : cursor.getString(traceTagColumn);
                                Number interruptionsValue;
                                if (cursor.isNull(backoffInterruptionsColumn)) {
                                    interruptionsValue = null;
                                } else {
                                    interruptionsValue = (int) cursor.getLong(backoffInterruptionsColumn);
                                }
                                // Any non-zero integer gives true. A NULL column gives a null
                                // Boolean, not false.
                                Boolean backoffOnInterruptions = interruptionsValue != null ? Boolean.valueOf(interruptionsValue.intValue() != 0) : null;
                                NetworkType networkType = androidx.work.impl.model.WorkTypeConverters.intToNetworkType((int) cursor.getLong(networkTypeColumn));
                                NetworkRequest networkRequest = androidx.work.impl.model.WorkTypeConverters.toNetworkRequest$work_runtime_release(cursor.getBlob(networkRequestColumn));
                                boolean requiresCharging = (int) cursor.getLong(chargingColumn) != 0;
                                boolean requiresDeviceIdle = (int) cursor.getLong(deviceIdleColumn) != 0;
                                boolean requiresBatteryNotLow = (int) cursor.getLong(batteryColumn) != 0;
                                boolean requiresStorageNotLow = (int) cursor.getLong(storageColumn) != 0;
                                long updateDelay = cursor.getLong(updateDelayColumn);
                                long maxDelay = cursor.getLong(maxDelayColumn);
                                LinkedHashSet uriTriggers = (LinkedHashSet) androidx.work.impl.model.WorkTypeConverters.byteArrayToSetOfTriggers(cursor.getBlob(uriTriggersColumn));
                                Constraints constraints = new Constraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle,
                                        requiresBatteryNotLow, requiresStorageNotLow, updateDelay, maxDelay, uriTriggers);
                                list.add(new ContentFactory(id, state, workerClassName, inputMergerClassName, input, output, initialDelay,
                                        intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelay,
                                        lastEnqueueTime, minRetention, scheduleRequestedAt, runInForeground, outOfQuotaPolicy,
                                        periodCount, generation, scheduleOverride, overrideGeneration, stopReason, traceTag,
                                        backoffOnInterruptions));
                            }
                        } finally {
                            cursor.close();
                        }
                        return list;
                    }
                case 3:
                    {
                        DatabaseConnection connection = (DatabaseConnection) o;
                        connection.getClass();
                        // Issued through query(). Stepping the cursor once runs the UPDATE, which
                        // sets schedule_requested_at to -1 on every spec whose state is not 2, 3
                        // or 5.
                        DatabaseCursor cursor = connection.query("UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)");
                        int changed;
                        try {
                            cursor.moveToNext();
                            // Read after the step and before the cursor closes, on the same
                            // connection, so the count belongs to this UPDATE.
                            changed = SQLiteConnectionUtil.getTotalChangedRows(connection);
                        } finally {
                            cursor.close();
                        }
                        return changed;
                    }
                case 4:
                    {
                        Void unused = (Void) o;
                        // Posted before the log call, and posted even when debug logging is off.
                        EventBus.getDefault().post(new ServiceStateEvent(true));
                        LogCategory category = LogCategory.CORE;
                        // The message is only logged when the category allows priority 3 or lower.
                        // Otherwise no tag is built.
                        if (category.minPriority.getValue() <= 3) {
                            // Falls back to the default logger while no logger instance is set.
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger)
                                    .debug(Logger.buildTag(category, null), "start(), service registered", null);
                        }
                        return Unit2.INSTANCE;
                    }
                case 5:
                    {
                        MutableState mutableState = (MutableState) o;
                        mutableState.getClass();
                        // Each call creates a new holder that refers to the given state.
                        StateHolder holder = new StateHolder();
                        holder.state = mutableState;
                        return holder;
                    }
                case 6:
                    {
                        ((String) o).getClass();
                        return Unit2.INSTANCE;
                    }
                case 7:
                    {
                        Offset offset = (Offset) o;
                        return Unit2.INSTANCE;
                    }
                case 8:
                    {
                        Offset offset = (Offset) o;
                        return Unit2.INSTANCE;
                    }
                case 9:
                    {
                        Offset offset = (Offset) o;
                        return Unit2.INSTANCE;
                    }
                case 10:
                    {
                        String text = (String) o;
                        text.getClass();
                        return Integer.MAX_VALUE >= text.length() ? true : fallback;
                    }
                case 11:
                    {
                        ((StoreViewModel) o).getClass();
                        return Unit2.INSTANCE;
                    }
                case 12:
                    {
                        ((ViewState) o).getClass();
                        return Unit2.INSTANCE;
                    }
                case 13:
                    {
                        ((MeasureScope) o).getClass();
                        return Unit2.INSTANCE;
                    }
                case 14:
                    {
                        ((String) o).getClass();
                        return Unit2.INSTANCE;
                    }
                case 15:
                    {
                        NotificationCompat.Builder notification = (NotificationCompat.Builder) o;
                        notification.getClass();
                        CarAppExtender.Builder builder = new CarAppExtender.Builder();
                        GuideSettings settings = GuideSettings.DEFAULT;
                        CarAppExtender.Builder iconBuilder = builder.setSmallIcon(settings.getSmallIcon());
                        TrackNavigator navigator = LocusUtils.getCache().getCurrentNavigation();
                        CharSequence title;
                        // Uses the default title when there is no navigator or it has no selected
                        // point text. An empty text is kept as it is.
                        if (navigator == null || (title = navigator.selectedPointText) == null) {
                            title = settings.getDefaultTitle();
                        }
                        // The extender is built and applied to the given notification. Nothing but
                        // Unit is returned.
                        iconBuilder.setContentTitle(title).setContentText(settings.getDefaultText()).setColor(CarColor.BLUE).setImportance(4)
                                .build().extend(notification);
                        return Unit2.INSTANCE;
                    }
                case 16:
                    {
                        DatabaseConnection connection = (DatabaseConnection) o;
                        connection.getClass();
                        // Newest task by start_time whose state is not 14001 or 10601. Returns
                        // null when no such row exists.
                        DatabaseCursor cursor = connection.query("\n        SELECT * \n        FROM sync_tasks \n        WHERE state NOT IN (14001,10601) \n        ORDER BY start_time DESC \n        LIMIT 1\n        ");
                        try {
                            int uuidColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "uuid");
                            int startTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "start_time");
                            int endTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "end_time");
                            int changesSinceColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "changes_since");
                            int stateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "state");
                            int planColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "plan");
                            // Only the first row is read, and LIMIT 1 makes it the only one.
                            if (cursor.moveToNext()) {
                                UUID uuid = ResultHandler.bytesToUuid(cursor.isNull(uuidColumn) ? null : cursor.getBlob(uuidColumn));
                                // A null uuid aborts with IllegalStateException instead of
                                // producing an entity without an id.
                                if (uuid == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.");
                                }
                                long startTime = cursor.getLong(startTimeColumn);
                                // end_time and changes_since keep SQL NULL as null.
                                Long endTime = cursor.isNull(endTimeColumn) ? null : Long.valueOf(cursor.getLong(endTimeColumn));
                                Long changesSince = cursor.isNull(changesSinceColumn) ? null : Long.valueOf(cursor.getLong(changesSinceColumn));
                                int state = (int) cursor.getLong(stateColumn);
                                if (!cursor.isNull(planColumn)) {
                                    planBytes = cursor.getBlob(planColumn);
                                    result = planBytes;
                                }
                                LazyValue converterLazy = StatsDatabase.primaryLazy;
                                // planBytes is null here when the plan column is NULL.
                                SyncPlan plan = SyncPlanConverter.fromBytes(planBytes);
                                // This overwrites the raw bytes stored in result above. The branch
                                // returns either this entity or null.
                                result = new StatsEntity(uuid, startTime, endTime, changesSince, state, plan);
                            }
                        } finally {
                            cursor.close();
                        }
                        return result;
                    }
                case 17:
                    {
                        DatabaseConnection connection = (DatabaseConnection) o;
                        connection.getClass();
                        // Same as kind 16 without the state filter. It returns the newest task in
                        // any state, or null for an empty table.
                        DatabaseCursor cursor = connection.query("\n        SELECT * \n        FROM sync_tasks \n        ORDER BY start_time DESC \n        LIMIT 1\n        ");
                        try {
                            int uuidColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "uuid");
                            int startTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "start_time");
                            int endTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "end_time");
                            int changesSinceColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "changes_since");
                            int stateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "state");
                            int planColumn = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "plan");
                            if (cursor.moveToNext()) {
                                UUID uuid = ResultHandler.bytesToUuid(cursor.isNull(uuidColumn) ? null : cursor.getBlob(uuidColumn));
                                // A null uuid aborts with IllegalStateException, as in kind 16.
                                if (uuid == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.");
                                }
                                long startTime = cursor.getLong(startTimeColumn);
                                Long endTime = cursor.isNull(endTimeColumn) ? null : Long.valueOf(cursor.getLong(endTimeColumn));
                                Long changesSince = cursor.isNull(changesSinceColumn) ? null : Long.valueOf(cursor.getLong(changesSinceColumn));
                                int state = (int) cursor.getLong(stateColumn);
                                if (!cursor.isNull(planColumn)) {
                                    planBytes = cursor.getBlob(planColumn);
                                    result = planBytes;
                                }
                                LazyValue converterLazy = StatsDatabase.primaryLazy;
                                // planBytes is null here when the plan column is NULL.
                                SyncPlan plan = SyncPlanConverter.fromBytes(planBytes);
                                result = new StatsEntity(uuid, startTime, endTime, changesSince, state, plan);
                            }
                        } finally {
                            cursor.close();
                        }
                        return result;
                    }
                case 18:
                    {
                        FitLocationsAction action = (FitLocationsAction) o;
                        action.getClass();
                        // The passed action is changed in place. Duration, centering and zoom
                        // factor are fixed for every caller.
                        action.duration = AnimationDuration.MEDIUM;
                        action.finishAction = CenteringMode.DISABLE_CENTERING;
                        action.zoomFactor = 0.9F;
                        return Unit2.INSTANCE;
                    }
                case 19:
                    {
                        Matcher matcher = (Matcher) o;
                        matcher.getClass();
                        String lineSeparator = ConvertUtils.LINE_SEPARATOR;
                        // Group 1 holds latitude and group 2 holds longitude. A missing or blank
                        // group is parsed as an empty string.
                        String latitudeText = MatcherHelpers.getNonBlankGroup(matcher, 1);
                        double latitude = ConvertUtils.parseDouble(latitudeText == null ? "" : latitudeText);
                        String longitudeText = MatcherHelpers.getNonBlankGroup(matcher, 2);
                        double longitude = ConvertUtils.parseDouble(longitudeText == null ? "" : longitudeText);
                        GeometryUtils geometry = GeometryUtils.INSTANCE;
                        // isValidPosition takes longitude first, the reverse of the Location
                        // constructor below. An invalid position does nothing.
                        if (GeometryUtils.isValidPosition(longitude, latitude, false)) {
                            TaskHandler taskHandler = TaskHandler.instance;
                            BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                            // Throws NullPointerException when no current activity is set, even
                            // though the position was valid.
                            activity.getClass();
                            Location location = new Location(latitude, longitude);
                            JsonObject request = new JsonObject();
                            // The request shape is navigate_to holding name, lon and lat. For
                            // example, latitude 50.0 and longitude 14.0 give lon 14.0 and lat 50.0
                            // with an empty name.
                            HashMap destination = new JsonObject();
                            destination.put("name", "");
                            destination.put("lon", location.getLongitude());
                            destination.put("lat", location.getLatitude());
                            request.put("navigate_to", destination);
                            TaskHandler.handleTasksWithFlags(activity, request, 4);
                        }
                        return Unit2.INSTANCE;
                    }
                case 20:
                    {
                        LicenseBuilder builder = (LicenseBuilder) o;
                        builder.getClass();
                        // The builder is configured in place. The replacements map is the
                        // builder's own, so the entries added below stay on it.
                        builder.license = License.BSD;
                        builder.licenseFile = "license/lic_bsd.txt";
                        HashMap replacements = builder.substitutions;
                        replacements.put("<<name>>", "Alex Example, CloudMade");
                        replacements.put("<<year>>", "2010-2023");
                        LicenseBuilder.addDefaultLink(builder, "https://leafletjs.com");
                        return Unit2.INSTANCE;
                    }
                case 21:
                    {
                        LicenseBuilder builder = (LicenseBuilder) o;
                        builder.getClass();
                        // Only the URL is set. License type and localization keep whatever the
                        // builder already holds.
                        LicenseBuilder.addDefaultLink(builder, "https://developer.amazon.com/docs/in-app-purchasing/iap-overview.html");
                        return Unit2.INSTANCE;
                    }
                case 22:
                    {
                        LicenseBuilder builder = (LicenseBuilder) o;
                        builder.getClass();
                        builder.license = License.MIT;
                        builder.licenseFile = "license/lic_mit_common.txt";
                        HashMap replacements = builder.substitutions;
                        replacements.put("<<name>>", "jdoe and LorleVik contributors");
                        replacements.put("<<year>>", "2019");
                        LicenseBuilder.addDefaultLink(builder, "https://github.com/jdoe/lorlevik");
                        return Unit2.INSTANCE;
                    }
                case 23:
                    {
                        LicenseBuilder builder = (LicenseBuilder) o;
                        builder.getClass();
                        // No replacements are added for this entry.
                        builder.license = License.APACHE_2;
                        builder.licenseFile = "license/lic_apache_2.0.txt";
                        LicenseBuilder.addDefaultLink(builder, "https://github.com/exampledev/vico");
                        return Unit2.INSTANCE;
                    }
                case 24:
                    {
                        // Formats one byte as two uppercase hex digits, and negative bytes are
                        // taken as unsigned. For example, 10 gives 0A and -1 gives FF.
                        Object[] args = new Object[1];
                        Byte value = (Byte) o;
                        args[0] = value;
                        value.byteValue();
                        return String.format("%02X", Arrays.copyOf(args, 1));
                    }
                case 25:
                    {
                        ActivityItem item = (ActivityItem) o;
                        item.getClass();
                        // Uses the runtime class name, so subclasses show their own name. Index 3
                        // gives the simple name followed by " (3)".
                        String simpleName = item.getClass().getSimpleName();
                        int index = item.index;
                        return new StringBuilder(simpleName).append(" (").append(index).append(")").toString();
                    }
                case 26:
                    {
                        ((Integer) o).getClass();
                        // Accepts only a non-null Integer and always returns null.
                        return null;
                    }
                case 27:
                    {
                        ((GridScope) o).getClass();
                        // The span comes from the scope's default constant, not from the passed
                        // scope instance.
                        long span = AppUtilsKt.validatedSpan(GridScope.DEFAULT_SPAN);
                        return new GridItemSpan(span);
                    }
                case 28:
                    {
                        InetAddress address = (InetAddress) o;
                        address.getClass();
                        // A null host address throws NullPointerException instead of being
                        // returned.
                        String hostAddress = address.getHostAddress();
                        hostAddress.getClass();
                        return hostAddress;
                    }
                default:
                    {
                        BaseDrawerActivity context = (BaseDrawerActivity) o;
                        context.getClass();
                        // Reached by every kind that has no case of its own.
                        IntentHelper helper = BrowserRegistry.helper;
                        IntentHelper.openAppSettings(context);
                        return Unit2.INSTANCE;
                    }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the same throwable without wrapping. T is erased, so the cast never fails and
     * checked exceptions pass through undeclared. The return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
