/*
 * Runs the stored callback and then opens a screen on the activity, the kind code choosing which.
 * Kind 0 opens CrashReportScreen with arg_type set to MANUAL. The default branch, reached by kind
 * 3, passes a MultiLambda with a new empty list and the activity to ActivityTasks.runWhenReady.
 */
package app.content;

import android.os.Bundle;

import app.dispatch4.MultiLambda;


import app.dialog.BaseDrawerActivity;

import app.crashreport2.CrashReportScreen;

import app.geocaching2.GeocachingUtils;


import app.permissions.ActivityTasks;

import kotlin.Unit;

import java.util.ArrayList;

public final class TaskAction2 implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final kotlin.jvm.functions.Function0 callback;
    public final BaseDrawerActivity activity;

    public TaskAction2(kotlin.jvm.functions.Function0 function0, BaseDrawerActivity baseDrawerActivity, int i) {
        this.type = i;
        this.callback = function0;
        this.activity = baseDrawerActivity;
    }

    /**
     * Fixes kind 3, which takes the default branch; the screen argument is not kept.
     */
    public TaskAction2(kotlin.jvm.functions.Function0 function0, DebugToolsScreen debugToolsScreen, BaseDrawerActivity baseDrawerActivity) {
        this.type = 3;
        this.callback = function0;
        this.activity = baseDrawerActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.jvm.functions.Function0 function0 = this.callback;
        BaseDrawerActivity baseDrawerActivity = this.activity;
        switch (this.type) {
            case 0:
                // The callback always runs before the dialog opens.
                function0.invoke();
                CrashReportScreen crashReportScreen = new CrashReportScreen();
                Bundle bundle = new Bundle();
                bundle.putString("arg_type", "MANUAL");
                crashReportScreen.setArguments(bundle);
                GeocachingUtils.showDialogForClass(crashReportScreen, baseDrawerActivity);
                return Unit.INSTANCE;
            case 1:
                // No site builds case 1; its body stands in TaskAction2Unresolved.
                throw new IllegalStateException("case 1 not written");
            case 2:
                // Case 2 opens the debug screen (app/notify/DebugScreen, out of the build); its body stands in TaskAction2Unresolved.
                throw new IllegalStateException("case 2 (DebugScreen) is not built");
            default:
                // As in kind 0, the callback runs first.
                function0.invoke();
                ArrayList list = new ArrayList<>();
                ActivityTasks.runWhenReady(baseDrawerActivity, new MultiLambda(20, list, baseDrawerActivity));
                return Unit.INSTANCE;
        }
    }
}
