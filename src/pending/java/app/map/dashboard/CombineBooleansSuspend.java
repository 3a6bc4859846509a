package app.map.dashboard;

import app.values.z_2;

import app.locus.util3.a2_2;

import lambda.function.o_2;

/**
 * Combines two booleans into their OR and finishes within the same call.
 */
public final class CombineBooleansSuspend extends kk0.j_2 implements o_2 {
    public boolean first;
    public boolean second;

    public CombineBooleansSuspend(int arity, ik0.c_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object i(Object firstArg, Object secondArg, Object continuationArg) {
        boolean firstValue = (Boolean) firstArg;
        boolean secondValue = (Boolean) secondArg;
        ik0.c_2 continuation = (ik0.c_2) continuationArg;
        // A fresh instance for each call keeps concurrent calls from sharing the first and second
        // fields.
        CombineBooleansSuspend combineBooleansSuspend = new CombineBooleansSuspend(3, continuation);
        combineBooleansSuspend.first = firstValue;
        combineBooleansSuspend.second = secondValue;
        return combineBooleansSuspend.invokeSuspend(z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        boolean firstValue = first;
        boolean secondValue = second;
        a2_2.P(value);
        // False only when both inputs are false.
        return Boolean.valueOf(firstValue || secondValue);
    }
}
