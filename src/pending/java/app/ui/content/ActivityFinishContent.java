package app.ui.content;

import android.app.Activity;

import app.activity2.BaseActivity;
import app.compose3.ActionDialogKt;
import app.dispatch.SwitchInvoker;
import app.fullscreen.ScaffoldState;

import app.values.z_2;

import g3.i0_2;

import theme.ColorScheme;
import theme.ThemeSelector;

import lambda.function.n_2;

/**
 * Mode 0 themes a mode 1 copy of itself. Mode 1 shows dialog content whose dismiss action calls
 * finish() on activity. flags and onDismiss pass unchanged into OverlayContent.
 */
public final class ActivityFinishContent implements n_2 {
    public final int mode;
    public final BaseActivity activity;
    public final int flags;
    public final uk0.k_2 onDismiss;

    public ActivityFinishContent(BaseActivity activity, int flags, uk0.k_2 onDismiss, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.flags = flags;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        uk0.k_2 onDismiss = this.onDismiss;
        int flags = this.flags;
        switch (mode) {
            case 0:
                {
                    g3.l_2 composer = (g3.l_2) composerArg;
                    int intValue = (Integer) changedArg;
                    boolean changed = (intValue & 3) != 2;
                    int flags2 = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(flags2, changed)) {
                        ThemeSelector.ThemedContent(false, q3.e_2.e(536157679, new ActivityFinishContent(this.activity, flags, onDismiss, 1), composerImpl), composerImpl, 48, 1);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    g3.l_2 composer = (g3.l_2) composerArg;
                    int intValue = (Integer) changedArg;
                    boolean changed = (intValue & 3) != 2;
                    int flags3 = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(flags3, changed)) {
                        // The background of the current ColorScheme becomes the color given to
                        // OverlayContent.
                        long background = ((ColorScheme) composerImpl.k(ThemeSelector.primaryStyle)).background;
                        BaseActivity activityRef = this.activity;
                        boolean activityChanged = composerImpl.i(activityRef);
                        Object remembered = composerImpl.O();
                        // The finish reference is rebuilt only when activity reports a change or
                        // when the value read back equals g3.k_2.a. This keeps the dismiss
                        // callback the same object across calls.
                        if (activityChanged || remembered == g3.k_2.a) {
                            // Reference to Activity.finish() on the hosting activity.
                            SwitchInvoker finishInvoker = new SwitchInvoker(0, activityRef, Activity.class, "finish", "finish()V", 0, 27);
                            composerImpl.m0(finishInvoker);
                            remembered = finishInvoker;
                        }
                        ActionDialogKt.showStateContent((uk0.a_2) (bl0.g_2) remembered, new ScaffoldState(7, false, false, false), q3.e_2.e(-1287608294, new OverlayContent(flags, background, onDismiss), composerImpl), composerImpl, 384);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
