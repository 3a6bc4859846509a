/*
 * A coroutine body that consumes an integer held in a mutable value. When a value is pending and
 * the busy flag is off, it starts a load through UserManager2 with a review-details navigation
 * built from the stored activity, item id and integer, and then clears the pending value. create
 * copies the captured fields into a fresh instance for a new continuation, and invoke builds such
 * an instance and runs its body at once.
 */
package app.ui.actions;

import app.account2.UserManager2;
import app.dialog.BaseDrawerActivity;
import kotlin.coroutines.Continuation;
import app.coroutines.TaskScope;
import app.failures.ResultUtils;
import kotlin.jvm.functions.Function2;
import app.dispatch.ReviewDetailsNavigation;
import app.state.MutableValue;
import app.coroutines3.ArityContinuation;
import app.values.Unit2;

public final class IntegerValueCoroutine extends ArityContinuation implements Function2<Object, Object, Object> {
    /**
     * Holds the integer to act on; null means nothing is pending, and the body sets it back to
     * null after use.
     */
    public final MutableValue pendingValue;
    public final BaseDrawerActivity activity;
    public final long itemId;
    /**
     * Boolean state; while it is true the pending value is left untouched for a later run.
     */
    public final MutableValue busyState;

    public IntegerValueCoroutine(MutableValue mutableValue, BaseDrawerActivity baseDrawerActivity, long j, MutableValue mutableValue2, Continuation continuation2) {
        this.pendingValue = mutableValue;
        this.activity = baseDrawerActivity;
        this.itemId = j;
        this.busyState = mutableValue2;
        super(2, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        long j = this.itemId;
        return new IntegerValueCoroutine(this.pendingValue, this.activity, j, this.busyState, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is not read by the body; each call runs a fresh copy with Unit as the
        // resumed value.
        return ((IntegerValueCoroutine) create((TaskScope) obj, (Continuation) obj2)).invokeSuspend(Unit2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit2 unit2 = Unit2.INSTANCE;
        // A failed previous result is rethrown before any state is read.
        ResultUtils.throwOnFailure(obj);
        MutableValue mutableValue = this.pendingValue;
        // consume the pending value once, unless the busy flag is set
        if (mutableValue.getValue() != null && !((Boolean) this.busyState.getValue()).booleanValue()) {
            Integer num = (Integer) mutableValue.getValue();
            UserManager2 userManager2 = UserManager2.INSTANCE;
            UserManager2.load(null, null, new ReviewDetailsNavigation(this.activity, this.itemId, null, num), 3);
            // Clearing comes after the load call, so if that call throws, the value stays pending.
            mutableValue.setValue(null);
        }
        return unit2;
    }
}
