/*
 * Splits a list of entities into batches sized by entity type and mode, hands each batch to a
 * caller-supplied function, and reports progress to a shared SyncPlan. runBatched logs the request
 * and starts a phase on the plan. It then invokes the function once per batch, in order, and after
 * each call adds that batch's size to the plan's processed count.
 */
package app.sync3;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import app.layout.compose.ErrorReporter;
import app.camera4.CameraUtils;
import kotlin.collections.CollectionsKt;
import logging.LogHelper;
import app.sync2.SyncOperationType;
import sync.SyncPlan;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

public final class EntitySyncer {
    /**
     * Also updated directly by the upload loop in EntitySyncAction, which reaches it through the
     * runner's push handler.
     */
    public final SyncPlan tracker;

    public EntitySyncer(SyncPlan syncPlan) {
        this.tracker = syncPlan;
    }

    // Number of entities handled in one batch for the given type and mode.
    public static int batchLimit(EntityType entityType, SyncOperationType syncMode) {
        // The table maps the FOLDER, POINT and TRACK ordinals to 1, 2 and 3, and any other type to
        // 0, which lands in default. For example, TRACK in mode ordinal 2 returns 50, while mode
        // ordinal 1 returns Integer.MAX_VALUE for all three types.
        switch (SyncModeOrdinals.$SwitchMap$sync$SyncMode[entityType.ordinal()]) {
            case 1: // FOLDER
                return Integer.MAX_VALUE;
            case 2: // POINT
                switch (syncMode.ordinal()) {
                    case 0:
                    case 2:
                    case 3:
                        return 250;
                    case 1:
                        return Integer.MAX_VALUE;
                    default:
                        ErrorReporter.noBranchMatched();
                        return 0;
                }
            case 3: // TRACK
                switch (syncMode.ordinal()) {
                    case 0:
                        return 25;
                    case 1:
                        return Integer.MAX_VALUE;
                    case 2:
                        return 50;
                    case 3:
                        return 250;
                    default:
                        ErrorReporter.noBranchMatched();
                        return 0;
                }
            default:
                ErrorReporter.noBranchMatched();
                return 0;
        }
    }

    public final void runBatched(EntityType type, SyncOperationType syncMode, List list, Function2 function) {
        // An empty list returns before logging and before startPhase, so no phase is opened for
        // it.
        if (list.isEmpty()) {
            return;
        }
        LogCategory logCategory = LogCategory.CORE;
        if (logCategory.minPriority.getValue() <= 3) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            String format = Logger.buildTag(logCategory, null);
            List list2 = list;
            // Fewer than five entities are listed by value; otherwise only the count is printed,
            // closing the "doOperation(mode, type, " prefix built below.
            String obj = list.size() < 5 ? CollectionsKt.joinToString(list2, ", ", "", "", -1, "...", null).concat(")") : CameraUtils.prependInt(list.size(), ")");
            LogHelper.appendAndLog(new StringBuilder("doOperation(").append(syncMode).append(", ").append(type).append(", "), obj, iLogger, format, null);
        }
        this.tracker.startPhase(type, syncMode);
        final int batchLimit = batchLimit(type, syncMode);
        // Example: 600 POINT entities in mode ordinal 0 give chunks of 250, 250 and 100, while a
        // limit of Integer.MAX_VALUE yields one chunk holding everything.
        final ArrayList<List> cVal = (ArrayList<List>) CollectionsKt.chunked(list, batchLimit);
        for (final List list3 : cVal) {
            // Progress is added only after the function returns, so a batch that throws is not
            // counted.
            function.invoke(syncMode, list3);
            this.tracker.addProcessed(list3.size());
        }
    }
}
