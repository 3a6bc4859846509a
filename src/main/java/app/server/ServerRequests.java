/*
 * Exchanges data with the app's server over OkHttp. sendServerRequest stamps a DataContainer with
 * client data from buildClientData and with device details, then posts it as binary. It writes the
 * outcome into the ServerRequestStep behind the ResponseHandler, either through onResponse or by
 * setting fallbackErrorCode and clearing responseContainer. downloadHgt fetches one .hgt file by
 * name and hands the bytes to an HgtDownloadRequest, reporting problems through the
 * ResultCallback. saveBytes writes a byte payload into a new file under the storage data
 * directory.
 */
package app.server;

import android.content.pm.Signature;
import android.os.Build;

import app.account.UserTokens;
import app.loading.ActionCallback;
import app.auth4.LocusWorldUser;
import app.account2.UserManager2;
import app.connectivity.StringUtils;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.crypto.DeviceIds;
import elevation2.HgtFileArea;
import app.errors.ErrorFactory;
import app.error.ErrorInfo;
import app.firebase.DispatchHolder;
import kotlin.io.CloseableKt;
import app.locus.background.AppLanguage;
import app.livetrack2.ResponseHandler;
import app.maps.MapFeatures;
import app.maputil.MapUtils;
import app.coroutine.AppUtils;
import app.file.StorageFile;
import app.text2.StringUtils2;
import app.toast.Toaster;
import app.util9.AppHelpers;
import app.core5.GeocachingHelper;
import archive.ZipUtils;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v1.client.ClientData;
import com.dradenia.locus.api.v1.server.DataContainer;
import com.dradenia.locus.api.v1.server.device.ClientDevice;
import com.dradenia.locus.settings.Prefs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import weltatra.android.locus.R;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class ServerRequests {

    public static void downloadHgt(HgtFileArea data, ResultCallback callback) {
        ErrorInfo errResult;
        URL url;
        data.getClass();
        // A data directory that can't be written fails at once with error 11222 and its path in
        // the message, before any network work.
        if (!Prefs.getStorage().getDataDir().document.canWrite()) {
            callback.onError(ErrorFactory.create(
                    11222,
                    ResourceUtils.getStringFormat(new Object[]{Prefs.getStorage().getDataDir().getPath2()}, R.string.problem_with_dir_read_only),
                    null));
        } else {
            // The query uses the file name with ".hgt" replaced by nothing. For example,
            // "N50E014.hgt" gives name=N50E014 with arc=3 on tools/getHgtFile.
            String terrainName = StringUtils2.replace(data.fileName, ".hgt", "", false);
            String arcSet = "3";
            String namePart1 = "tools";
            String namePart2 = "getHgtFile";
            GeocachingHelper.getInstance();
            if (terrainName.length() == 0) {
                url = null;
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("name", terrainName);
                params.put("arc", arcSet);
                url = GeocachingHelper.buildUrl(namePart1, new String[]{namePart2}, params, null);
            }
            String urlString = null;
            if (url != null) {
                urlString = url.toExternalForm();
            }
            HgtDownloadRequest request = new HgtDownloadRequest(data, callback);
            String apiLevel = "getServerData(";
            // An empty name leaves the URL null. That case is logged when the CORE level allows,
            // and the method returns without calling the callback.
            if (urlString == null) {
                if (LogCategory.CORE.minPriority.level <= 6) {
                    ILogger loggerDefault = LoggerDefault.INSTANCE;
                    String message = apiLevel + request + "), incorrect URL";
                    LogCategory category = LogCategory.CORE;
                    String tag = Logger.buildTag(category, null);
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = loggerDefault;
                    }
                    logger.error(tag, message, null);
                    return;
                }
                return;
            }
            Response response = null;
            try {
                try {
                    Request.Builder builder = HttpUtils.newRequestBuilder(urlString);
                    HttpUtils.setReadTimeoutTag(builder, 60L);
                    Request request2 = builder.build();
                    response = HttpUtils.executeRequest(request2, null, null);
                    // There are three outcomes. A successful reply with a body goes to
                    // HgtDownloadRequest.handleResponse with its HTTP code. A successful reply
                    // without a body gives error 10102. Any other reply becomes an ErrorInfo built
                    // from the response.
                    if (response.isSuccessful()) {
                        byte[] byteResponse = ResponseUtils.bodyAsBytes(response);
                        if (byteResponse != null) {
                            request.handleResponse(response.code(), byteResponse);
                        } else {
                            callback.onError(new ErrorInfo(10102, null, null, 6));
                        }
                    } else {
                        callback.onError(ResponseUtils.buildErrorResult(null, response));
                    }
                } catch (Exception e) {
                    if (LogCategory.CORE.minPriority.level <= 5) {
                        ILogger loggerDefault = LoggerDefault.INSTANCE;
                        String message = apiLevel + urlString + ", " + request + ")";
                        LogCategory category = LogCategory.CORE;
                        String tag = Logger.buildTag(category, null);
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = loggerDefault;
                        }
                        logger.warn(tag, message, e);
                    }
                    if (response != null) {
                        errResult = ResponseUtils.buildErrorResult(null, response);
                    } else {
                        errResult = new ErrorInfo(0, null, null, 6);
                    }
                    ((ResultCallback) request.state).onError(errResult);
                    if (response != null) {
                        AppUtils.closeQuietly(response);
                    }
                    return;
                }
            } catch (Throwable th) {
                if (response != null) {
                    AppUtils.closeQuietly(response);
                }
                throw th;
            }
            AppUtils.closeQuietly(response);
        }
    }

    /**
     * Describes this app install and, when a user with a non-empty localId is given, that user's
     * account.
     */
    public static ClientData buildClientData(LocusWorldUser user) {
        String currentLanguageCode;
        ClientData result = new ClientData();
        // from the record's field comments and the values' types: b the app's id (the version
        // type's id), c the app version, d flags, e mode, f expiration, Z sourceId, G0 the
        // language, a() setAccountType
        result.appId = MapFeatures.getTrackingState().id;
        result.appVersion = AppUtils.getVersionName();
        result.flags = MapUtils.getVersionCode();
        Signature appSignature = AppHelpers.getAppSignature();
        // mode carries the hash of the app signature, or 0 when AppHelpers returns no signature.
        result.mode = appSignature != null ? appSignature.hashCode() : 0;
        result.expiration = AppHelpers.getDexCrc();
        currentLanguageCode = AppLanguage.currentLanguageCode();
        result.locale = currentLanguageCode;
        // from its siblings (ClientInfoInterceptor, ClientUserCallback): the account is the
        // Firebase user's localId, its type the user's providerId
        if (user != null && StringUtils.isNotEmpty(user.localId)) {
            result.setAccountType(user.providerId);
            String locale = user.localId;
            if (locale != null) {
                result.sourceId = locale;
            }
            // The ClientData being returned is also handed to the id-token fetch through an
            // ActionCallback.
            UserTokens.fetchIdToken(user, false, new ActionCallback(result, 8));
        }
        return result;
    }

    /**
     * Returns false when the file can't be created; otherwise it returns true only if the written
     * file ends up non-empty.
     */
    public static boolean saveBytes(String filePath, byte[] input) throws IOException {
        StorageFile targetFile = Prefs.getStorage().getDataDir();
        filePath.getClass();
        targetFile = targetFile.createFile2("application/octet-stream", filePath);
        if (targetFile == null) {
            return false;
        }
        OutputStream output = StorageFile.openOutput(targetFile, AppContextHolder.getApp(), false);
        try {
            ByteArrayInputStream byteInput = new ByteArrayInputStream(input);
            output.getClass();
            // The bytes are wrapped in a stream and passed with filePath to ZipUtils.unpackEntry2,
            // which writes into the new file's stream.
            ZipUtils.unpackEntry2(byteInput, filePath, output);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(output, th);
            }
        }
        output.close();
        return targetFile.document.length() > 0;
    }

    public static void sendServerRequest(String url, DataContainer container, ResponseHandler responseHandler) {
        Response response = null;
        try {
            // A null container is replaced by an empty one, so every request still carries client
            // and device data.
            if (container == null) {
                container = new DataContainer();
            }
            // findCurrentUser(true) supplies the user for the account fields; with no such user,
            // buildClientData leaves them unset.
            container.clientData = buildClientData(UserManager2.findCurrentUser(true));
            ClientDevice clientDevice = new ClientDevice();
            String manufacturer, device, model;
            clientDevice.deviceId = DeviceIds.getDeviceId();
            manufacturer = Build.MANUFACTURER;
            // Each Build field that is null or empty is sent as "undefined", so no device field is
            // ever empty.
            if (manufacturer == null || manufacturer.length() == 0) {
                manufacturer = "undefined";
            }
            clientDevice.deviceManufacturer = manufacturer;
            device = Build.DEVICE;
            if (device == null || device.length() == 0) {
                device = "undefined";
            }
            clientDevice.deviceName = device;
            model = Build.MODEL;
            if (model == null || model.length() == 0) {
                model = "undefined";
            }
            clientDevice.deviceModel = model;
            container.clientDevice = clientDevice;
            Request.Builder builder = HttpUtils.newRequestBuilder(url);
            byte[] data = container.getAsBytes();
            data.getClass();
            MediaType mediaTypeOrNull = null;
            // An IllegalArgumentException from MediaType.get leaves the media type null, and the
            // body is still created.
            try {
                mediaTypeOrNull = MediaType.get("application/octet-stream");
            } catch (IllegalArgumentException ignored) {}
            builder.method("POST", RequestBody.create(data, mediaTypeOrNull));
            Request request = builder.build();
            response = HttpUtils.executeRequestDefaults(request, null, 6);
            int responseCode = response.code();
            try {
                // Failure is recorded on the ServerRequestStep itself. For a non-success reply the
                // HTTP code becomes fallbackErrorCode and responseContainer is cleared, so a 503
                // reply ends with finish reporting 503.
                if (!response.isSuccessful()) {
                    ((ServerRequestStep) responseHandler.step).fallbackErrorCode = responseCode;
                    ((ServerRequestStep) responseHandler.step).responseContainer = null;
                } else {
                    byte[] byteResponse = ResponseUtils.bodyAsBytes(response);
                    // A body is parsed into a fresh DataContainer and handed to the handler with
                    // the HTTP code; a missing body is treated like a non-success reply.
                    if (byteResponse != null) {
                        DataContainer result = new DataContainer();
                        result.read(byteResponse);
                        responseHandler.onResponse(responseCode, result);
                    } else {
                        ((ServerRequestStep) responseHandler.step).fallbackErrorCode = responseCode;
                        ((ServerRequestStep) responseHandler.step).responseContainer = null;
                    }
                }
            } catch (Throwable th) {
                // closeFinally closes the response and the throwable is rethrown. Any Exception
                // then reaches the outer catch, so a body that fails to parse ends as code 1808.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(response, th);
                }
            }
            response.close();
        } catch (Exception e) {
            // Any exception while building, sending or reading ends here. It is logged at error
            // level when the CORE category allows, the user sees a generic error toast, and the
            // step gets 1808 with no response container.
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 6) {
                ILogger loggerDefault = LoggerDefault.INSTANCE;
                String subject = "sendServerDataRequest()";
                Throwable exception = e;
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = loggerDefault;
                }
                logger.error(Logger.buildTag(category, null), subject, exception);
            }
            Toaster.showError(R.string.unexpected_problem);
            ((ServerRequestStep) responseHandler.step).fallbackErrorCode = 1808;
            ((ServerRequestStep) responseHandler.step).responseContainer = null;
        }
    }
}
