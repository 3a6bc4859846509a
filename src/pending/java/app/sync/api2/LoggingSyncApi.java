/*
 * Wraps another SharingSyncApi. Sharing and pull calls go straight to the delegate, while the sync
 * session calls (start, plan calculation, push, push of deletions and status) only log at verbose
 * level and return FakeNetworkCall objects whose bodies come from the function objects passed in;
 * finishSync always throws. The delegate therefore never receives those session calls.
 * toSyncOperations turns ChangedItem entries into modified and deleted uid lists. Logging uses the
 * CORE category and the global logger, falling back to LoggerDefault when none is set.
 */
package app.sync.api2;

import com.dradenia.android.library.dbData.sync.data.network.model.requests.SetShareItemPrivacyRequest;
import com.dradenia.android.library.dbData.sync.data.network.model.requests.ShareItemRequest;
import com.dradenia.android.library.dbData.sync.data.network.model.requests.SharedItemsDeletedRequest;
import com.dradenia.android.library.dbData.sync.data.network.model.requests.SharedItemsUpdatedRequest;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItem;
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncOperations;
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PullItemsRequest;
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PushDeletedRequest;
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PushRequest;
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import app.locus.core.AppHelpers;
import app.collections.SharedEmptyList;
import app.filemanager2.LambdaDispatch;
import app.overlay.AppObjectFactory;
import app.store.DispatchTask;
import app.sync.api.SharingSyncApi;
import app.sync.errors.SyncApiException;

import wildcards.HttpCall;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

public final class LoggingSyncApi implements SharingSyncApi {
    /**
     * Receives every call this class does not answer itself.
     */
    public final SharingSyncApi delegate;

    public LoggingSyncApi(SharingSyncApi delegate) {
        this.delegate = delegate;
    }

    /**
     * Two passes split the list by getDeleted while keeping input order. For example, [A live, B
     * deleted, C live] gives modified [A, C] and deleted [B]. An empty list gives two empty uid
     * lists, and an entry that is not a ChangedItem fails the cast with ClassCastException.
     */
    public static final SyncOperations toSyncOperations(List changedItemInfos) {
        ArrayList modifiedItems = new ArrayList<>();
        for (Object item : changedItemInfos) {
            if (!((ChangedItem) item).getDeleted()) {
                modifiedItems.add(item);
            }
        }
        // The value from AppHelpers.sizeOrDefault, with 10 as the fallback argument, only presizes
        // the list and never limits it.
        ArrayList<UUID> modifiedUids = new ArrayList<>(AppHelpers.sizeOrDefault(modifiedItems, 10));

        for (Object item : modifiedItems) {
            modifiedUids.add(((ChangedItem) item).getUid());
        }

        ArrayList deletedItems = new ArrayList<>();
        for (Object item : changedItemInfos) {
            if (((ChangedItem) item).getDeleted()) {
                deletedItems.add(item);
            }
        }
        ArrayList<UUID> deletedUids = new ArrayList<>(AppHelpers.sizeOrDefault(deletedItems, 10));

        for (Object item : deletedItems) {
            deletedUids.add(((ChangedItem) item).getUid());
        }

        // The same shared empty list fills the second and fourth SyncOperations arguments.
        SharedEmptyList oldTombstones = SharedEmptyList.INSTANCE;
        return new SyncOperations(modifiedUids, oldTombstones, deletedUids, oldTombstones);
    }

