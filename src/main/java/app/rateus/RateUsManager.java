/*
 * Decides when the rate-us prompt may be requested and reacts to app events that count as trigger
 * moments. handleRateRequest gates each request on network, the param_version_from_google_play
 * resource, the stored next-show time and the trigger chosen by preference. The EventBus handlers
 * feed it in two ways. One handles a flagged track id. A pair records a guidance item and checks
 * it later, when a DataWrapper event arrives.
 */
package app.rateus;

import com.dradenia.android.library.androidCore.settings.values.PrefLong;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.DisplaySettingsFactory;

import app.db.DatabaseProvider;
import app.db2.DbTracksProvider;
import app.dispatch20.PathUtils;
import app.events3.DataWrapper;
import app.events3.FlaggedId;
import app.events3.WrappedItem;
import app.context.AppPrefs;
import app.context.ResourceUtils;
import app.layout.compose.ErrorReporter;
import app.location.guidance.LocationTracker;
import app.location.guidance.PointGuidance;
import app.location.guidance.TrackNavigator;
import app.network.NetworkSnapshots;
import app.prefs.PrefStore;
import app.ui.common.CommonUtils;
import app.ui4.ViewUtils;
import locus.api.objects.geoData.Track;
import weltatra.android.locus.R;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public final class RateUsManager {
    /**
     * Set by the WrappedItem handler and read then cleared by the DataWrapper handler;
     * guideTimestamp holds the currentTimeMillis value from when it was set.
     */
    public static LocationTracker pendingGuide;
    public static long guideTimestamp;
    public static final RateUsManager INSTANCE;
    /**
     * Next-show time in milliseconds. A value of 0 allows a prompt at once, a negative value
     * blocks it for good, and a positive value blocks it until that time is reached.
     */
    public static final PrefLong rateUsShowTime;

    static {
        INSTANCE = new RateUsManager();
        rateUsShowTime = new PrefLong("KEY_I_RATE_US_SHOW", 0L, app.locus.background.PaidStorage.prim);
    }

    /**
     * Scans the trigger entries for a name equal, ignoring case, to the stored preference, and
     * falls back to MANUAL when no entry matches.
     */
    public static RateUsTrigger resolveTrigger() {
        String value = PrefStore.rateUsTrigger.getValue();
        kotlin.enums.EnumEntries<RateUsTrigger> entries = RateUsTrigger.ENTRIES;
        java.util.Iterator<RateUsTrigger> iterator = entries.iterator();

        Object entry;
        do {
            if (!iterator.hasNext()) {
                entry = null;
                break;
            }
            entry = iterator.next();
        } while (!CommonUtils.isSameIgnoreCase(((RateUsTrigger) entry).name(), value));

        RateUsTrigger trigger = (RateUsTrigger) entry;
        if (trigger == null) {
            return RateUsTrigger.MANUAL;
        }
        return trigger;
    }

    public static void handleRateRequest(final RateUsTrigger trigger) {
        if (NetworkSnapshots.isNetworkAvailable()) {
            if (!ResourceUtils.getBooleanRes(R.bool.param_version_from_google_play, true)) {
                return;
            }

            long showTime = ((Number) rateUsShowTime.get()).longValue();
            // For example, a show time of now plus 1000 makes the request return, 0 lets it
            // continue, and -1 always makes it return.
            if (showTime < 0L || showTime > 0L && System.currentTimeMillis() < showTime) {
                return;
            }

            RateUsTrigger required = resolveTrigger();
            LogCategory category = LogCategory.CORE;
            if (category.level.priority <= 3) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }

                logger.debug(Logger.buildTag(category, null),
                        "handleRateRequest(" + trigger + "), required: " + required + ", canShow: " + showTime, null);
            }

            // Only the trigger chosen by preference acts. Ordinal 0 then does nothing, and
            // ordinals 1 to 3 post DisplaySettingsFactory(29) to the main thread after 2000 ms.
            // Any other ordinal is reported as an error.
            if (required == trigger) {
                int ordinal = trigger.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                        ErrorReporter.report();
                        return;
                    }
                    ViewUtils.runOnMainThreadDelayed(2000L, new DisplaySettingsFactory(29));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(final FlaggedId finishedDownload) {
        Track trackRec;
        if (finishedDownload.flag) {
            trackRec = DbTracksProvider.getItemMeta2(DatabaseProvider.getTracksDatabase(), finishedDownload.id);
            // Only flagged ids whose track has an L0.f value above 1800000, in a database holding
            // more than 10 items, raise the TRACK_REC trigger.
            if (trackRec != null && trackRec.L0.f > 1800000L && DatabaseProvider.getTracksDatabase().getItemCount() > 10) {
                handleRateRequest(RateUsTrigger.TRACK_REC);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(final WrappedItem event) {
        pendingGuide = event.item;
        guideTimestamp = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(final DataWrapper event) {
        LocationTracker pg = pendingGuide;
        if (pg != null) {
            // A guidance item only counts after more than 1800000 ms, which is 30 minutes. For
            // example, a DataWrapper event 1000000 ms after the WrappedItem clears the item
            // without a request.
            if (System.currentTimeMillis() - guideTimestamp <= 1800000L) {
                pg = null;
            }

            if (pg != null) {
                // The AppPrefs count must also be above 20.
                if (((Number) AppPrefs.getPrefCount().get()).intValue() <= 20) {
                    pg = null;
                }

                if (pg != null) {
                    if (pg instanceof PointGuidance) {
                        handleRateRequest(RateUsTrigger.GUIDE_POINT);
                    } else if (pg instanceof TrackNavigator) {
                        handleRateRequest(RateUsTrigger.GUIDE_TRACK);
                    }
                }
            }
        }

        // Both fields are cleared on every DataWrapper event, whether or not a request was made.
        pendingGuide = null;
        guideTimestamp = 0L;
    }
}
