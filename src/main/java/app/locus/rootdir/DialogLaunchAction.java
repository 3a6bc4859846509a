/*
 * Shows a directory's real-path info dialog in two steps, with the constructor's argument order
 * choosing the step. The kind 1 action, built with the activity first, hands a kind 0 action to
 * ViewUtils.runAsyncWithDialog. That kind 0 action reads the RootDir's total size and free space,
 * then posts a RealPathInfoAction that builds the dialog from those two numbers.
 */
package app.locus.rootdir;

import app.dialog.BaseDrawerActivity;

import app.ui4.ViewUtils;

import kotlin.jvm.functions.Function0;

import app.values.Unit2;

public final class DialogLaunchAction implements Function0 {

    /**
     * Fixed by the constructor overload used: (rootDir, activity) gives 0, the measuring step, and
     * (activity, rootDir) gives 1, the launching step.
     */
    public final int kind;

    public final BaseDrawerActivity activity;

    public final RootDir rootDir;

    public DialogLaunchAction(BaseDrawerActivity activity, RootDir rootDir) {
        kind = 1;
        this.activity = activity;
        this.rootDir = rootDir;
    }

    public DialogLaunchAction(RootDir rootDir, BaseDrawerActivity activity) {
        kind = 0;
        this.rootDir = rootDir;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                long size = rootDir.getTotalSize();
                long freeSpace = rootDir.getFreeSpace();
                // Both sizes are read before posting, so the main-thread action receives plain
                // longs and only formats them; the delay of 0 queues it without waiting.
                ViewUtils.runOnMainThreadDelayed(0L, new RealPathInfoAction(activity, rootDir, size, freeSpace));
                return Unit2.INSTANCE;
            }
            default: {
                RootDirHelper helper = RootDirHelper.INSTANCE;
                // the sizes are measured by the kind 0 action, then the dialog is shown
                ViewUtils.runAsyncWithDialog(activity, new DialogLaunchAction(rootDir, activity));
                return Unit2.INSTANCE;
            }
        }
    }
}
