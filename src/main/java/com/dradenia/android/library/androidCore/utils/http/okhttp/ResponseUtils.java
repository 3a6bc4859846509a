/*
 * Helpers around OkHttp requests and responses: they add a bearer Authorization header and a POST
 * JSON body to a Request.Builder, test a response's Content-Type for JSON, read the body as a
 * string, bytes or stream, and look up a query parameter regardless of letter case. They also turn
 * a response or a numeric code into an ErrorInfo. The body readers catch every exception, log it
 * and return null instead of throwing. buildErrorResult takes its message from getErrorMessage,
 * which falls back to errorForCode when the response has no reason phrase, and then to a generic
 * resource string.
 */
package com.dradenia.android.library.androidCore.utils.http.okhttp;

import kotlin.text.StringsKt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.AppContextHolder;
import app.context.ResourceUtils;

import java.io.InputStream;
import java.util.Iterator;

import weltatra.android.locus.R;

import app.sync.work.MessageAction;

import app.cache.dialog.LambdaDispatcher;

import errors.ErrorCodes;


import app.ui.common.CommonUtils;

import app.error.DisplayMode;
import app.errors.ErrorDetail;
import app.error.ErrorInfo;

import json.JsonWriterConfig;
import json.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Helper functions to work with HTTP responses.
 */
public abstract class ResponseUtils {

    /**
     * Add bearer auth header to given request.
     * @param token auth token as bearer
     */
    public static final void addBearerAuth(@NonNull Request.Builder builder, @NonNull String token) {
        // The token is appended after "Bearer " exactly as given, with no trimming. addHeader
        // keeps any Authorization header already on the builder rather than replacing it.
        builder.addHeader("Authorization", "Bearer " + token);
    }

    /**
     * True when the Content-Type header contains "application/json", so "application/json;
     * charset=utf-8" matches. The check is case-sensitive because ignoreCase is false, so
     * "Application/JSON" does not match, and a missing header gives false.
     */
    public static final boolean isJsonResponse(@NonNull Response response) {
        // get Content-Type from headers
        String contentType = response.header("Content-Type");
        return contentType != null && StringsKt.contains(contentType, "application/json", false);
    }

    /**
     * Set body to a JSON request from given {@link JsonObject}.
     *
     * @param jsonObject request body in {@link JsonObject} format
     * @param mediaType media type of request (usually intended for "application/json")
     */
    public static final void setJsonBody(@NonNull Request.Builder builder, @NonNull JsonObject jsonObject, @NonNull String mediaType) {
        String json = JsonObject.toJsonString(jsonObject, JsonWriterConfig.DEFAULT);
        MediaType type = null;
        // MediaType.get throws IllegalArgumentException for a malformed string such as "json". The
        // catch leaves type null so the request is still built.
        try {
            type = MediaType.get(mediaType);
        } catch (IllegalArgumentException e) {
            // invalid media type, body is sent without it
        }
        // The method is always POST, whatever the builder held before. With a null type OkHttp
        // encodes the string as UTF-8 and the body carries no content type of its own.
        builder.method("POST", RequestBody.Companion.create(json, type));
    }

