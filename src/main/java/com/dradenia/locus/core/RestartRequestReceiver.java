/*
 * Listens for broadcasts and opens the app's start screen in a new task. It acts only on an intent
 * that has no action and whose packageName extra equals this app's own package name; any other
 * intent is ignored.
 */
package com.dradenia.locus.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;

/**
 * Receiver that starts the application start screen, when requested for this package.
 */
public class RestartRequestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            String packageName = intent.getStringExtra("packageName");
            if (!TextUtils.isEmpty(packageName)) {
                if (context.getPackageName().equals(packageName)) {
                    Intent startApp = new Intent(context, StartScreen.class);
                    startApp.setPackage(context.getPackageName());
                    // Needed because the receiver's context is not an Activity, so the start
                    // screen has to be launched as a new task.
                    startApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startApp);
                }
            }
        }
    }
}
