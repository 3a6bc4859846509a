/*
 * Suspend lambda of three arguments that pairs the second element of a Pair2 with another value.
 * invoke makes a fresh instance of the same kind holding the pair and the value, then runs its
 * invokeSuspend at once with Unit2, so calls never share the fields of this instance. All three
 * kinds take identical steps.
 */
package app.ui.actions;

import app.coroutines.core.Continuation2;
import app.coroutines3.ArityContinuation;
import app.locus.util3.AppUtils;
import app.values.Pair2;
import app.values.Unit2;

public final class SuspendMapLambda extends ArityContinuation implements kotlin.jvm.functions.Function3 {
    /**
     * Set on the fresh copy made by invoke and read once by invokeSuspend.
     */
    public Object value;
    public Pair2 state;

    public final int kind;

    public SuspendMapLambda(int arity, int kind, Continuation2 continuation) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {

        int kind = this.kind;
        Pair2 pair = (Pair2) obj;
        Object obj4 = obj2;
        Continuation2 completion = (Continuation2) obj3;

        Unit2 unit = Unit2.INSTANCE;

        switch (kind) {

            case 0: {
                // Arity 3 matches the three invoke parameters; the last one becomes the completion
                // of the copy.
                SuspendMapLambda continuationImpl = new SuspendMapLambda(3, 0, completion);
                continuationImpl.state = pair;
                continuationImpl.value = obj4;
                return continuationImpl.invokeSuspend(unit);
            }

            case 1: {
                SuspendMapLambda continuationImpl = new SuspendMapLambda(3, 1, completion);
                continuationImpl.state = pair;
                continuationImpl.value = obj4;
                return continuationImpl.invokeSuspend(unit);
            }

            default: {
                SuspendMapLambda continuationImpl = new SuspendMapLambda(3, 2, completion);
                continuationImpl.state = pair;
                continuationImpl.value = obj4;
                return continuationImpl.invokeSuspend(unit);
            }

        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {


        switch (kind) {
            case 0: {
                Pair2 pair = state;
                Object obj2 = value;

                // AppUtils.throwIfError checks the resume value first, so nothing is built if it
                // throws. Example: state (a, b) with value c returns (b, c), and the pair's first
                // element is dropped.
                AppUtils.throwIfError(obj);

                Object obj3 = pair.getSecond();

                return new Pair2(obj3, obj2);
            }

            case 1: {
                Pair2 pair = state;
                Object obj2 = value;

                AppUtils.throwIfError(obj);

                Object obj3 = pair.getSecond();

                return new Pair2(obj3, obj2);
            }

            default: {
                Pair2 pair = state;
                Object obj2 = value;

                AppUtils.throwIfError(obj);

                obj = pair.getSecond();
                return new Pair2(obj, obj2);
            }
        }
    }
}
