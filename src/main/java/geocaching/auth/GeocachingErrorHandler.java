/*
 * Turns failed Geocaching API responses into ErrorInfo results with a readable message, and holds
 * the lazily built GeocachingApi. createFailedResult starts from the generic error built for the
 * raw response and reads the error body. When that body is JSON with a non-blank errorMessage, it
 * replaces the message with the one getValidErrorMessage derives. The static block registers a
 * single handler instance with the default EventBus, so onEvent runs on the main thread when the
 * app is restored.
 */
package geocaching.auth;

import app.geocaching.api.GeocachingApi;

import app.context.ResourceUtils;
import kotlin.text.StringsKt;
import app.ui4.ViewUtils;
import app.values.LazyValue;

import app.camera4.CameraUtils;

import strings.StringUtils;

import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import events.AppRestoredEvent;

import java.io.IOException;

import parser.JsonParser;

import app.jsonext.JsonObjectExtKt;

import weltatra.android.locus.R;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.error.ErrorInfo;

import app.jobs.SetupFactory;

import strings.StringConcat;

/**
 * Default error handler for errors from Geocaching API requests
 */
public final class GeocachingErrorHandler {

    public static final LazyValue resultLazy;
    public static final kotlinx.coroutines.flow.MutableStateFlow scope;

    static {
        final GeocachingErrorHandler handler = new GeocachingErrorHandler();
        final SetupFactory factory = new SetupFactory(8);
        resultLazy = new LazyValue(factory);
        scope = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        org.greenrobot.eventbus.EventBus.getDefault().register(handler);
    }

    /**
     * Reading errorBody() consumes the body, so it can't be read again from httpResponse
     * afterwards. An IOException while reading it is rethrown unchecked. A non-blank cacheName
     * ends up appended to the message.
     */
    public static ErrorInfo createFailedResult(final retrofit2.Response<?> httpResponse, final String cacheName) {
        try {
            final ErrorInfo errorInfo = ResponseUtils.buildErrorResult("gca, Geocaching", httpResponse.raw());
            final ResponseBody errorBody = httpResponse.errorBody();
            String extra;
            if (errorBody == null || (extra = errorBody.string()) == null) {
                extra = "";
            }
            final LogCategory core = LogCategory.CORE;
            final int priority = core.minPriority.getValue();
            String validErrorMessage = null;
            if (priority <= 6) {
                final ILogger logger = Logger.delegate;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.buildTag(core, null), "createFailedResult(" + httpResponse + "), result: " + errorInfo + ", extra: " + extra, null);
            }
            // The message from buildErrorResult is kept in three cases: the body is empty, parse
            // returns null, or errorMessage is missing or blank.
            if (StringUtils.hasText(extra)) {
                final json.JsonObject json = JsonParser.parse(-8193, extra);
                if (json != null) {
                    final String errorMessage = JsonObjectExtKt.getString(json, "errorMessage", "");
                    if (!StringsKt.isBlank(errorMessage)) {
                        validErrorMessage = errorMessage;
                    }
                    if (validErrorMessage != null) {
                        errorInfo.message = getValidErrorMessage(validErrorMessage, cacheName);
                    }
                }
            }
            return errorInfo;
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static GeocachingApi getApi() {
        return (GeocachingApi)GeocachingErrorHandler.resultLazy.getValue();
    }

    /** Same as {@link #getApi()}, under the name FieldNotePublisher's five requests call. */
    public static GeocachingApi api() { return getApi(); }

    /**
     * The match is case-insensitive, so any casing of the duplicate FoundIt text is replaced by
     * the localized duplicate-found-it string. For example, with cacheName "My Cache" the result
     * then ends with ", " plus the item label and ": 'My Cache'". A blank cacheName returns the
     * message alone.
     */
    public static String getValidErrorMessage(final String str, final String cacheName) {
        String message = str;
        final LogCategory core = LogCategory.CORE;
        if (core.minPriority.getValue() <= 5) {
            final ILogger logger = Logger.delegate;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .warn(Logger.buildTag(core, null), StringConcat.concat("getValidErrorMessage(", str, ", ", cacheName, ")"), null);
        }
        if (StringsKt.contains(str, "Cannot log duplicate FoundIt on same geocache.", true)) {
            message = ResourceUtils.getStringRes(R.string.gca_api_error_duplicate_found_it);
        }
        return !StringsKt.isBlank(cacheName)
                ? CameraUtils.builderOfFive(message, ", ", ResourceUtils.getStringRes(R.string.item), ": '", cacheName).append("'").toString()
                : message;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(final AppRestoredEvent event) {
        final LogCategory core = LogCategory.CORE;
        if (core.minPriority.getValue() <= 3) {
            final ILogger logger = Logger.delegate;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(core, null), "onEvent(" + event + "), app restored", null);
        }
        // Runs the task from SetupFactory(9) on the main thread one second (1000 ms) after the
        // restore event.
        ViewUtils.runOnMainThreadDelayed(1000L, new SetupFactory(9));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
