package app.dialog;

import android.view.Window;

import app.adapters.j2_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.locus.util3.a2_2;

import ui.InsetsConfig;
import ui.WindowUtils;

/**
 * Applies received insets to a window. Mode 0 uses the default config, any other mode
 * receives the insets together with their config.
 */
public final class WindowInsetsLambda extends SuspendLambda implements Function2 {
    /**
     * Holds the argument of the current call, set on the copy that create makes.
     */
    public Object value;
    public final int mode;
    public final Window window;

    public WindowInsetsLambda(Window window, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.window = window;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int mode = this.mode;
        Window window = this.window;
        switch (mode) {
            case 0:
                {
                    WindowInsetsLambda lambda = new WindowInsetsLambda(window, continuation, 0);
                    lambda.value = value;
                    return lambda;
                }
            default:
                {
                    WindowInsetsLambda lambda = new WindowInsetsLambda(window, continuation, 1);
                    lambda.value = value;
                    return lambda;
                }
        }
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                {
                    ((WindowInsetsLambda) create((j2_2) o, (Continuation) o1)).invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    ((WindowInsetsLambda) create((ek0.j_2) o, (Continuation) o1)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Window window = this.window;
        Object value = this.value;
        switch (mode) {
            case 0:
                {
                    // Mode 0 expects the insets alone and applies the default config.
                    j2_2 insets = (j2_2) value;
                    a2_2.P(result);
                    WindowUtils.applyInsets(window, insets, WindowUtils.defaultInsetsConfig());
                    return unit;
                }
            default:
                {
                    // Other modes expect a pair of insets first and config second. Any other types
                    // fail with ClassCastException.
                    ek0.j_2 pair = (ek0.j_2) value;
                    a2_2.P(result);
                    WindowUtils.applyInsets(window, (j2_2) pair.a, (InsetsConfig) pair.b);
                    return unit;
                }
        }
    }
}
