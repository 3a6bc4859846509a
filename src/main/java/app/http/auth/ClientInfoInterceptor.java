/*
 * Adds an Authorization header starting with "Locus " to every request. The header carries client
 * info serialized as JSON: app variant, version code, signing certificate hash and dex CRC, device
 * id and build fields, and the email, language and account type when a user is found. A 401
 * response triggers one rebuild and retry, guarded by a flag shared by every thread using this
 * instance. buildClientInfo is public and static, so it can be called on its own.
 */
package app.http.auth;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;

import app.account.UserTokens;
import app.account2.UserManager2;
import app.auth4.LocusWorldUser;
import app.context.AppContextHolder;
import app.crypto.DeviceIds;
import app.loading.ActionCallback;
import app.locus.background.AppLanguage;
import app.logging.LogCategories;
import app.maps.MapFeatures;
import app.util9.AppHelpers;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.client.ClientApplication;
import com.dradenia.locus.api.v2.client.ClientDevice;
import com.dradenia.locus.api.v2.client.ClientInfoContainer;
import com.dradenia.locus.api.v2.client.ClientUser;

import java.util.concurrent.atomic.AtomicBoolean;

import json.JsonObject;
import json.JsonWriterConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * ClientInfo is JSON data attached in the Authorization HTTP header as "Locus ...".
 * On a 401 response the interceptor rebuilds ClientInfo and retries the request once,
 * unless another retry is already running.
 */
public final class ClientInfoInterceptor implements Interceptor {
    /**
     * Shared by all requests through this instance; true only while one of them is retrying after
     * a 401.
     */
    public final AtomicBoolean refreshing = new AtomicBoolean(false);

    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Built fresh on each call, so every request repeats the package lookup and user loading
        // done in buildClientInfo.
        String clientInfo = JsonObject.toJsonString(buildClientInfo().toJson(), JsonWriterConfig.DEFAULT);
        builder.addHeader("Authorization", "Locus ".concat(clientInfo));
        Request authorizedReq = builder.build();

        Response response = chain.proceed(authorizedReq);
        if (response.code() == 401) {
            // compareAndSet lets exactly one thread flip false to true and retry; a thread that
            // loses returns its 401 response unchanged.
            if (refreshing.compareAndSet(false, true)) {
                try {
                    // close 1st response for retry
                    response.close();

                    // rebuild request
                    Request.Builder retryBuilder = request.newBuilder();
                    // Built from the original request, not authorizedReq, because addHeader
                    // appends; reusing the first attempt would send two Authorization headers.
                    clientInfo = JsonObject.toJsonString(buildClientInfo().toJson(), JsonWriterConfig.DEFAULT);
                    retryBuilder.addHeader("Authorization", "Locus ".concat(clientInfo));
                    authorizedReq = retryBuilder.build();

                    // If the retry also gets 401, that response is returned as is, with no further
                    // attempt.
                    response = chain.proceed(authorizedReq);
                } finally {
                    // Runs even when proceed throws, so a failed retry cannot leave the flag stuck
                    // at true and block every later retry.
                    refreshing.set(false);
                }
            }
        }
        return response;
    }

    /**
     * Application and device data are always set; the user part and token fetch are added only
     * when a current user is found.
     */
    public static ClientInfoContainer buildClientInfo() {
        ILogger defaultLogger = LoggerDefault.instance;
        ClientInfoContainer result = new ClientInfoContainer();

        // fill basic application data
        int variant = MapFeatures.getTrackingState().variant;
        int versionCurrent;
        try {
            Context context = AppContextHolder.getApp();
            // On any failure the version code falls back to 0. It is logged as an error only when
            // the CORE category's minimum level lets priority 6 through, and a null
            // Logger.instance falls back to the default logger.
            versionCurrent = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            // 6 = error priority
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? defaultLogger : logger).logError(Logger.createTag(category, null), "versionCurrent", e);
            }
            versionCurrent = 0;
        }
        // Stays 0 when no app signature is available.
        int certificateHash = 0;
        Signature signature = AppHelpers.getAppSignature();
        if (signature != null) {
            certificateHash = signature.hashCode();
        }
        long dexCrc = AppHelpers.getDexCrc();
        result.setClientApplication(new ClientApplication(variant, versionCurrent, certificateHash, dexCrc));

        // prefill device data
        ClientDevice cDevice = new ClientDevice();
        cDevice.setDeviceId(DeviceIds.getDeviceId());
        cDevice.setDeviceManufacturer(Build.MANUFACTURER);
        cDevice.setDeviceName(Build.DEVICE);
        cDevice.setDeviceModel(Build.MODEL);
        result.setClientDevice(cDevice);

        // prefill user params
        LocusWorldUser currentUser = UserManager2.findCurrentUser(true);
        // Without a user the container is returned with no ClientUser set and no token fetch.
        if (currentUser == null) {
            LogCategory category = LogCategories.billing;
            // 3 = debug priority
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : defaultLogger).logDebug(Logger.createTag(category, null), "prepareClientInfo(), unable to load users account", null);
            }
            return result;
        }

        // prefill user account data
        ClientUser cUser = new ClientUser();
        cUser.setEmail(currentUser.email);
        cUser.setLangCode(AppLanguage.currentLanguageCode());
        cUser.setAccountType(currentUser.providerId);
        result.setClientUser(cUser);

        // The same container object is handed to the token fetch callback and then returned.
        UserTokens.fetchIdToken(currentUser, false, new ActionCallback(result, 1));
        return result;
    }
}
