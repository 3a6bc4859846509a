/*
 * Routes point-of-interest API requests to one backing repository, choosing the operation by the
 * integer kind given at construction. handleRequest casts its untyped input to the request type
 * that kind expects and casts the stored source to PoiRepository. Most kinds then hand a small
 * call object to RetrofitFactory.executeSuspend along with the caller's continuation. A few kinds
 * answer locally, wrapped in BackupSuccess or BackupError: bounding-box content at low zoom,
 * category lookup from the offline hierarchy, and preset searches.
 */
package app.catalog;

import app.api.RetrofitFactory;
import app.report.CrashReporter;
import app.dialog.MiscUtilsKt;
import app.hierarchy.CategoryTree;
import app.locus.background.AppLanguage;
import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;

import app.locus.intents.ApiRequestHandler;
import app.drarino.presets.PresetsStore;
import app.drarino.presets.SourceNameTransform;
import app.drarino.remote.ApiCallContinuation;
import app.drarino.remote.PoiFetchCoroutine;
import app.drarino.remote.PoiRepository;
import app.drarino.remote.ReportReasonsFetch;
import app.drarino.request.BBoxRequest;
import app.drarino.request.Category2;
import app.drarino.request.DataResponse;
import app.drarino.request.DeletePhotoRequest;
import app.drarino.request.DeleteReviewRequest;
import app.drarino.request.GetSyleLinRequest;
import app.drarino.request.GetCategoriesRequest;
import app.drarino.request.LikePhotoRequest;
import app.drarino.request.ReportPhotoRequest;
import app.drarino.request.ReportReviewRequest;
import app.drarino.request.ReportReasonsRequest;
import app.drarino.request.SearchCategoriesRequest;
import app.drarino.request.UpsertReviewRequest;
import app.drarino.request.UploadCheckRequest;
import app.drarino.source.PoiSource;
import kotlin.coroutines.Continuation;
import app.remote.RemoteSuspendLambda;
import app.resource.BackupError;
import app.resource.BackupSuccess;
import kotlin.text.StringsKt;
import app.toast.Toaster;
import app.ui2.LambdaDispatcher;
import app.layout.compose.ErrorReporter;
import app.offline.OfflineApi;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.drarino.web.model.poko.Category;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.List;

public final class CatalogRequestHandler extends ApiRequestHandler {

    /**
     * Selects the branch in handleRequest. Values 0 to 12 each have their own branch, and any
     * other value, 13 included, falls to the review-upsert branch.
     */
    public final int kind;
    /**
     * Declared as PoiSource, but every branch of handleRequest casts it to PoiRepository. Any
     * other PoiSource type therefore fails with ClassCastException at request time, not at
     * construction.
     */
    public final PoiSource source;

    public CatalogRequestHandler(PoiSource source, int kind) {
        this.kind = kind;
        // A null source throws NullPointerException here, so the field is never null.
        source.getClass(); // ensure source not null
        // Every branch stores the same source, so kind changes nothing at construction and only
        // matters in handleRequest.
        switch (kind) {
            case 13: {
                this.source = source;
                break;
            }
            case 1: {
                this.source = source;
                break;
            }
            case 2: {
                this.source = source;
                break;
            }
            case 3: {
                this.source = source;
                break;
            }
            case 4: {
                this.source = source;
                break;
            }
            case 5: {
                this.source = source;
                break;
            }
            case 6: {
                this.source = source;
                break;
            }
            case 7: {
                this.source = source;
                break;
            }
            case 8: {
                this.source = source;
                break;
            }
            case 9: {
                this.source = source;
                break;
            }
            case 10: {
                this.source = source;
                break;
            }
            case 11: {
                this.source = source;
                break;
            }
            case 12: {
                this.source = source;
                break;
            }
            default:
                this.source = source;
        }
    }

