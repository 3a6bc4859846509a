/*
 * Runs one of two suspend jobs, chosen by which constructor built the provider. Kind 0 runs
 * ActionDispatcher(24) inside a suspending DBUtil transaction on the database of the
 * PurchaseSync's DAO. Kind 1 reads the required icon names from the offline API in the
 * repository's OfflineApiHolder and returns them as a String array. If that read fails, the error
 * is logged and reported at most once per holder, and holder.api is cleared so that later calls
 * skip the API.
 */
package app.notifications;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.coroutines4.PurchaseSync;
import app.dispatch14.ActionDispatcher;
import app.drarino.source.PoiSource;
import app.drarino.remote.PoiRepository;
import kotlin.coroutines.Continuation;
import app.offline.OfflineApi;
import app.drarino.presets.SourceNameTransform;
import app.offline.access.OfflineApiHolder;
import app.reporting.ErrorReporter;
import app.toast.Toaster;
import app.ui2.LambdaDispatcher;
import kotlin.collections.CollectionsKt;
import androidx.room.util.DBUtil;
import app.helpers.SuspendTask;

public final class RequiredIconsProvider extends SuspendTask {
    public final int kind;
    public final Object source;

    public RequiredIconsProvider(PurchaseSync source) {
        super();
        this.kind = 0;
        this.source = source;
    }

    /**
     * Kind 1 stores a PoiSource, but execute reads it as a PoiRepository to reach its apiHolder.
     */
    public RequiredIconsProvider(PoiSource source) {
        super();
        this.kind = 1;
        this.source = source;
    }

    @Override
    public final Object execute(Object params, Continuation continuation) {
        switch (kind) {
            case 0:
                ActionDispatcher action = new ActionDispatcher(24);
                return DBUtil.performSuspending(((PurchaseSync) this.source).dao.database, true, false, action, continuation);
            default:
                String[] icons;
                // The labeled block lets a successful read jump straight past the error handling
                // with icons already filled in.
                query: {
                    OfflineApiHolder holder = ((PoiRepository) source).apiHolder;
                    OfflineApi api = holder.api;
                    icons = null;
                    if (api != null) {
                        try {
                            icons = (String[]) api.getRequiredIcons().icons.toArray(new String[0]);
                            break query;
                        } catch (Exception e) {
                            LogCategory category = LogCategory.CORE;
                            if (category.minPriority.level <= 6) {
                                ILogger logger = Logger.instance;
                                if (logger == null) {
                                    logger = LoggerDefault.INSTANCE;
                                }

                                String tag = Logger.buildTag(category, (String) null);
                                logger.error(tag, "getRequiredIcons()", (Throwable) e);
                            }

                            // Report and notify only for the first failure.
                            if (holder.errorReported.compareAndSet(false, true)) {
                                ErrorReporter.getInstance().report(e, new LambdaDispatcher(holder, 28));
                                Toaster.showProblemWithFile(CollectionsKt.joinToString(holder.items, ", ", "", "", -1, "...", SourceNameTransform.INSTANCE), e.getMessage());
                            }

                            // Clearing api sends every later call through the null branch, so it
                            // returns an empty array without trying the API again.
                            holder.api = null;
                        }
                    }
                }

                String[] result = icons;
                // A missing API and a failed read both end here with null, so callers get a
                // non-null array that is empty when no icons could be read.
                if (icons == null) {
                    result = new String[0];
                }

                return result;
        }
    }
}