    /**
     * Body of current response as string.
     *
     * @param response response to be used
     * @return content of body
     */
    @Nullable
    public static final String bodyAsString(@NonNull Response response) {
        // ResponseBody.string() reads the whole body into memory and consumes it, so it works once
        // per response. A second call, or a null body, throws and ends in the catch block.
        try {
            return response.body().string();
        } catch (Exception e) {
            // Failures are logged through Logger.customLogger when one is set, otherwise through
            // LoggerDefault.INSTANCE, and only when the DEFAULT category's minimum priority is 6
            // or lower.
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger customLogger = Logger.customLogger;
                (customLogger == null ? LoggerDefault.INSTANCE : customLogger)
                        .error(Logger.getTag(category, null), "bodyAsString()", e);
            }
        }
        // Null therefore means the body could not be read, not that it was empty; an empty body
        // gives an empty string.
        return null;
    }

    /**
     * Same as {@link #bodyAsString(Response)}, under the name that the token providers,
     * OneDriveStorage and InitialLocationResolver call.
     */
    @Nullable
    public static final String bodyAsString2(@NonNull Response response) {
        return bodyAsString(response);
    }

    /**
     * Get body of current response as bytes.
     *
     * @return content of body as bytes
     */
    @Nullable
    public static final byte[] bodyAsBytes(@NonNull Response response) {
        // Same flow as bodyAsString: bytes() buffers the whole body and consumes it, and any
        // failure is logged and yields null.
        try {
            return response.body().bytes();
        } catch (Exception e) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger customLogger = Logger.customLogger;
                (customLogger == null ? LoggerDefault.INSTANCE : customLogger)
                        .error(Logger.getTag(category, null), "bodyAsBytes()", e);
            }
        }
        return null;
    }

    /**
     * Body of current response as InputStream.
     *
     * @return instance of InputStream
     */
    @Nullable
    public static final InputStream bodyAsStream(@NonNull Response response) {
        try {
            // The stream reads straight from the body's source, and nothing here closes the body.
            // The caller owns the stream and has to close it. A failure to obtain it is logged and
            // yields null.
            return response.body().source().inputStream();
        } catch (Exception e) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger customLogger = Logger.customLogger;
                (customLogger == null ? LoggerDefault.INSTANCE : customLogger)
                        .error(Logger.getTag(category, null), "bodyAsStream()", e);
            }
        }
        return null;
    }

    /**
     * Get value of specific query parameter from current URL.
     *
     * @param name name of query parameter
     * @return value of query parameter, may be <code>null</code>
     */
    @Nullable
    public static final String getQueryParameter(@NonNull HttpUrl httpUrl,
                                                 @NonNull String name) {
        // get real name of parameter
        String fixName;

        // Finds the first parameter name that CommonUtils.isSameIgnoreCase matches against the
        // requested name. If none matches, the loop leaves fixName null and the method returns
        // null.
        Iterator<String> iterator = httpUrl.queryParameterNames().iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                if (CommonUtils.isSameIgnoreCase((String) next, name)) {
                    fixName = (String) next;
                    break;
                }
            } else {
                fixName = null;
                break;
            }
        }

        if (fixName != null) {
            // fixName is reused to hold the value. queryParameter returns the first value for the
            // real name, or null when the parameter has no value. So for "?Code=abc" and name
            // "code" the result is "abc", and for "?code" it is null.
            fixName = httpUrl.queryParameter(fixName);
            if (fixName == null) {
                return null;
            }
        }
        return fixName;
    }

    /**
     * Build result info for current response, a success info for successful response,
     * otherwise an error info.
     *
     * @return result info
     */
    public static final ErrorInfo buildErrorResult(@Nullable String logTag,
                                                      @NonNull Response response) {
        // Both branches build the ErrorInfo from the HTTP code and logTag, or from a
        // LogTagGenerator tag when logTag is null. A 2xx response also gets the simple display
        // mode, the congratulations title and the success icon; any other code gets only the error
        // icon.
        if (response.isSuccessful()) {
            ErrorInfo errorInfo = new ErrorInfo(response.code(),
                    logTag == null ? com.dradenia.kmp.logger.LogTagGenerator.getTag(null) : logTag, null, 4);
            errorInfo.displayMode = DisplayMode.SIMPLE;
            errorInfo.title = ResourceUtils.getStringRes(R.string.congrats);
            errorInfo.iconRes = R.drawable.ill_success;
            errorInfo.message = getErrorMessage(response);
            return errorInfo;
        }

        ErrorInfo errorInfo = new ErrorInfo(response.code(),
                logTag == null ? com.dradenia.kmp.logger.LogTagGenerator.getTag(null) : logTag, null, 4);
        errorInfo.iconRes = R.drawable.ill_error;
        errorInfo.message = getErrorMessage(response);
        return errorInfo;
    }

    /**
     * Prefers the response's reason phrase. When it is blank, the message of errorForCode for the
     * HTTP code is used, and when that is null or has no message, the generic
     * problem_internet_unknown string. Example: a 503 with an empty reason phrase goes through
     * errorForCode(503), which reaches ErrorCodes.fromCode(503).
     */
    public static final String getErrorMessage(Response response) {
        String str = response.message();
        if (StringsKt.isBlank(str)) {
            ErrorInfo errorForCode = errorForCode(response.code());
            String message = null;
            if (errorForCode != null) {
                CharSequence charSequence = errorForCode.message;
                if (charSequence != null) {
                    message = charSequence.toString();
                }
            }
            if (message != null) {
                return message;
            }
            String errorDescription = ResourceUtils.getStringRes(R.string.problem_internet_unknown);
            return errorDescription;
        }
        return str;
    }

    /**
     * The predefined error of the code {@code i} (an HTTP code or one of the app's 1xxxx/3xxxx
     * codes), or null for a code without one.
     */
    public static ErrorInfo errorForCode(int i) {
            AppContextHolder.getApp();
            ErrorInfo errorForCode = null;
            // Codes 13000 to 13005 get fixed literal texts prefixed "T:", an empty title and no
            // action, and use no string resources.
            if (i == 13000) {
                errorForCode = new ErrorInfo(13000, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                errorForCode.title = "";
                errorForCode.message = "T:Problem with load of track";
                errorForCode.action = null;
            } else if (i == 13001) {
                errorForCode = new ErrorInfo(13001, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                errorForCode.title = "";
                errorForCode.message = "T:loadInitialTrack() problem";
                errorForCode.action = null;
            } else if (i == 13002) {
                errorForCode = new ErrorInfo(13002, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                errorForCode.title = "";
                errorForCode.message = "T:Unable to decode received plan";
                errorForCode.action = null;
            } else if (i == 13003) {
                errorForCode = new ErrorInfo(13003, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                errorForCode.title = "";
                errorForCode.message = "T:Unable to load a decoded plan";
                errorForCode.action = null;
            } else if (i == 13004) {
                errorForCode = new ErrorInfo(13004, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                errorForCode.title = "";
                errorForCode.message = "T:Unable to load a target point";
                errorForCode.action = null;
            } else if (i == 13005) {
                errorForCode = new ErrorInfo(13005, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                errorForCode.title = "";
                errorForCode.message = "T:loadInitialPlanTo()";
                errorForCode.action = null;
            } else if (30000 <= i && i < 31000) {
                if (i == 30000) {
                    String message = ResourceUtils.getStringRes(R.string.invalid_value);
                    errorForCode = new ErrorInfo(30000, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                            new MessageAction(message, 23));
                } else if (i == 30001) {
                    String message = ResourceUtils.getStringRes(R.string.invalid_value);
                    errorForCode = new ErrorInfo(30001, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                            new MessageAction(message, 20));
                } else if (i == 30002) {
                    String message = ResourceUtils.getStringRes(R.string.invalid_value);
                    errorForCode = new ErrorInfo(30002, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                            new MessageAction(message, 22));
                } else if (i == 30003) {
                    String message = ResourceUtils.getStringRes(R.string.invalid_value);
                    errorForCode = new ErrorInfo(30003, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                            new MessageAction(message, 19));
                } else if (i == 30004) {
                    String message = ResourceUtils.getStringRes(R.string.invalid_value);
                    errorForCode = new ErrorInfo(30004, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                            new MessageAction(message, 21));
                }
            } else if (i != 11120) {
                if (i != 11121) {
                    if (i != 11305) {
                        if (i != 11361) {
                            if (i != 11400) {
                                if (i != 11320) {
                                    if (i != 11321) {
                                        if (i == 11322) {
                                            errorForCode = new ErrorInfo(11322, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), new LambdaDispatcher(16));
                                        } else if (i == 11323) {
                                            errorForCode = new ErrorInfo(11323, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), new LambdaDispatcher(13));
                                        } else if (i == 11324) {
                                            errorForCode = new ErrorInfo(11324, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), new LambdaDispatcher(15));
                                        } else {
                                            // Every code not matched above, including plain HTTP
                                            // codes such as 404, is delegated to
                                            // ErrorCodes.fromCode, whose result is returned
                                            // unchanged.
                                            errorForCode = ErrorCodes.fromCode(i);
                                        }
                                    } else {
                                        String message = ResourceUtils.getStringRes(R.string.auth_unsuccessful_desc);
                                        errorForCode = new ErrorInfo(11321, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                                                new MessageAction(message, 14));
                                    }
                                } else {
                                    String message = ResourceUtils.getStringRes(R.string.action_can_not_be_done_now_try_again_later);
                                    errorForCode = new ErrorInfo(11320, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                                            new ErrorDetail(4, null, message));
                                }
                            } else {
                                String message = ResourceUtils.getStringRes(R.string.problem_user_account_deleted);
                                errorForCode = new ErrorInfo(11400, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                                        new ErrorDetail(3, null, message));
                            }
                        } else {
                            String message = ResourceUtils.getStringRes(R.string.problem_iab_gp_incorrect_version);
                            errorForCode = new ErrorInfo(11361, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                                    new MessageAction(message, 17));
                        }
                    } else {
                        String message = ResourceUtils.getStringRes(R.string.auth_problem_account_re_login);
                        errorForCode = new ErrorInfo(11305, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                                new ErrorDetail(2, null, message));
                    }
                } else {
                    String message = ResourceUtils.getStringRes(R.string.app_version_require_update);
                    errorForCode = new ErrorInfo(11121, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                            new MessageAction(message, 15));
                }
            } else {
                String message = ResourceUtils.getStringRes(R.string.server_maintenance);
                errorForCode = new ErrorInfo(11120, com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                        new MessageAction(message, 16));
            }
            // Mapped codes get a new ErrorInfo on each call, so callers may change its fields
            // without affecting later lookups. Null comes back only for the unmapped codes in the
            // 30000 range or when ErrorCodes.fromCode gives null.
            return errorForCode;
    }
}
