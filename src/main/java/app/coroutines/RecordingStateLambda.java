/*
 * One suspend-lambda class serves four behaviours chosen by variant. Variants 0 and 1 return the
 * stored boolean, variant 2 passes it to every track-recording listener, and any other variant
 * stores it in DrariNoManager.enabled and calls refresh. invoke builds a fresh instance through
 * create and runs invokeSuspend on it, and each variant first hands the resume result to
 * AppUtils.throwIfError.
 */
package app.coroutines;

import com.dradenia.locus.features.trackRecord.TrackRecordingService;

import kotlin.coroutines.Continuation;
import app.coroutines3.ArityContinuation;
import app.locus.util3.AppUtils;
import app.track5.RecordingListener;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;
import drarino.DrariNoManager;

/**
 * Shared body of several boolean-state suspend lambdas; {@code variant} selects which one runs.
 */
public final class RecordingStateLambda extends ArityContinuation implements Function2<Object, Object, Object> {
    /**
     * Cases 0, 1 and 2 are handled explicitly; any other value falls to the default case, which
     * create rebuilds as variant 3.
     */
    public final int variant;
    /**
     * The boolean argument; create copies it from the lambda argument for every variant except 2,
     * which keeps the value given to its constructor.
     */
    public boolean value;

    public RecordingStateLambda(int arity, int variant, Continuation continuation) {
        super(arity, continuation);
        this.variant = variant;
    }

    /**
     * Fixes variant 2 with arity 2 and the captured value.
     */
    public RecordingStateLambda(boolean value, Continuation continuation) {
        super(2, continuation);
        this.variant = 2;
        this.value = value;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        // Each case returns a new instance bound to the given continuation, so invoke runs that
        // copy rather than this object.
        switch (variant) {
            case 0:
                {
                    RecordingStateLambda lambda = new RecordingStateLambda(2, 0, continuation);
                    // A non-Boolean argument fails the cast with ClassCastException, and a null
                    // one fails on unboxing with NullPointerException.
                    lambda.value = (Boolean) o;
                    return lambda;
                }
            case 1:
                {
                    RecordingStateLambda lambda = new RecordingStateLambda(2, 1, continuation);
                    lambda.value = (Boolean) o;
                    return lambda;
                }
            case 2:
                // The argument o is ignored; the copy keeps this instance's value.
                return new RecordingStateLambda(value, continuation);
            default:
                {
                    RecordingStateLambda lambda = new RecordingStateLambda(2, 3, continuation);
                    lambda.value = (Boolean) o;
                    return lambda;
                }
        }
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        switch (variant) {
            case 0:
                // Variants 0 and 1 return invokeSuspend's boxed boolean, while variants 2 and up
                // drop it and return Unit2.INSTANCE.
                return ((RecordingStateLambda) create(o, (Continuation) o1)).invokeSuspend(unit);
            case 1:
                return ((RecordingStateLambda) create(o, (Continuation) o1)).invokeSuspend(unit);
            case 2:
                {
                    ((RecordingStateLambda) create(o, (Continuation) o1)).invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    ((RecordingStateLambda) create(o, (Continuation) o1)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        switch (variant) {
            case 0:
                {
                    boolean value = this.value;
                    AppUtils.throwIfError(result);
                    return value;
                }
            case 1:
                AppUtils.throwIfError(result);
                return this.value;
            case 2:
                {
                    AppUtils.throwIfError(result);
                    // The size is read once, so the loop visits exactly that many entries by
                    // index.
                    int size = TrackRecordingService.listeners.size();
                    for (int i = 0; i < size; i++) {
                        ((RecordingListener) TrackRecordingService.listeners.get(i)).onStateChanged(this.value);
                    }
                    return unit;
                }
            default:
                {
                    boolean value = this.value;
                    AppUtils.throwIfError(result);
                    // The flag is set before refresh is called, so refresh runs with the new
                    // value.
                    DrariNoManager.enabled = value;
                    DrariNoManager.refresh();
                    return unit;
                }
        }
    }
}
