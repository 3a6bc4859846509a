/*
 * Runs as a two-argument coroutine body that downloads one URL and reports the outcome through the
 * loader's events. invoke uses create to make a fresh copy bound to the given scope and runs its
 * body at once; the body never suspends, so it finishes inside that call. A successful response is
 * cached by RemoteFileHandler.saveToCache and wrapped as a one-entry picker Intent. A failed
 * response, a missing file or an exception becomes an ErrorInfo, while cancellation seen after the
 * request publishes nothing.
 */
package app.filebrowser2;

import android.content.Intent;

import kotlin.jvm.functions.Function2;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import app.compass.calibration.DeviceUtils;

import app.error.ErrorInfo;

import app.filebrowser.model.FileEntry;

import app.context.ResourceUtils;

import app.filebrowser.FileBrowserIntents;

import java.io.File;

import weltatra.android.locus.R;

import okhttp3.Request;
import okhttp3.Response;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;

import app.form.UiStateHolder;

import app.util5.ConvertUtils;

import app.coroutines3.ArityContinuation;

/**
 * Task that downloads a remote file and publishes the result to the handler's events.
 */
public final class RemoteFileLoadTask extends ArityContinuation implements Function2<Object, Object, Object> {

    public final String url;

    public final RemoteFileHandler loader;

    /**
     * Holds the CoroutineScope passed to create; invokeSuspend reads it for every cancellation
     * check.
     */
    public Object scope;

    public RemoteFileLoadTask(String url, RemoteFileHandler fbFrag, Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        this.url = url;
        this.loader = fbFrag;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Copies url and loader into a new task, so each run gets its own scope and completion.
        RemoteFileLoadTask task = new RemoteFileLoadTask(this.url, this.loader, completion);
        task.scope = value;
        return task;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        RemoteFileLoadTask task = (RemoteFileLoadTask) this.create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        // Runs the body directly and returns Unit rather than its result, which holds only because
        // the body has no suspension points.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) this.scope;
        // Rethrows if the coroutine was resumed with a failure, before any request is made.
        ResultKt.throwOnFailure(input);

        Response response = null;
        try {
            NetworkModeInterceptor userAgentInterceptor = HttpUtils.userAgentInterceptor;
            Request.Builder builder = HttpUtils.newRequestBuilder(this.url);
            // Tags the request with a read timeout of 60 for HttpUtils to apply.
            HttpUtils.setReadTimeoutTag(builder, 60L);
            response = HttpUtils.executeRequest(builder.build(), null, null);
            boolean isSuccessful = response.isSuccessful();
            if (isSuccessful) {
                RemoteFileHandler handler = this.loader;
                String url = this.url;
                handler.getClass();
                File cachedFile = RemoteFileHandler.saveToCache(scope, url, response);
                // saveToCache also returns null on cancellation, so activity is checked again to
                // tell a cancelled run, which only logs, from a failed save.
                if (CoroutineScopeKt.isActive(scope)) {
                    if (cachedFile != null && cachedFile.exists()) {
                        FileEntry fileItem = DeviceUtils.createFileInfo(cachedFile);
                        FileEntry[] entries = new FileEntry[]{fileItem};
                        // Code 0 and the remote-file label title the result, and its single entry
                        // is the cached file.
                        Intent result = FileBrowserIntents.createPickerIntent(0, ResourceUtils.getStringRes(R.string.remote_file), entries);
                        this.loader.events.setSuccess(result);
                        return unit;
                    }
                    // task was not successful
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.getValue() <= 3) {
                        ILogger logger = Logger.instance;
                        (logger == null ? defaultLogger : logger).debug(Logger.buildTag(category, null),
                                "loadRemoteFile(" + this.url + "), task unsuccessful or cancelled", null);
                    }
                    UiStateHolder status = this.loader.events;
                    String message = "";
                    // A missing or unwritten cache file is reported with code 10105 and an empty
                    // title and message.
                    ErrorInfo error = new ErrorInfo(10105, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                    error.title = message;
                    error.message = message;
                    error.extra = null;
                    UiStateHolder.setError(status, error);
                } else {
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.getValue() <= 3) {
                        ILogger logger = Logger.instance;
                        (logger == null ? defaultLogger : logger).debug(Logger.buildTag(category, null),
                                "loadRemoteFile(" + this.url + "), task cancelled", null);
                    }
                }
            } else if (CoroutineScopeKt.isActive(scope)) {
                // Response failed
                UiStateHolder status = this.loader.events;
                // The error is built from the HTTP response; a cancelled scope leaves the events
                // untouched.
                ErrorInfo result = ResponseUtils.buildErrorResult(null, response);
                UiStateHolder.setError(status, result);
            }
        } catch (Exception e) {
            // Any exception from the request or the save ends here, including the non-I/O ones
            // that saveToCache rethrows, and becomes a code -1 error titled with the invalid-value
            // text and the URL.
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : defaultLogger).error(Logger.buildTag(category, null),
                        "loadRemoteFile(" + this.url + ")", e);
            }
            UiStateHolder status = this.loader.events;
            String errorMessage = ResourceUtils.getStringRes(R.string.invalid_value) + ": " + this.url;
            ErrorInfo error = new ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            error.title = errorMessage;
            error.message = "";
            error.extra = null;
            UiStateHolder.setError(status, error);
        } finally {
            // The response stays null when executeRequest throws, so there is nothing to close in
            // that case.
            if (response != null) {
                ConvertUtils.INSTANCE.closeQuietly(response);
            }
        }
        return unit;
    }
}
