/*
 * Turns install-referrer strings and opened URLs into analytics events that carry UTM values under
 * short names, and sums up online map download times as average, median, 95th percentile and
 * maximum. Each path fills an Android Bundle and passes it to GeocachingUtils.logAnalyticsEvent.
 * The two UTM methods send nothing when no known key is found; they log to GC_CORE instead, using
 * Logger.logger when it is set and LoggerDefault.INSTANCE otherwise.
 */
package app.analytics2;

import android.os.Bundle;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.locus.core.AppHelpers;

import kotlin.text.StringsKt;
import app.dispatch20.PathUtils;
import app.geocaching2.GeocachingUtils;
import app.ui.common.CommonUtils;

import java.util.List;

import okhttp3.HttpUrl;
import app.locus.core.CollectionUtils;

public abstract class AnalyticsEvents {

    /**
     * Reads '&'-joined key=value pairs and stores each known utm_ key without its prefix, so
     * "utm_source=store&utm_medium=cpc" sends an install_referrer event with source=store and
     * medium=cpc.
     */
    public static void logInstallReferrer2(String referrer) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        Bundle params = new Bundle();

        // parse individual elements
        List parXs = StringsKt.split(referrer, new String[]{"&"}, false, 0);
        for (Object parX : parXs) {
            // Each pair is split again on '=', with element 0 as the key and element 1 as the
            // value, and keys are compared case-sensitively.
            List elemXs = StringsKt.split((String) parX, new String[]{"="}, false, 0);
            if (kotlin.jvm.internal.Intrinsics.areEqual(elemXs.get(0), "utm_source")) {
                String source = (String) elemXs.get(1);
                params.putString("source", source);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(elemXs.get(0), "utm_medium")) {
                String medium = (String) elemXs.get(1);
                params.putString("medium", medium);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(elemXs.get(0), "utm_campaign")) {
                String campaign = (String) elemXs.get(1);
                params.putString("campaign", campaign);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(elemXs.get(0), "utm_content")) {
                String content = (String) elemXs.get(1);
                params.putString("content", content);
            } else {
                // Any other key, utm_id included, is left out of the bundle and only produces a
                // warning that names it.
                LogCategory category = LogCategory.GC_CORE;
                // The warning string is built only when GC_CORE's minimum level priority is at
                // most 5, so the concatenation is skipped when the message would be filtered.
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.logger;
                    if (logger == null) {
                        logger = defaultLogger;
                    }
                    logger.w(Logger.tag(category, null), "logInstallReferrer(" + referrer + "), unknown parameter: " + elemXs.get(0), null);
                }
            }
        }

        // verify parameters
        if (params.size() > 0) {
            GeocachingUtils.logAnalyticsEvent("install_referrer", params);
        } else {
            LogCategory category = LogCategory.GC_CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.logger;
                (logger != null ? logger : defaultLogger).w(Logger.tag(category, null), PathUtils.concat3("logInstallReferrer(", referrer, "), nothing to track"), null);
            }
        }
    }

    /**
     * Log on-line map download.
     */
    public static void logMapOnlineDownload(String mapId, List timeBuf) {
        // The median, percentile and maximum below are read by index, which needs the times in
        // ascending order.
        List timeHelper = CollectionUtils.sorted(timeBuf);

        Bundle params = PathUtils.bundleOf("map_id", mapId);
        params.putInt("count", timeHelper.size());
        double sum = 0.0;
        int count = 0;
        for (Object it : timeHelper) {
            // Each entry is read as a long and added as a double, so a large total does not wrap.
            sum += (double) ((Number) it).longValue();
            count++;
            if (count < 0) {
                AppHelpers.throwCountOverflow();
                throw null;
            }
        }
        // The cast to int truncates the average: times 100, 200 and 400 give 700 / 3 = 233.3,
        // stored as 233.
        params.putInt("time_avg_ms", (int) (count == 0 ? Double.NaN : sum / count));
        // Index size / 2 is the middle of an odd count and the upper of the two middle values of
        // an even count; four times give index 2.
        params.putInt("time_median_ms", (int) ((Number) timeHelper.get(timeHelper.size() / 2)).longValue());
        // The percentile index is size * 0.95 truncated: 20 times give index 19, the largest, and
        // 10 times give index 9.
        params.putInt("time_p95_ms", (int) ((Number) timeHelper.get((int) (timeHelper.size() * 0.95))).longValue());
        params.putInt("time_max_ms", (int) ((Number) CollectionUtils.last(timeHelper)).longValue());
        GeocachingUtils.logAnalyticsEvent("lco_map_online_download", params);
    }

    /**
     * {@link #logUtmParameters2(String, String)} under the name the deep-link handler uses
     * ("install_referrer" / "select_content" with the opened link).
     */
    public static void logEvent(String event, String urlStr) {
        logUtmParameters2(event, urlStr);
    }

    /**
     * OkHttp throws IllegalArgumentException for text it cannot parse as a URL; that case logs at
     * debug level and sends nothing.
     */
    public static void logUtmParameters2(String event, String urlStr) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        HttpUrl url;
        try {
            url = HttpUrl.Companion.get(urlStr);
        } catch (IllegalArgumentException e) {
            url = null;
        }
        if (url == null) {
            LogCategory category = LogCategory.GC_CORE;
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.logger;
                (logger != null ? logger : defaultLogger)
                        .debug(Logger.buildTag(category, null), PathUtils.concat5("logUtmParameters(", event, ", ", urlStr, "), URL not valid"), null);
            }
            return;
        }
        Bundle params = new Bundle();
        // queryParameter gives the first decoded value for the name, or null when it is absent, so
        // only the parameters that are present reach the bundle.
        String source = url.queryParameter("utm_source");
        if (source != null) {
            params.putString("source", source);
        }
        String medium = url.queryParameter("utm_medium");
        if (medium != null) {
            params.putString("medium", medium);
        }
        String campaign = url.queryParameter("utm_campaign");
        if (campaign != null) {
            params.putString("campaign", campaign);
        }
        String content = url.queryParameter("utm_content");
        if (content != null) {
            params.putString("content", content);
        }
        String id = url.queryParameter("utm_id");
        if (id != null) {
            // Unlike the referrer parser, this method also tracks utm_id, under the name
            // campaign_id.
            params.putString("campaign_id", id);
        }
        if (params.size() > 0) {
            GeocachingUtils.logAnalyticsEvent(event, params);
        } else {
            LogCategory category = LogCategory.GC_CORE;
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.logger;
                (logger != null ? logger : defaultLogger)
                        .debug(Logger.buildTag(category, null), PathUtils.concat5("logUtmParameters(", event, ", ", urlStr, "), no parameters to track"), null);
            }
        }
    }
}
