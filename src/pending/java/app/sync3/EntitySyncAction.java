/*
 * Runs one batch of a per-type sync step for SyncRunner, with the step picked by kind. Kind 0
 * loads local transfer items for the given ids and uploads them. Kind 1 downloads a batch and
 * applies the server response locally. Any other kind keeps packing ids into size-limited uploads
 * until none are left. Every stage goes through the runner's progress tracker with a
 * SyncOperations label and an item count, and checkSyncAllowed is called before each upload and
 * between each download and its local handling. invoke takes the mode and the batch, matching the
 * Function2 call made by EntitySyncer.runBatched.
 */
package app.sync3;

import com.dradenia.android.library.dbData.sync.data.network.model.results.ResponseResult;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem;
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import app.camera4.CameraUtils;
import app.dispatch.DispatchAction;
import kotlin.Unit;
import app.context.FormatUtils;
import logs.NumberLogger;
import sync.SyncMode;
import sync.SyncOperations;
import app.sync4.SyncException;
import app.filter.ui.DispatchFunction;
import text.Texts;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class EntitySyncAction implements Function2 {
    public final int kind;
    public final SyncRunner context;
    public final EntityType entityType;
    public final UUID uuid;

    public EntitySyncAction(SyncRunner syncRunner, EntityType entityType, UUID uuid, int i) {
        this.kind = i;
        this.context = syncRunner;
        this.entityType = entityType;
        this.uuid = uuid;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        try {
            switch (i) {
                case 0:
                    SyncMode syncMode = (SyncMode) obj;
                    List<Object> cVal = (List) obj2;
                    SyncRunner context = this.context;
                    EntityType entityType = this.entityType;
                    UUID uuid = this.uuid;
                    // EntityTaskAction kind 1 calls loadTransferItems on the type's change
                    // repository. The step is counted by the number of requested ids, not by the
                    // number of items returned.
                    List<TransferItem> list2 = (List) context.getProgressTracker().track(entityType, syncMode, SyncOperations.PREPARE_LOCAL, cVal.size(), new EntityTaskAction(context, entityType, cVal, 1));
                    if (!list2.isEmpty()) {
                        // Checked only when there is something to send, just before the upload
                        // step.
                        context.checkSyncAllowed();
                        context.getProgressTracker().track(entityType, syncMode, SyncOperations.UPLOAD, list2.size(), new DispatchFunction(7, context, uuid, list2));
                    } else if (LogCategory.CORE.minPriority.getValue() <= 3) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = LoggerDefault.INSTANCE;
                        }
                        String format = Logger.buildTag(LogCategory.CORE, null);
                        // With nothing prepared, the batch ends after an optional debug line; the
                        // found count printed here is always 0.
                        NumberLogger.logWithNumber(new StringBuilder("  nothing to ").append(syncMode).append(". Required: ").append(cVal).append(", found: "), list2.size(), iLogger, format, null);
                    }
                    return Unit.INSTANCE;
                case 1:
                    SyncMode downloadBatch = (SyncMode) obj;
                    List<UUID> downloadBatch2 = (List) obj2;
                    SyncRunner context2 = this.context;
                    EntityType entityType2 = this.entityType;
                    UUID uuid2 = this.uuid;
                    List<UUID> downloadBatch3 = downloadBatch2;
                    // The download is tracked by the number of requested ids and yields the
                    // server's ResponseResult.
                    ResponseResult downloadBatch4 = (ResponseResult) context2.getProgressTracker().track(entityType2, downloadBatch, SyncOperations.DOWNLOAD, downloadBatch3.size(), new DispatchAction(downloadBatch2, context2, uuid2, entityType2, 11));
                    // Checked between receiving the response and applying it locally.
                    context2.checkSyncAllowed();
                    // A failed response is raised as a SyncException carrying it, and nothing is
                    // applied locally.
                    if (downloadBatch4.getResponse().isOk()) {
                        context2.getProgressTracker().track(entityType2, downloadBatch, SyncOperations.HANDLE_LOCAL, downloadBatch3.size(), new DispatchFunction(6, context2, entityType2, downloadBatch4));
                        return Unit.INSTANCE;
                    }
                    throw new SyncException(downloadBatch4.getResponse());
                default:
                    SyncMode uploadBatch = (SyncMode) obj;
                    List<UUID> uploadBatch2 = (List) obj2;
                    SyncRunner context3 = this.context;
                    EntityType entityType3 = this.entityType;
                    UUID uuid3 = this.uuid;
                    // Works on a copy so that ids can be removed as they are packed without
                    // touching the caller's batch. Each pass of the outer loop builds and uploads
                    // one request.
                    List uuids = new ArrayList(uploadBatch2);
                    while (true) {
                        context3.checkSyncAllowed();
                        ILogger iLogger2 = LoggerDefault.INSTANCE;
                        // Fresh TransferItem list for this round's upload; the gzipped-size checks
                        // below sum its contents.
                        ArrayList arrayList6 = new ArrayList();
                        if (!uuids.isEmpty()) {
                            context3.getPushHandler();
                            // This limit counts TransferItems, not ids, and is checked before each
                            // id. An id that yields several items can therefore push the batch
                            // past it.
                            final int batchSize = EntitySyncer.batchLimit(entityType3, uploadBatch);
                            Iterator it = uuids.iterator();
                            while (it.hasNext() && arrayList6.size() < batchSize) {
                                int localToSend = 0;
                                // The batch's gzipped size is summed again for every id
                                // considered.
                                Iterator next = arrayList6.iterator();
                                while (next.hasNext()) {
                                    localToSend += ((TransferItem) next.next()).getDataGzip().length;
                                }
                                // stop collecting above 60 % of the 32 MiB upload limit
                                if (localToSend > 2.01326592E7) {
                                    if (LogCategory.CORE.minPriority.getValue() <= 3) {
                                        ILogger iLogger3 = Logger.instance;
                                        if (iLogger3 == null) {
                                            iLogger3 = iLogger2;
                                        }
                                        String format = Logger.buildTag(LogCategory.CORE, null);
                                        iLogger3.debug(format, CameraUtils.buildWithInts(new StringBuilder("prepareNextEntitiesPush(").append(entityType3).append(", ").append(uploadBatch).append(", "), "), items size limit reached: ", uuids.size(), localToSend), null);
                                    }
                                    break;
                                } else {
                                    // Each id is prepared on its own through DispatchFunction kind
                                    // 8 and tracked as one PREPARE_LOCAL item.
                                    UUID next2 = (UUID) it.next();
                                    List list3 = (List) context3.getProgressTracker().track(entityType3, uploadBatch, SyncOperations.PREPARE_LOCAL, 1, new DispatchFunction(8, context3, entityType3, next2));
                                    // An id that yields no items is marked changed and dropped
                                    // from the work list without taking space in the batch.
                                    if (list3.isEmpty()) {
                                        context3.markItemChanged(entityType3, next2);
                                        it.remove();
                                    } else {
                                        Iterator it2 = list3.iterator();
                                        int itemSize = 0;
                                        while (it2.hasNext()) {
                                            itemSize += ((TransferItem) it2.next()).getDataGzip().length;
                                        }
                                        // The hard cap is 33,554,432 bytes, and the soft stop
                                        // above is 20,132,659.2. Example: a 15,000,000-byte batch
                                        // accepts a 10,000,000-byte item, making 25,000,000, and
                                        // the next id then hits the soft stop. A 20,000,000-byte
                                        // item would instead make 35,000,000 and is refused.
                                        if (localToSend + itemSize <= 1024 * 32 * 1024) {
                                            arrayList6.addAll(list3);
                                            // Only accepted ids leave the work list, and removal
                                            // goes through the iterator so that iteration can
                                            // continue.
                                            it.remove();
                                        } else {
                                            // A refusal with an empty batch means the entity alone
                                            // is over the cap, so retrying cannot help. Otherwise
                                            // the break leaves the id in uuids, and the next round
                                            // prepares it again as the first item of a fresh
                                            // batch.
                                            if (arrayList6.isEmpty()) {
                                                // a single entity larger than the limit is skipped
                                                String descriptionAccessor = context3.describeEntity(entityType3, next2);
                                                if (LogCategory.CORE.minPriority.getValue() <= 5) {
                                                    ILogger iLogger4 = Logger.instance;
                                                    if (iLogger4 == null) {
                                                        iLogger4 = iLogger2;
                                                    }
                                                    String format2 = Logger.buildTag(LogCategory.CORE, null);
                                                    FormatUtils formatUtils = FormatUtils.INSTANCE;
                                                    iLogger4.warn(format2, Texts.concat("prepareNextEntitiesPush(), ", descriptionAccessor, " exceeds upload limit (", FormatUtils.formatBytesDefault(6, itemSize), " gzipped), skipping"), null);
                                                }
                                                context3.markItemChanged(entityType3, next2);
                                                it.remove();
                                                // The description goes into the runner's
                                                // changedItems regardless of log level; the warning
                                                // above depends on it.
                                                context3.changedItems.add(descriptionAccessor);
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The total gzipped bytes are recomputed here only for the debug line
                            // below.
                            Iterator next3 = arrayList6.iterator();
                            int itemSize2 = 0;
                            while (next3.hasNext()) {
                                itemSize2 += ((TransferItem) next3.next()).getDataGzip().length;
                            }
                            FormatUtils formatUtils2 = FormatUtils.INSTANCE;
                            String formatBytesDefault2 = FormatUtils.formatBytesDefault(6, itemSize2);
                            if (LogCategory.CORE.minPriority.getValue() <= 3) {
                                ILogger it3 = Logger.instance;
                                if (it3 == null) {
                                    it3 = iLogger2;
                                }
                                String format3 = Logger.buildTag(LogCategory.CORE, null);
                                StringBuilder builder = new StringBuilder("prepareNextEntitiesPush(");
                                builder.append(entityType3);
                                builder.append(", ");
                                builder.append(uploadBatch);
                                builder.append(", ");
                                CameraUtils.appendIntsWithLabels(uuids.size(), arrayList6.size(), "), prepared ", " with size ", builder);
                                it3.debug(format3, builder.append(formatBytesDefault2).append(" (").append(itemSize2).append(")").toString(), null);
                            }
                        }
                        // The inner loop never breaks while the batch is empty, so an empty batch
                        // means every remaining id was consumed without producing items. Every
                        // round that uploads has removed at least one id, so the loop ends.
                        if (arrayList6.isEmpty()) {
                            return Unit.INSTANCE;
                        }
                        context3.checkSyncAllowed();
                        // DispatchFunction kind 5 sends the batch, and the tracker counts
                        // TransferItems, not ids.
                        context3.getProgressTracker().track(entityType3, uploadBatch, SyncOperations.UPLOAD, arrayList6.size(), new DispatchFunction(5, context3, uuid3, arrayList6));
                        EntitySyncer pushHandler = context3.getPushHandler();
                        // The shared push handler's plan grows by the items uploaded, and the loop
                        // then prepares the next round from the ids still left.
                        pushHandler.tracker.addProcessed(arrayList6.size());
                    }
            }
        } catch (Throwable throwable) {
            // Any throwable, SyncException included, propagates as the same object; sneakyThrow's
            // return type lets this be written as a throw statement.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from the sync steps without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
