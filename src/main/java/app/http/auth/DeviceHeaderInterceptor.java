/*
 * Sets a fixed list of X-Dradenia headers on each request describing device ids, app name,
 * variant, version, language, OS and build fields, then passes the request on. header() replaces
 * any header of the same name already on the request instead of adding a second one.
 */
package app.http.auth;

import android.os.Build;

import app.crypto.DeviceIds;
import app.locus.background.AppLanguage;
import app.maps.MapFeatures;
import app.system.AndroidVersion;
import app.util15.MapUtils;
import version.AppVersion;
import app.coroutine.AppUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class DeviceHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("X-Dradenia-Device-Id", DeviceIds.getDeviceId());
        // Device-Uid and Unsigned-Id carry the same value, as do App-Id and App-Name, and
        // App-Version and App-Build.
        builder.header("X-Dradenia-Device-Uid", DeviceIds.getDeviceUid2());
        builder.header("X-Dradenia-Unsigned-Id", DeviceIds.getDeviceUid2());
        builder.header("X-Dradenia-App-Id", AppUtils.getAppName());
        builder.header("X-Dradenia-App-Name", AppUtils.getAppName());
        builder.header("X-Dradenia-App-Variant", String.valueOf(MapFeatures.getTrackingState().variant));
        builder.header("X-Dradenia-App-Version", String.valueOf(AppVersion.INSTANCE.getVersionCode()));
        builder.header("X-Dradenia-App-VersionName", AppUtils.getVersionName());
        builder.header("X-Dradenia-App-Build", String.valueOf(AppVersion.INSTANCE.getVersionCode()));
        builder.header("X-Dradenia-App-Lang", AppLanguage.currentLanguageCode());
        builder.header("X-Dradenia-OS-Platform", "Android");
        // Sends the name mapped from the SDK level, not the raw integer.
        builder.header("X-Dradenia-OS-Version", AndroidVersion.versionName(Build.VERSION.SDK_INT));
        builder.header("X-Dradenia-Device-Manufacturer", Build.MANUFACTURER);
        builder.header("X-Dradenia-Device-Name", Build.DEVICE);
        builder.header("X-Dradenia-Device-Model", Build.MODEL);
        return chain.proceed(builder.build());
    }
}
