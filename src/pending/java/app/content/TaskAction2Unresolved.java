package app.content;

// The case of TaskAction2 that no site of the program builds (only ConfigBlock builds TaskAction2,
// with kind 0), moved here with its import and lines unchanged; this file stays out of the build.
// Case 1 opens app.settings.SettingsDialogFragment, which is declared nowhere in this code.

import app.settings.SettingsDialogFragment;

import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;

import kotlin.Unit;

final class TaskAction2Unresolved {

    static Object unresolvedCase(int type, kotlin.jvm.functions.Function0 function0, BaseDrawerActivity baseDrawerActivity) {
        switch (type) {
            case 1:
                function0.invoke();
                GeocachingUtils.showDialogForClass(new SettingsDialogFragment(), baseDrawerActivity);
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}

// Case 2 of TaskAction2 (the debug screen, which stays out of the build), moved here unchanged:
import app.notify.DebugScreen;
            case 2:
                function0.invoke();
                GeocachingUtils.showDialogForClass(new DebugScreen(), baseDrawerActivity);
                return Unit.INSTANCE;
