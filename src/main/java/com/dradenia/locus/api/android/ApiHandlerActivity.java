/*
 * Shows a loading frame sized to the default width and wires its close button to a dispatch
 * lambda. For the GET_TRACK_AS_FILE intent action, it starts the work on a new background thread.
 * Any other action is reported on the UI thread as an ErrorInfo whose message is "T: Nothing to
 * handle: " followed by the action.
 */
package com.dradenia.locus.api.android;

import android.os.Bundle;
import android.view.Window;

import app.ui4.AnalyticsParams;
import app.ui4.ViewHelper;

import app.dispatch8.DispatchRunnable;

import app.events2.ActionTask;

import app.filemanager2.LambdaDispatch;

import weltatra.android.locus.R;

import app.storeitems.LoadingSwitcher;

import app.activity2.BaseActivity;

import app.dialog.MiscUtilsKt;

import app.error.ErrorInfo;

public final class ApiHandlerActivity extends BaseActivity {

    public LoadingSwitcher loadingSwitcher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        ViewHelper.setDefaultWidth(window);

        setContentView(R.layout.view_loading_switcher_frame_layout);
        LoadingSwitcher loadingSwitcher = new LoadingSwitcher(this, R.id.frame_layout_container);

        loadingSwitcher.showLoadingDefault(false);

        kotlin.jvm.functions.Function0 onClose = new LambdaDispatch(this, 19);
        loadingSwitcher.buttonsBar.setCloseAfter(onClose);

        // The field is assigned before the worker thread starts or the error task is posted, so
        // both run after it is set.
        this.loadingSwitcher = loadingSwitcher;

        String action = getIntent().getAction();
        if ("com.dradenia.locus.api.GET_TRACK_AS_FILE".equals(action)) {

            // The work runs off the main thread, so onCreate returns while the loading view is
            // still showing.
            Thread childThread = new Thread(new DispatchRunnable(this, 17));
            childThread.start();

        } else {

            String message = MiscUtilsKt.concat("T: Nothing to handle: ", getIntent().getAction());
            ErrorInfo info = new ErrorInfo(0, message, null, 4);
            // onCreate already runs on the UI thread, so runOnUiThread executes the task at once
            // rather than queuing it.
            runOnUiThread(new ActionTask(12, this, info));

        }
    }

    @Override
    public final AnalyticsParams getState() {
        String name = "API handler";
        String tag = "ApiHandlerActivity";
        return new AnalyticsParams(name, tag, null, null);
    }

}
