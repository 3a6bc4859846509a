package app.ui.content;

import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import app.geocaching.DispatchLambda;

import app.values.z_2;

import g3.i0_2;

import theme.ThemeSelector;

import lambda.function.n_2;

/**
 * Mode 1 wraps a mode 0 copy of itself in the app theme. Mode 0 builds the dismiss callback from
 * onDismiss, container and view, then hands it to content.
 */
public final class ComposeViewContent implements n_2 {
    public final int mode;
    public final q3.d_2 content;
    public final uk0.a_2 onDismiss;
    public final ViewGroup container;
    public final ComposeView view;

    public ComposeViewContent(q3.d_2 content, uk0.a_2 onDismiss, ViewGroup container, ComposeView view, int mode) {
        this.mode = mode;
        this.content = content;
        this.onDismiss = onDismiss;
        this.container = container;
        this.view = view;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        g3.l_2 composer = (g3.l_2) composerArg;
        int intValue = (Integer) changedArg;
        switch (mode) {
            case 0:
                {
                    // This is false only when the low two bits of changedArg equal 2. For example,
                    // 2 and 6 give false, while 0, 1 and 3 give true.
                    boolean shouldRun = (intValue & 3) != 2;
                    int i = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(i, shouldRun)) {
                        uk0.a_2 onDismiss = this.onDismiss;
                        boolean dismissChanged = composerImpl.g(onDismiss);
                        ViewGroup container = this.container;
                        boolean containerChanged = dismissChanged | composerImpl.i(container);
                        ComposeView view = this.view;
                        boolean inputsChanged = containerChanged | composerImpl.i(view);
                        Object remembered = composerImpl.O();
                        // The DispatchLambda is rebuilt only when onDismiss, container or view
                        // reports a change, or when the value read back equals g3.k_2.a. Otherwise
                        // the earlier instance is reused, so content keeps receiving the same
                        // callback object.
                        if (inputsChanged || remembered == g3.k_2.a) {
                            remembered = new DispatchLambda(13, onDismiss, container, view);
                            composerImpl.m0(remembered);
                        }
                        uk0.a_2 dismiss = (uk0.a_2) remembered;
                        Integer zero = 0;
                        content.i(dismiss, composerImpl, zero);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    boolean shouldRun = (intValue & 3) != 2;
                    int i = intValue & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(i, shouldRun)) {
                        // Wraps the mode 0 content in the app theme.
                        ThemeSelector.ThemedContent(false, q3.e_2.e(332056608, new ComposeViewContent(content, this.onDismiss, container, this.view, 0), composerImpl), composerImpl, 48, 1);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
