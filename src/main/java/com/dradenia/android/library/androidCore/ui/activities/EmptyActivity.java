/*
 * Drawer-based activity that reports itself to analytics as "Empty" and finishes as soon as it
 * starts, so it never stays on screen.
 */
package com.dradenia.android.library.androidCore.ui.activities;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dialog.BaseDrawerActivity;

import app.ui4.AnalyticsParams;

/**
 * Activity that finishes itself right after it is started.
 */
public final class EmptyActivity extends BaseDrawerActivity {

    public static final int DEFAULT_INT = 0;

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Empty", "EmptyActivity", null, null);
    }

    @Override
    public final void onStart() {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.logger;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.getTag(category, null), "onStart()", null);
        }
        // super.onStart() must run before finish() so the base activity's start handling
        // completes; finish() then requests that the activity close.
        super.onStart();
        finish();
    }
}
