package app.providers;

import com.dradenia.locus.feature.lorlevik.settings.PrefActionSegmentsMapOnClick;
import com.dradenia.locus.feature.lorlevik.settings.PrefAutoUpdateFrequency;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import weltatra.android.locus.R;

/**
 * Creators of the offline router's "router data download" preferences (app.auth.core.DispatcherHolder,
 * the router's preference holder that setupSegmentsUpdateWorker (RouterSegmentsUpdates.kt) reads as
 * RouterPrefs), selected by the case number of the holder's lazy value:
 * 15 - the auto-update interval of the router segments (a PrefList of days, "0" = off; the segments
 *      update worker reads its selected value as the period in days);
 * 16 - the action that opens the segments map, where the segments to download are picked.
 */
public final class CacheSize implements Function0<Object> {

    public final int action;

    public CacheSize(int action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 15:
                // from its callers: no file of this version gives the key; the default "0" keeps the
                // automatic update off until the user picks an interval (the values are
                // PrefAutoUpdateFrequency's). Titles: the auto-update texts of the segments.
                return new PrefAutoUpdateFrequency(R.string.brh_auto_update_notify_title,
                        R.string.brh_auto_update_notify_desc, "KEY_S_ROUTER_SEGMENTS_AUTO_UPDATE", "0",
                        new HashMap<String, Object>());
            case 16:
                return new PrefActionSegmentsMapOnClick(R.string.brh_segments_map,
                        R.string.brh_action_get_segments_desc);
            default:
                throw new IllegalStateException("CacheSize " + this.action + " is not built");
        }
    }
}
