/*
 * Suspendable predicate on a packed long: invoke and create both copy UnitValue.value into a fresh
 * instance with first constructor argument 2, and invokeSuspend tests the low 32 bits of that
 * copy.
 */
package routeplanner;

import continuations.ContinuationHandle;
import app.coroutines3.ArityContinuation;
import app.context.DisplayUtils;
import kotlin.jvm.functions.Function2;
import mathutil.AppHelpers;
import app.locus.util3.AppUtils;
import units.UnitValue;
import kotlin.Unit;

public final class LowBitsCheck extends ArityContinuation implements Function2 {
    public long value;

    @Override
    public final Object invoke(Object object, Object object2) {
        long l = ((UnitValue)object).value;
        object = (ContinuationHandle)object2;
        object2 = new LowBitsCheck(2, (ContinuationHandle)object);
        ((LowBitsCheck)object2).value = l;
        return ((LowBitsCheck)object2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        long l = this.value;
        AppUtils.throwIfError(object);
        // lower 32 bits of the packed value
        int n = (int)(0xFFFFFFFFL & l);
        // Returns true unless the low half is zero or equals half the screen height, rounded; e.g.
        // with screenHeight 1800 the target is 900, so value 0x0000000700000384 (low half 900)
        // gives false and a low half of 901 gives true.
        return n != AppHelpers.roundFloatToInt(DisplayUtils.screenHeight / 2.0F) && n != 0;
    }

    public LowBitsCheck(int n, ContinuationHandle continuation) {
        super(n, continuation);
    }

    @Override
    public final ContinuationHandle create(Object object, ContinuationHandle continuation) {
        LowBitsCheck lowBitsCheck = new LowBitsCheck(2, continuation);
        long l = ((UnitValue)object).value;
        lowBitsCheck.value = l;
        return lowBitsCheck;
    }
}
