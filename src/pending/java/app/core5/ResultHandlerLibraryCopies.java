package app.core5;

import android.util.Size;
import app.camera7.ConfigOptions;
import app.camera7.ContentHolder;
import app.camera7.ContentHolder2;
import app.camera7.ResolutionTier;
import app.camera7.SessionConfig;
import app.camera7.SessionType;
import camera.SizeUtils;

import java.util.LinkedHashMap;

import app.geotagged.GeotaggedMediaModule;
import app.util2.ServerHelper;
import com.google.android.gms.internal.ads.x5_2;
import org.json.JSONException;
import org.json.JSONObject;
import settings.SettingsParser;
import settings.SettingsResult;
import failure.FailureHandler;
import failure.RpcException;

/**
 * Library code that the first commit holds as copies inside ResultHandler: CameraX's surface
 * configuration (androidx.camera.core.impl.SurfaceConfig.create and transformSurfaceConfig) and
 * Firebase Crashlytics' settings JSON parsing (the SettingsParser part) and a remote call's failure
 * propagation that rethrows the cause unchecked (the FailureHandler part). Nothing in the program
 * calls them; they stay here, out of the build, with their lines unchanged.
 */
final class ResultHandlerLibraryCopies implements SettingsParser, FailureHandler {

    public static SessionConfig createConfig(SessionType sessionType, ResolutionTier resolutionTier, ConfigOptions configOptions) {
        return new SessionConfig(sessionType, resolutionTier, configOptions);
    }

    public static SessionConfig createDefaultConfig(SessionType sessionType, ResolutionTier resolutionTier) {
        return createConfig(sessionType, resolutionTier, SessionConfig.DEFAULT_OPTIONS);
    }

    /**
     * Finds the smallest tier whose bound covers size and builds a config with it. Formats missing
     * from sessionTypes default to PRIV. With no match the tier stays NOT_SUPPORT.
     */
    public static SessionConfig selectVideoConfig(int format, Size size, ContentHolder2 contentHolder2, int sizeMode, ContentHolder contentHolder, ConfigOptions configOptions) {
        LinkedHashMap<Integer, Size> maxSizes = contentHolder2.maxSizes;
        SessionType sessionType = (SessionType) SessionConfig.sessionTypes.get(format);
        if (sessionType == null) {
            sessionType = SessionType.PRIV;
        }
        ResolutionTier tier = ResolutionTier.NOT_SUPPORT;
        Size baseSize = SizeUtils.baseSize;
        int width = size.getWidth();
        // Compares by pixel count only, so aspect ratio does not matter here: 1920x1080 gives
        // 2,073,600.
        int area = size.getHeight() * width;
        if (sizeMode == 1) {
            // Mode 1 checks only the 720p and then the 1440p bound for this format.
            if (area <= SizeUtils.pixelArea(contentHolder2.sizes720p.get(format))) {
                tier = ResolutionTier.S720P_16_9;
            } else if (area <= SizeUtils.pixelArea(contentHolder2.sizes1440p.get(format))) {
                tier = ResolutionTier.S1440P_4_3;
            }
        } else if (contentHolder == ContentHolder.FEATURE_COMBINATION_TABLE) {
            // The feature-combination table needs an exact size match. MAXIMUM applies only when
            // size equals this format's maximum size.
            Size maxSize = maxSizes.get(format);
            for (ResolutionTier candidate : SessionConfig.allTiers) {
                if (size.equals(candidate.size)) {
                    tier = candidate;
                    break;
                }
            }
            if (tier == ResolutionTier.NOT_SUPPORT && size.equals(maxSize)) {
                tier = ResolutionTier.MAXIMUM;
            }
        } else {
            Size vgaSize = contentHolder2.vgaSize;
            if (area <= vgaSize.getHeight() * vgaSize.getWidth()) {
                tier = ResolutionTier.VGA;
            } else {
                Size previewSize = contentHolder2.previewSize;
                if (area <= previewSize.getHeight() * previewSize.getWidth()) {
                    tier = ResolutionTier.PREVIEW;
                } else {
                    Size recordSize = contentHolder2.recordSize;
                    if (area <= recordSize.getHeight() * recordSize.getWidth()) {
                        tier = ResolutionTier.RECORD;
                    } else {
                        Size maxSize = maxSizes.get(format);
                        Size ultraMaxSize = contentHolder2.ultraMaxSizes.get(format);
                        // mode 2 never falls back to MAXIMUM, only ULTRA_MAXIMUM is checked
                        if ((maxSize == null || area <= maxSize.getHeight() * maxSize.getWidth()) && sizeMode != 2) {
                            return createConfig(sessionType, ResolutionTier.MAXIMUM, configOptions);
                        }
                        if (ultraMaxSize != null && area <= ultraMaxSize.getHeight() * ultraMaxSize.getWidth()) {
                            tier = ResolutionTier.ULTRA_MAXIMUM;
                        }
                    }
                }
            }
        }
        return createConfig(sessionType, tier, configOptions);
    }

    @Override
    public SettingsResult parseSettings(GeotaggedMediaModule geotaggedMediaModule, JSONObject json) throws JSONException {
        JSONObject sessionJson;
        // Every key has a default except "features". getJSONObject throws JSONException when
        // "features" is absent, while a missing "session" becomes an empty object.
        int settingsVersion = json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        double uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60);
        ServerHelper serverHelper;
        if (json.has("session")) {
            sessionJson = json.getJSONObject("session");
        } else {
            sessionJson = new JSONObject();
        }
        int maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8);
        serverHelper = new ServerHelper(maxCustomExceptionEvents, 23);
        JSONObject featuresJson = json.getJSONObject("features");
        x5_2 featureFlags = new x5_2(featuresJson.optBoolean("collect_reports", true), featuresJson.optBoolean("collect_anrs", false), featuresJson.optBoolean("collect_build_ids", false));
        // An explicit expires_at wins. Otherwise expiry is now plus cache_duration seconds. The
        // 1000L keeps the product in long arithmetic, and the default 3600 gives now + 3,600,000
        // ms.
        return new SettingsResult((json.has("expires_at") ? json.optLong("expires_at") : (cacheDuration * 1000L) + System.currentTimeMillis()), serverHelper, featureFlags, uploadRate, backoffBase, backoffStepSeconds);
    }

    @Override
    public Object propagate(RpcException cause) {
        // rethrowUnchecked never returns. The RuntimeException return type only lets this line use
        // throw, and the original checked exception goes out unwrapped.
        throw rethrowUnchecked(cause);
    }

    /**
     * Rethrows the given throwable as is, without declaring or wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler does not make callers declare
        // checked exceptions thrown here.
        throw (T) thrown;
    }
}
