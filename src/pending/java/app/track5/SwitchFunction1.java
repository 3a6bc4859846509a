/*
 * Adapts one Function1 delegate to three uses, chosen by kind. Kind 0 invokes the delegate on the
 * argument as an activity and returns Unit2.INSTANCE. Kind 1 wraps a ChartMode with the delegate
 * in a ChartAnimationState. Any other kind wraps a RequestStatus in a RequestState. An argument of
 * the wrong type for its kind makes the cast throw ClassCastException.
 */
package app.track5;

import app.base2.MainActivityBase;
import app.dialog.BaseDrawerActivity;
import app.ui8.ChartAnimationState;
import app.ui8.ChartMode;
import app.ui8.RequestState;
import app.ui8.RequestStatus;
import app.values.Unit2;

/**
 * Function wrapper whose result depends on {@code kind}: it either
 * forwards the argument to the delegate or wraps it together with the delegate.
 */
public final class SwitchFunction1 implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final kotlin.jvm.functions.Function1 delegate;


    public SwitchFunction1(int kind,
                           kotlin.jvm.functions.Function1 delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object p0) {
        int kind = this.kind;
        kotlin.jvm.functions.Function1 lambdaAction = this.delegate;
        switch (kind) {
            case 0:
                BaseDrawerActivity activity = (BaseDrawerActivity) p0;
                // The argument is cast to BaseDrawerActivity and then to MainActivityBase, so it
                // must be an instance of both.
                lambdaAction.invoke((MainActivityBase) activity);
                return Unit2.INSTANCE;
            case 1:
                return new ChartAnimationState((ChartMode) p0, lambdaAction);
            // Every kind other than 0 and 1, negative values included, ends up here.
            default:
                return new RequestState((RequestStatus) p0, lambdaAction);
        }

    }
}
