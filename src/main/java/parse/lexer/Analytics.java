package parse.lexer;

import android.os.Bundle;

import app.geocaching2.GeocachingUtils;

/**
 * UI usage events for the analytics backend: one event name with a single string parameter, for
 * example event "map_point_bottom" with item_name = "share".
 */
public final class Analytics {

    private Analytics() {
    }

    /** Logs event {@code eventName} carrying the parameter {@code paramKey} = {@code paramValue}. */
    public static void logEvent(String paramKey, String paramValue, String eventName) {
        Bundle params = new Bundle();
        params.putString(paramKey, paramValue);
        GeocachingUtils.logAnalyticsEvent(eventName, params);
    }
}
