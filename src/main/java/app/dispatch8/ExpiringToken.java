/*
 * Keeps a token produced by the subclass's fetchToken together with the time of its last
 * successful refresh, and judges from lifetimeMs whether it is still valid or due for renewal.
 * refreshToken renews it either on a new background thread or inline. The inline path locks the
 * instance, rechecks the need, stores a non-blank result with a new timestamp and then marks every
 * map layer's tiles stale. The refreshing flag keeps needsRefresh false while a fetch runs.
 */
package app.dispatch8;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.connectivity.StringUtils;

import app.map.action.MapContent;

import app.map3.MapLayer;

import app.crypto.UserCrypto;

import app.locus.util2.LocusUtils;

import kotlin.text.StringsKt;

import java.util.ArrayList;

public abstract class ExpiringToken {

    public final long lifetimeMs;
    public boolean refreshing;
    /**
     * Starts at 0, so a new instance counts as expired: the time since the epoch dwarfs any
     * lifetime, and needsRefresh stays true until the first successful fetch.
     */
    public long lastRefreshTime;

    public String token;

    public ExpiringToken(long lifetimeMs) {
        this.lifetimeMs = lifetimeMs;
        this.token = "";
    }

    public final boolean isTokenValid() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > lifetimeMs) return false;
        return StringUtils.hasText(token);
    }

    // refresh once less than 30 s of the token's lifetime remain
    public final boolean needsRefresh() {
        return (lifetimeMs - (System.currentTimeMillis() - lastRefreshTime)) < 30000L
                && !refreshing;
    }

    public final void refreshToken(boolean sync) {
        if (!needsRefresh()) return;

        if (!sync) {
            if (needsRefresh()) {
                // Hands this instance to a DispatchRunnable on a new minimum-priority thread and
                // returns without waiting for it.
                Thread thread = new Thread(new DispatchRunnable(this, 0));
                thread.setPriority(1);
                thread.start();
            }
        } else {
            refreshTokenSync2();
        }
    }

    public abstract String fetchToken();

    public final void refreshTokenSync2() {
        // Holding the monitor for the whole refresh makes concurrent synchronous callers wait in
        // turn.
        synchronized (this) {
            String androidId = UserCrypto.getAndroidId();

            if (androidId == null || androidId.length() == 0) {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 5) {
                    ILogger logger = Logger.a;
                    (logger == null ? LoggerDefault.a : logger)
                            .c(Logger.a(category, null), "refreshTokenSync(), unable to obtain Android ID value", null);
                }
                return;
            }

            // Rechecked under the lock because a caller that waited may find the token already
            // renewed by the one before it.
            if (!needsRefresh()) {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 3) {
                    ILogger logger = Logger.a;
                    (logger == null ? LoggerDefault.a : logger)
                            .b(Logger.a(category, null), "refreshTokenSync(false), refresh canceled, token already refreshed/ing",
                            null);
                }
                return;
            }

            refreshing = true;
            String newToken = fetchToken();
            // A blank result counts as none: token and timestamp stay unchanged, so needsRefresh
            // remains true and the next call tries again.
            if (StringsKt.isBlank(newToken)) newToken = null;

            if (newToken != null) {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 3) {
                    ILogger logger = Logger.a;
                    (logger == null ? LoggerDefault.a : logger)
                            .b(Logger.a(category, null), "refreshTokenSync(), new token loaded: " + newToken.length() + " chars",
                            null);
                }
                this.token = newToken;
                lastRefreshTime = System.currentTimeMillis();

                // Uses the current map content if set, otherwise the shared lookup, and marks
                // every listed layer's tiles stale so they reload with the new token.
                MapContent mapState = MapContent.currentInstance;
                if (mapState == null) {
                    mapState = LocusUtils.getMapContent();
                }
                for (MapLayer layer : (ArrayList<MapLayer>) mapState.getLayerList()) {
                    layer.markTilesStale(true);
                }
            }

            refreshing = false;
        }
    }
}
