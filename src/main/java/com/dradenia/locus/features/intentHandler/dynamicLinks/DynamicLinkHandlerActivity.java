package com.dradenia.locus.features.intentHandler.dynamicLinks;

import android.content.Context;
import android.os.Bundle;

import app.activity2.BaseActivity;
import app.context.AppContextHolder;
import app.filemanager2.LambdaDispatch;
import system.AppUtils;
import app.ui4.AnalyticsParams;
import app.ui4.ViewUtils;

/**
 * Activity used to receive dynamic links. It brings the app to the
 * foreground, schedules a delayed task and finishes.
 */
public final class DynamicLinkHandlerActivity extends BaseActivity {

    /**
     * Return analytics parameters for activity.
     */
    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams(
                "Dynamic link handler",
                "DynamicLinkHandlerActivity", null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Handle parent
        super.onCreate(savedInstanceState);

        // Bring the app to the foreground
        Context context = AppContextHolder.INSTANCE.getLastActivity();
        // With no last activity held, this activity's base context is used to bring the app
        // forward.
        if (context == null) {
            context = getBaseContext();
        }
        // The task below runs 1000 ms later on the main thread, after finish() has already been
        // called on this activity.
        AppUtils.bringToFront2(context);

        // Run delayed task
        ViewUtils.runOnMainThreadDelayed(1000L,
                new LambdaDispatch(this, 7));

        // Finish activity
        finish();
    }

    public static final int DEFAULT_INDEX = 0;
}