    @Override
    public final Object handleRequest(Object input, Continuation continuation) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // An input of the wrong type for this kind throws ClassCastException before any
                // call is made; the same holds in every branch below.
                DeletePhotoRequest req = (DeletePhotoRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                RemoteSuspendLambda lambda = new RemoteSuspendLambda(source, req, 26);
                // The caller's continuation is passed on with the call object, and the method
                // returns whatever executeSuspend returns for it.
                return RetrofitFactory.executeSuspend(lambda, continuation);
            }
            case 1: {
                DeleteReviewRequest req = (DeleteReviewRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                return RetrofitFactory.executeSuspend(new RemoteSuspendLambda(source, req, 27), continuation);
            }
            case 2: {
                GetSyleLinRequest req = (GetSyleLinRequest) input;
                // log
                LogCategory cat = LogCategory.f;
                // The debug message is built only when this threshold check passes, so the
                // request's toString is skipped otherwise.
                if (cat.b.a <= 3) {
                    ILogger inst = Logger.a;
                    if (inst == null) {
                        inst = LoggerDefault.a;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("doWork(");
                    sb.append(req);
                    sb.append(')');
                    inst.b(Logger.a(cat, null), sb.toString(), null);
                }
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                return RetrofitFactory.executeSuspend(new RemoteSuspendLambda(source, req, 28), continuation);
            }
            case 3: {
                BBoxRequest req = (BBoxRequest) input;
                EmptyList emptyList = EmptyList.INSTANCE;
                // log
                LogCategory cat2 = LogCategory.f;
                if (cat2.b.a <= 3) {
                    ILogger inst2 = Logger.a;
                    if (inst2 == null) {
                        inst2 = LoggerDefault.a;
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("doWork(");
                    sb2.append(req);
                    sb2.append(')');
                    inst2.b(Logger.a(cat2, null), sb2.toString(), null);
                }
                // A request with a non-blank category id is fetched from zoom 10 upward, while one
                // without a category needs zoom 13 or more. Below those limits an empty successful
                // DataResponse with its flag set to true is returned without calling the
                // repository. Example: category "cafe" at zoom 11 fetches, no category at zoom 11
                // returns empty, and no category at zoom 14 fetches.
                String categoryId = req.getCategoryId();
                if (categoryId != null && !StringsKt.isBlank(categoryId)) {
                    if (req.getZoom() < 10) {
                        return new BackupSuccess(new DataResponse(emptyList, emptyList, true));
                    }
                    PoiRepository source = (PoiRepository) this.source;
                    // Unlike most branches, this one passes the continuation straight to the
                    // repository rather than going through executeSuspend.
                    return source.fetchContentByBBox(req, continuation);
                } else if (req.getZoom() >= 13) {
                    if (req.getZoom() < 10) {
                        return new BackupSuccess(new DataResponse(emptyList, emptyList, true));
                    }
                    PoiRepository source = (PoiRepository) this.source;
                    return source.fetchContentByBBox(req, continuation);
                } else {
                    return new BackupSuccess(new DataResponse(emptyList, emptyList, true));
                }
            }
            case 4: {
                GetCategoriesRequest req = (GetCategoriesRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                // The changes made to this store below, clearing api and setting errorReported,
                // stay on the repository's object and affect every later request that uses it.
                PresetsStore holder = source.apiHolder;
                List categories = req.categories;
                // The hierarchy is loaded in the app's current language, so the names in the
                // result follow that language.
                String lang = AppLanguage.currentLanguageCode();
                holder.getClass();
                lang.getClass();
                ArrayList list = new ArrayList();
                OfflineApi api = holder.api;
                CategoryTree category = null;
                // With no offline api, or after an earlier failure has cleared it, category stays
                // null and the branch returns an empty list as a success.
                if (api != null) {
                    try {
                        category = api.getCategoryHierarchy(lang);
                    } catch (Exception e) {
                        // log
                        LogCategory cat3 = LogCategory.f;
                        if (cat3.b.a <= 6) {
                            ILogger inst3 = Logger.a;
                            if (inst3 == null) {
                                inst3 = LoggerDefault.a;
                            }
                            inst3.d(Logger.a(cat3, null), "getPresets()", e);
                        }
                        // report the failure only once
                        if (holder.errorReported.compareAndSet(false, true)) {
                            // The report's details are the holder's text, as the other repositories report it.
                            CrashReporter.get().report(e, () -> holder.toString());
                            // Source names are joined with ", " with no count limit, each
                            // converted by SourceNameTransform.
                            String files = CollectionsKt.joinToString(holder.getSources(), ", ", "", "", -1, "...", SourceNameTransform.INSTANCE);
                            Toaster.showProblemWithFile(files, e.getMessage());
                        }
                        // Clearing the api makes later requests skip the offline lookup entirely
                        // instead of failing again.
                        holder.api = null;
                    }
                }
                if (category != null) {
                    // The result keeps the order of this collected list, not the order of the
                    // requested ids.
                    PresetsStore.collectCategories(category.roots, list);
                }
                // filter categories
                ArrayList filtered = new ArrayList();
                // Only categories whose id appears in the request are kept. Unknown requested ids
                // are dropped, and repeating an id in the request does not repeat it in the
                // result.
                for (Object item : list) {
                    Category cat4 = (Category) item;
                    if (categories.contains(cat4.getId())) {
                        filtered.add(cat4);
                    }
                }
                // This value only sets the initial capacity of the mapped list.
                int size = AppHelpers.sizeOrDefault(filtered, 10);
                ArrayList mapped = new ArrayList(size);
                for (int i = 0; i < filtered.size(); i++) {
                    Category cat5 = (Category) filtered.get(i);
                    // Each kept category is reduced to its id, its name and its vector icon.
                    Category2 converted = new Category2(
                            cat5.getId(),
                            cat5.getName(),
                            MiscUtilsKt.concat("", cat5.getVectorIcon())
                    );
                    mapped.add(converted);
                }
                // This branch never returns BackupError; an offline failure shows up only as an
                // empty list plus the one-time report.
                return new BackupSuccess(mapped);
            }
            // Kinds 5 and 6 take the same request type and differ only in the number passed to
            // ReportReasonsFetch.
            case 5: {
                ReportReasonsRequest req = (ReportReasonsRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                ReportReasonsFetch fetch = new ReportReasonsFetch(source, req, 0);
                return RetrofitFactory.executeSuspend(fetch, continuation);
            }
            case 6: {
                ReportReasonsRequest req = (ReportReasonsRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                return RetrofitFactory.executeSuspend(new ReportReasonsFetch(source, req, 1), continuation);
            }
            case 7: {
                // Kind 7 accepts any Number as the id and converts it with longValue.
                long id = ((Number) input).longValue();
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                PoiFetchCoroutine lambda4 = new PoiFetchCoroutine(source, id, 1);
                // A method reference is passed, so executeSuspend invokes PoiFetchCoroutine.fetch
                // on this instance.
                return RetrofitFactory.executeSuspend(lambda4::fetch, continuation);
            }
            case 8: {
                LikePhotoRequest req = (LikePhotoRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                return RetrofitFactory.executeSuspend(new ApiCallContinuation(source, req, 1), continuation);
            }
            case 9: {
                ReportPhotoRequest req = (ReportPhotoRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                return RetrofitFactory.executeSuspend(new ApiCallContinuation(source, req, 2), continuation);
            }
            case 10: {
                ReportReviewRequest req = (ReportReviewRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                return RetrofitFactory.executeSuspend(new ApiCallContinuation(source, req, 3), continuation);
            }
            case 11: {
                SearchCategoriesRequest req = (SearchCategoriesRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                // Dispatch is on the ordinal of the requested search source. 0 searches remotely.
                // 1 searches local presets only and returns BackupError when that yields null. 2
                // tries local presets first and falls back to the remote search on null. Any other
                // ordinal goes to throwNoBranch.
                switch (req.getSource().ordinal()) {
                    default: {
                        ErrorReporter.throwNoBranch();
                        return null;
                    }
                    case 0: {
                        return RetrofitFactory.executeSuspend(new ApiCallContinuation(source, req, 4), continuation);
                    }
                    case 1: {
                        // An empty but non-null list still counts as a local answer and is
                        // returned as a success.
                        ArrayList localResult = source.searchPresets2(req);
                        if (localResult != null) {
                            return new BackupSuccess(localResult);
                        } else {
                            return new BackupError(-1, 6, null);
                        }
                    }
                    case 2: {
                        // As in ordinal 1, a non-null local result, even an empty one, skips the
                        // remote search.
                        ArrayList localResult = source.searchPresets2(req);
                        if (localResult != null) {
                            return new BackupSuccess(localResult);
                        } else {
                            return RetrofitFactory.executeSuspend(new ApiCallContinuation(source, req, 4), continuation);
                        }
                    }
                }
            }
            case 12: {
                UploadCheckRequest req = (UploadCheckRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                return RetrofitFactory.executeSuspend(new ApiCallContinuation(source, req, 5), continuation);
            }
            default: {
                // Reached for kind 13 and for any other value outside 0 to 12.
                UpsertReviewRequest req = (UpsertReviewRequest) input;
                PoiRepository source = (PoiRepository) this.source;
                source.getClass();
                return RetrofitFactory.executeSuspend(new ApiCallContinuation(source, req, 7), continuation);
            }
        }
    }
}
