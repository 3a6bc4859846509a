/*
 * Suspend lambda that takes a query string and either loads suggestions (mode 0) or starts a full
 * search (mode 1) on a SearchScreen. create makes a fresh instance with the same mode and screen
 * that holds the query; invoke runs it at once, and invokeSuspend does the work without ever
 * suspending. A full search cancels the screen's suggestion and search jobs and sets its loading
 * flow to true. It then launches PlaceSearchCoroutine on the IO dispatcher and keeps that job in
 * searchJob.
 */
package app.auto.screens;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleKt;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

import strings.StringConcat;

public final class SearchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int mode;
    public Object query;
    public final SearchScreen screen;

    public SearchCoroutine(SearchScreen searchScreen, Continuation continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.screen = searchScreen;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Continuation continuation2;
        switch (this.mode) {
            case 0:
                SearchCoroutine searchCoroutine = new SearchCoroutine(this.screen, continuation, 0);
                searchCoroutine.query = obj;
                continuation2 = searchCoroutine;
                break;
            default:
                SearchCoroutine searchCoroutine2 = new SearchCoroutine(this.screen, continuation, 1);
                searchCoroutine2.query = obj;
                continuation2 = searchCoroutine2;
                break;
        }
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                SearchCoroutine searchCoroutine = (SearchCoroutine) create((String) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                searchCoroutine.invokeSuspend(unit);
                return unit;
            default:
                SearchCoroutine searchCoroutine2 = (SearchCoroutine) create((String) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                searchCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        switch (this.mode) {
            case 0:
                str = (String) this.query;
                // throwOnFailure rethrows if the resume value is a failed Result; with the Unit
                // passed from invoke it returns normally.
                ResultKt.throwOnFailure(obj);
                // Suggestions load for any query, blank ones included.
                this.screen.loadSuggestions(str);
                break;
            default:
                str = (String) this.query;
                ResultKt.throwOnFailure(obj);
                // A blank query such as "  " does nothing: no job is cancelled and loading keeps
                // its value. For "cafe", both jobs are cancelled, loading becomes true and a new
                // search starts.
                if (!StringsKt.isBlank(str)) {
                    SearchScreen searchScreen = this.screen;
                    LogCategory category = LogCategory.CORE;
                    if (category.minLevel.priority <= 3) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .debug(Logger.tagFor(category, null), StringConcat.concat("searchFull(", str, ")"), null);
                    }
                    // a full search replaces any running suggestion or search job
                    Job suggestionsJob = searchScreen.suggestionJob;
                    if (suggestionsJob != null) {
                        suggestionsJob.cancel((java.util.concurrent.CancellationException) null);
                    }
                    Job searchJob = searchScreen.searchJob;
                    if (searchJob != null) {
                        searchJob.cancel((java.util.concurrent.CancellationException) null);
                    }
                    MutableStateFlow searching = searchScreen.loading;
                    // Set before the launch, so loading is already true by the time the new job
                    // runs.
                    searching.setValue(Boolean.TRUE);
                    LifecycleCoroutineScope scope = LifecycleKt.getCoroutineScope(searchScreen.getLifecycle());
                    // Storing the job lets the next full search cancel it.
                    searchScreen.searchJob = BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PlaceSearchCoroutine(searchScreen, str, null, 0));
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
