/*
 * A Kotlin suspend lambda that applies window insets to the window it holds and runs to completion
 * without suspending. invoke builds a fresh instance through create, which copies the window and
 * mode and stores the argument in value, then calls invokeSuspend on that copy with Unit.
 * invokeSuspend checks the result and calls WindowUtils.applyInsets. Mode 0 expects a
 * WindowInsetsCompat and uses WindowUtils.defaultInsetsConfig, while other modes expect a Pair of
 * insets and InsetsConfig.
 */
package app.dialog;

import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import ui.InsetsConfig;
import ui.WindowUtils;

/**
 * Applies received insets to a window. Mode 0 uses the default config, any other mode
 * receives the insets together with their config.
 */
public final class WindowInsetsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only on copies made by create; the instance invoke is called on keeps null, so
     * invokeSuspend must run on the copy.
     */
    public Object value;
    public final int mode;
    public final Window window;

    public WindowInsetsLambda(Window window, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.window = window;
    }

    /**
     * Any non-zero mode produces a mode-1 copy.
     */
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

    /**
     * Passing Unit as the result means throwOnFailure finds no failure; the copy's return value is
     * dropped and Unit is returned.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                {
                    ((WindowInsetsLambda) create((WindowInsetsCompat) o, (Continuation) o1)).invokeSuspend(unit);
                    return unit;
                }
            // An argument that is not a Pair fails the cast with ClassCastException.
            default:
                {
                    ((WindowInsetsLambda) create((kotlin.Pair) o, (Continuation) o1)).invokeSuspend(unit);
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
                    WindowInsetsCompat insets = (WindowInsetsCompat) value;
                    // throwOnFailure rethrows only when the result is a failed Kotlin Result; with
                    // the Unit passed by invoke it returns normally.
                    ResultKt.throwOnFailure(result);
                    WindowUtils.applyInsets(window, insets, WindowUtils.defaultInsetsConfig());
                    return unit;
                }
            default:
                {
                    kotlin.Pair pair = (kotlin.Pair) value;
                    ResultKt.throwOnFailure(result);
                    // The first element of the pair is the insets and the second is the config.
                    WindowUtils.applyInsets(window, (WindowInsetsCompat) pair.getFirst(), (InsetsConfig) pair.getSecond());
                    return unit;
                }
        }
    }
}
