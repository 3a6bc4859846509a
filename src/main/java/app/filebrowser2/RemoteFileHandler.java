/*
 * Holds the event state that a remote download writes into, and saves an HTTP response body into
 * the app cache. saveToCache first picks a file extension, from the URL's MIME type or else from
 * the Content-Type header. It then checks that the coroutine is still active and streams the body
 * to a file named by the SHA-1 hex of the URL. RemoteFileLoadTask calls it on a successful
 * response and publishes the outcome through events.
 */
package app.filebrowser2;

import app.common.AppUtils;

import kotlin.collections.ArraysKt;

import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.files2.FileUtils;

import hashing.HashUtils;

import app.strings.StringConcat;

import app.streams.FileKind;
import mimetypes.MimeType;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;

import app.form.UiStateHolder;

import app.picker.StoragePaths;

import strings.StringUtils;

import zc.AppHelpers;


import app.dialog.EventViewModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public final class RemoteFileHandler extends EventViewModel {
    /**
     * RemoteFileLoadTask publishes a picker Intent on success, or an ErrorInfo on failure, through
     * this holder.
     */
    public final UiStateHolder events = new UiStateHolder();

    /**
     * Stores the response body in a cache file named after the URL. Returns null when the
     * task is cancelled, the body is missing or writing fails.
     */
    public static File saveToCache(CoroutineScope cs, String url, Response response) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;

        // file metadata
        String extension = null;
        MimeType type = AppHelpers.findMimeTypeByPath(url);
        if (type != null) {
            extension = (String) ArraysKt.firstOrNull(type.extensions);
        }
        // An empty first extension counts as none, so the header lookup still gets a chance.
        if (extension == null || extension.length() == 0) {
            extension = null;
            // look by content type
            String type2 = response.header("Content-Type");
            if (type2 != null) {
                // Drops parameters: "text/html; charset=utf-8" becomes "text/html".
                type2 = type2.split(";", 2)[0].trim();
                if (!StringUtils.hasText(type2)) {
                    type2 = null;
                }
                if (type2 != null) {
                    // find the first known MIME type matching the content type
                    for (Object kind : FileKind.ALL) {
                        MimeType result = null;
                        for (Object item : AppHelpers.mimeTypesFor((FileKind) kind)) {
                            MimeType mt = (MimeType) item;
                            if (mt.type.equalsIgnoreCase(type2)) {
                                result = mt;
                                break;
                            }
                        }
                        MimeType goal = result;
                        if (goal != null) {
                            extension = (String) ArraysKt.firstOrNull(goal.extensions);
                            break;
                        }
                    }
                }
            }
        }
        // Checked after the lookup and before the body is read, so a cancelled task writes no
        // file.
        if (!CoroutineScopeKt.isActive(cs)) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.getValue() <= 3) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : defaultLogger).debug(Logger.buildTag(category, null),
                        StringConcat.concat("handleLoading(", url, "), task cancelled"), null);
            }
            return null;
        }
        try {
            InputStream stream = ResponseUtils.bodyAsStream(response);
            if (stream != null) {
                File dirCache = AppUtils.getDirCache2(StoragePaths.CACHE);
                // The same URL always maps to the same path; for example, a URL whose MIME
                // extension is pdf gives 40 hex digits followed by .pdf.
                String hash = HashUtils.sha1Hex(url);
                String suffix = "";
                if (extension != null && !app.connectivity.StringUtils.isBlank(extension)) {
                    suffix = "." + extension;
                }
                File file = new File(dirCache, hash + suffix);
                FileUtils.writeStreamDefaults(stream, file, null, 12);
                return file;
            }
        } catch (Exception e) {
            // only I/O failures are handled here
            if (!(e instanceof IOException)) {
                // Non-I/O exceptions reach the caller; RemoteFileLoadTask catches them and
                // publishes an error.
                throw e;
            }
            LogCategory category = LogCategory.CORE;
            // Errors are logged only when the category's minimum priority is 6 or less; the debug
            // output above needs 3 or less.
            if (category.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : defaultLogger).error(Logger.buildTag(category, null),
                        StringConcat.concat("handleLoading(", url, ")"), e);
            }
        }
        return null;
    }
}
