package com.dradenia.locus.maps.gui;

import android.os.Bundle;

import app.activity2.BaseActivity;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.ui4.AnalyticsParams;

/**
 * Support class for map preview. Loading of items is not supported, so the
 * screen only logs a warning and closes itself.
 */
public final class MapPreviewActivity extends BaseActivity {

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Map preview", "MapPreviewActivity", null, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loading of items is not supported
        LogCategory category = LogCategory.GENERAL;
        // The warning text is only built when the general category's level priority is 5 or lower.
        if (category.level.priority <= 5) {
            // Logger.instance can be unset; LoggerDefault handles the warning in that case.
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .logW(Logger.getTag(category, null),
                            "onCreate(" + savedInstanceState + "), unable to load items", null);
        }
        // Closes right after the base setup, so the screen never shows any content.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isFinishing();
    }
}