    @Override
    public final HttpCall calculateSyncPlanGzipped(UUID syncId, RequestBody gzippedJson) {
        // contentLength on an okhttp RequestBody can throw IOException, which the catch passes on
        // unchanged through sneakyThrow.
        try {
            LogCategory category = LogCategory.CORE;
            // The message is built only when the CORE category's minimum priority is 2 or lower,
            // so the body length is not read otherwise.
            if (category.minLevel.priority <= 2) {
                ILogger current = Logger.instance;
                ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
                String tag = Logger.buildTag(category, null);
                long contentLength = gzippedJson.contentLength();
                logger.verbose(tag, "calculatePlanGzip(" + syncId + ", " + contentLength + "), gzipSize: "
                        + gzippedJson.contentLength());
            }

            // The request body and sync id are handed to the DispatchTask that supplies the
            // response, and the delegate is not called.
            return new FakeNetworkCall(new DispatchTask(16, gzippedJson, syncId));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * This method and the other sharing and pull methods return the delegate's call for the same
     * arguments without logging.
     */
    @Override
    public final HttpCall cancelSync(UUID syncId) {
        return this.delegate.cancelSync(syncId);
    }

    @Override
    public final HttpCall finishSync(UUID syncId) throws SyncApiException {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 2) {
            ILogger current = Logger.instance;
            (current == null ? LoggerDefault.INSTANCE : current).verbose(Logger.buildTag(category, null),
                    "finish(" + syncId + ")");
        }
        // It always throws with code -1 after logging, so finishing a sync through this wrapper
        // never succeeds and never reaches the delegate.
        throw new SyncApiException(-1, "Canceled by DEBUG system");
    }

    @Override
    public final HttpCall getSharedTrackGzipped(UUID syncToken, UUID itemUid) {
        return this.delegate.getSharedTrackGzipped(syncToken, itemUid);
    }

    @Override
    public final HttpCall getSyncStatus() {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 2) {
            ILogger current = Logger.instance;
            (current == null ? LoggerDefault.INSTANCE : current).verbose(Logger.buildTag(category, null),
                    "status()");
        }
        return new FakeNetworkCall(new AppObjectFactory(27));
    }

    @Override
    public final HttpCall listSharedItemUids() {
        return this.delegate.listSharedItemUids();
    }

    @Override
    public final HttpCall pullItems(UUID syncToken, PullItemsRequest requestData) {
        return this.delegate.pullItems(syncToken, requestData);
    }

    @Override
    public final HttpCall pushChanges(UUID syncId, PushRequest requestData) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 2) {
            ILogger current = Logger.instance;
            ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
            String tag = Logger.buildTag(category, null);
            List items = requestData.getItems();
            // Only the number of items is logged, not their content.
            logger.verbose(tag, "push(" + syncId + ", " + items.size() + ")");
        }
        return new FakeNetworkCall(new AppObjectFactory(28));
    }

    @Override
    public final HttpCall pushChangedSharedItems(SharedItemsUpdatedRequest requestData) {
        return this.delegate.pushChangedSharedItems(requestData);
    }

    @Override
    public final HttpCall pushDeletedSharedItems(SharedItemsDeletedRequest requestData) {
        return this.delegate.pushDeletedSharedItems(requestData);
    }

    @Override
    public final HttpCall pushDeletedItems(UUID syncId, PushDeletedRequest requestData) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 2) {
            ILogger current = Logger.instance;
            ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
            String tag = Logger.buildTag(category, null);
            List items = requestData.getItems();
            logger.verbose(tag, "pushDeleted(" + syncId + ", " + items.size() + ")");
        }
        return new FakeNetworkCall(new AppObjectFactory(29));
    }

    @Override
    public final HttpCall setSharedItemPrivacy(EntityType entityType, UUID itemUid, SetShareItemPrivacyRequest requestData) {
        return this.delegate.setSharedItemPrivacy(entityType, itemUid, requestData);
    }

    @Override
    public final HttpCall shareItem(ShareItemRequest requestData) {
        return this.delegate.shareItem(requestData);
    }

    @Override
    public final HttpCall startSync(Long responseData) {
        // The Long goes both into the log line and into the LambdaDispatch that produces the
        // response body, and a null value prints as "null".
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 2) {
            ILogger current = Logger.instance;
            (current == null ? LoggerDefault.INSTANCE : current).verbose(Logger.buildTag(category, null),
                    "start(" + responseData + ")");
        }
        return new FakeNetworkCall(new LambdaDispatch(responseData, 15));
    }

    // rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast does no runtime check. The RuntimeException return type exists only so
        // calculateSyncPlanGzipped can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
