/*
 * Turns a failed call's exception into an ErrorInfo. createFailedResult logs the call and handles
 * only a Retrofit HttpException. For one, it builds the result from the raw response, reads the
 * error body and logs both. If the body is JSON with a non-blank errorMessage, it replaces the
 * result's message with what GeocachingErrorHandler.getValidErrorMessage returns for it.
 * buildOptions separately builds a request option string around a caller-chosen log count.
 */
package app.geocache2;

import app.connectivity.StringUtils;
import app.geocaching.api.GeocachingApi;
import app.logging.LogCategories;
import app.values.LazyValue;

import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import geocaching.auth.GeocachingErrorHandler;
import geocaching.auth.JsonAdapters;

import json.JsonObject;
import parser.JsonParser;
import app.config.ConfigFactory;
import app.error.ErrorInfo;
import app.connectivity.StringUtils;

import retrofit2.HttpException;
import retrofit2.Response;

import lombok.SneakyThrows;

import okhttp3.ResponseBody;

import v1.HashUtils;

public final class GeocacheFailureHandler {
    public final GeocachingApi geocachingApi = (GeocachingApi) JsonAdapters.moshiLazy.getValue();

    @SneakyThrows
    public static ErrorInfo createFailedResult(GeocacheFailureHandler handler, Exception e) {
        ILogger logger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategories.geocaching;
        String errorMessage = null;
        // The debug text is built only when the category lets priority 3 through; the same kind of
        // check, with 6, guards the error log below.
        if (category.minPriority.level <= 3) {
            ILogger logger2 = Logger.instance;
            String str = "createFailedResult(" + e + ", )";
            (logger2 == null ? logger : logger2).debug(Logger.buildTag(category, null), str, null);
        }
        if (e instanceof HttpException) {
            Response<?> httpResponse = ((HttpException) e).response();
            ErrorInfo result = ResponseUtils.buildErrorResult("gca, Geocaching", httpResponse.raw());
            ResponseBody responseBody = httpResponse.errorBody();
            String extra;
            // A missing body and a null string both become "", so the JSON step is skipped instead
            // of parsing null. string() can throw IOException, and @SneakyThrows lets it leave the
            // method undeclared.
            if (responseBody == null || (extra = responseBody.string()) == null) {
                extra = "";
            }
            LogCategory logCategory3 = LogCategory.CORE;
            if (logCategory3.minPriority.level <= 6) {
                ILogger logger3 = Logger.instance;
                (logger3 != null ? logger3 : logger).error(Logger.buildTag(logCategory3, null), "createFailedResult(" + e + "), result: " + result + ", extra: " + extra, null);
            }
            // Only a non-empty body is parsed; if the parse returns null, the message built from
            // the HTTP response is kept.
            if (StringUtils.isNotEmpty(extra)) {
                JsonObject jsonObject = JsonParser.parseObject(-8193, extra);
                if (jsonObject != null) {
                    String value = ConfigFactory.getStringOrDefault(jsonObject, "errorMessage", "");
                    // An absent errorMessage falls back to "" and is rejected here like any blank
                    // value, so errorMessage stays null and the existing message is not replaced.
                    if (!StringUtils.isBlank(value)) {
                        errorMessage = value;
                    }
                    if (errorMessage != null) {
                        LazyValue errorHandlerLazy = GeocachingErrorHandler.resultLazy;
                        result.message = GeocachingErrorHandler.getValidErrorMessage(errorMessage, "");
                    }
                }
            }
            return result;
        }
        // Any exception other than HttpException returns null, so callers must handle a null
        // result.
        return null;
    }

    public static String buildOptions(int count) {
        // For example, a count of 20 is passed with the prefix "geocachelogs:" and the fixed
        // trackables and images suffix to HashUtils.concat, which combines them.
        return HashUtils.concat(count, "geocachelogs:", ",trackables:30,geocachelog.images:10");
    }
}
