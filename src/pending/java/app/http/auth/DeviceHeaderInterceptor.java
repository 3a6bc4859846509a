package app.http.auth;

import android.os.Build;

import app.crypto.DeviceIds;
import app.locus.background.AppLanguage;
import app.maps.MapFeatures;
import app.system.AndroidVersion;
import app.util15.MapUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Stamps device, application and OS identification headers on each request passing through the
 * chain.
 */
public final class DeviceHeaderInterceptor implements Interceptor {
    @Override
    public Response a(RealInterceptorChain chain) {
        Request.Builder builder = chain.e.a();
        builder.c("X-Dradenia-Device-Id", DeviceIds.getDeviceId());
        // Device-Uid and Unsigned-Id carry the same getDeviceUid2 value.
        builder.c("X-Dradenia-Device-Uid", DeviceIds.getDeviceUid2());
        builder.c("X-Dradenia-Unsigned-Id", DeviceIds.getDeviceUid2());
        // App-Id and App-Name both carry the app name.
        builder.c("X-Dradenia-App-Id", MapUtils.getAppName());
        builder.c("X-Dradenia-App-Name", MapUtils.getAppName());
        builder.c("X-Dradenia-App-Variant", String.valueOf(MapFeatures.getTrackingState().variant));
        // App-Version and App-Build both carry the numeric version code. App-VersionName carries
        // the readable name.
        builder.c("X-Dradenia-App-Version", String.valueOf(MapUtils.getVersionCode()));
        builder.c("X-Dradenia-App-VersionName", MapUtils.getVersionName());
        builder.c("X-Dradenia-App-Build", String.valueOf(MapUtils.getVersionCode()));
        builder.c("X-Dradenia-App-Lang", AppLanguage.currentLanguageCode());
        builder.c("X-Dradenia-OS-Platform", "Android");
        builder.c("X-Dradenia-OS-Version", AndroidVersion.versionName(Build.VERSION.SDK_INT));
        builder.c("X-Dradenia-Device-Manufacturer", Build.MANUFACTURER);
        builder.c("X-Dradenia-Device-Name", Build.DEVICE);
        builder.c("X-Dradenia-Device-Model", Build.MODEL);
        return chain.b(new Request(builder));
    }
}
