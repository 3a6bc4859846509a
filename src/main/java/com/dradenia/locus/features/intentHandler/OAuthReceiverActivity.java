/*
 * Activity that receives an OAuth redirect intent, hands it once to
 * IntentUriHandler.handleActionView2, then brings the app to the foreground and finishes. A "used"
 * extra marks the intent as handled, so a later onCreate given the same Intent object skips it.
 * Failures in handling are logged and never stop the activity from finishing.
 */
package com.dradenia.locus.features.intentHandler;

import android.content.Intent;
import android.os.Bundle;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dialog.BaseDrawerActivity;
import app.geo.IntentUriHandler;
import app.util3.AppUtilsKt;
import system.AppUtils;
import app.ui4.AnalyticsParams;

/**
 * Simple activity to catch OAUth response. It handles the received intent,
 * brings the app back to the foreground and finishes.
 */
public final class OAuthReceiverActivity extends BaseDrawerActivity {

    /**
     * Return analytics parameters for activity.
     */
    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("OAUth receiver",
                "OAuthReceiverActivity", null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        // Handle parent
        super.onCreate(savedInstanceState);
        LogCategory category = LogCategory.DEFAULT;
        // Debug output is built only when the category's minimum level priority is at most 3.
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.delegate;
            (logger == null ? defaultLogger : logger).debug(Logger.getTag(category, null),
                    "onCreate(" + savedInstanceState + ")", null);
        }

        Intent intent = getIntent();
        AppUtilsKt.logIntent(intent);
        if (intent != null) {
            // The flag is set on the intent before handling starts, so an intent whose handling
            // threw is also not retried.
            boolean executed = intent.getBooleanExtra("used", false);
            if (!executed) {
                intent.putExtra("used", true);
                String action = intent.getAction();
                // A null or empty action skips handling, but the app is still brought to the front
                // and the activity finished.
                if (action != null && action.length() != 0) {
                    try {
                        IntentUriHandler.INSTANCE.handleActionView2(this, intent);
                    } catch (Exception e) {
                        LogCategory errorCategory = LogCategory.DEFAULT;
                        // Errors are logged at priority 6 and swallowed, so control always reaches
                        // bringToFront2 and finish.
                        if (errorCategory.minLevel.priority <= 6) {
                            ILogger logger = Logger.delegate;
                            (logger != null ? logger : defaultLogger).error(Logger.getTag(errorCategory, null),
                                    "handleIntent(" + HttpTools.describeIntent(intent) + ")", e);
                        }
                    }
                }
            }

        }

        // bring app on foreground and finish this activity
        AppUtils.bringToFront2(this);
        finish();
    }
}
