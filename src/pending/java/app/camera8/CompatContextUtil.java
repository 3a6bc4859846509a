/*
 * Returns a context derived from the application context that matches the caller's device (API
 * 34+) and attribution tag (API 30+). Results are cached under a key built from those values.
 * Entries are held weakly, so cached contexts can be garbage-collected and are rebuilt on the next
 * request.
 */
package app.camera8;

import android.content.Context;
import android.os.Build;

import app.adapters.TopicsRequestBuilder;
import app.compat.AttributionHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

public abstract class CompatContextUtil {
    /**
     * Guards every read and write of contextCache, since HashMap is not thread-safe.
     */
    public static final Object LOCK = new Object();
    public static final HashMap contextCache = new HashMap<>();

    public static Context getCompatContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        int hashCode = context.getApplicationContext().hashCode();
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 34 the device id is 0, and below API 30 the tag is null, so a key can look
        // like 12345-0-null.
        int deviceId = sdkInt >= 34 ? TopicsRequestBuilder.getDeviceId(context) : 0;
        Context cachedContext = null;
        String attributionTag = sdkInt >= 30 ? AttributionHelper.getAttributionTag(context) : null;
        // cache key: application context, device id and attribution tag
        String key = String.format("%d-%d-%s", Integer.valueOf(hashCode), Integer.valueOf(deviceId), attributionTag);
        synchronized (LOCK) {
            Reference reference = (WeakReference) contextCache.get(key);
            if (reference != null) {
                Context referenced = (Context) reference.get();
                if (referenced != null) {
                    cachedContext = referenced;
                } else {
                    // An entry whose context was collected is removed, then rebuilt just below.
                    contextCache.remove(key);
                }
            }
            if (cachedContext == null) {
                if (sdkInt >= 34) {
                    applicationContext = TopicsRequestBuilder.createDeviceContext(applicationContext, TopicsRequestBuilder.getDeviceId(context));
                }
                if (sdkInt >= 30) {
                    String tag = AttributionHelper.getAttributionTag(context);
                    // The application context is wrapped only when its tag differs from the
                    // caller's, so equal tags reuse it directly.
                    if (!Objects.equals(tag, AttributionHelper.getAttributionTag(applicationContext))) {
                        applicationContext = AttributionHelper.createAttributionContext(applicationContext, tag);
                    }
                }
                // The cache keeps only a weak reference, so the caller's returned reference is
                // what keeps the context alive.
                contextCache.put(key, new WeakReference<>(applicationContext));
                return applicationContext;
            }
        }
        return cachedContext;
    }
}
