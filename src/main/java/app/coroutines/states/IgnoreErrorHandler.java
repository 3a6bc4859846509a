/*
 * Shared stateless Function1 that ignores its argument and always returns Unit2.INSTANCE, for
 * places that need a no-op callback.
 */
package app.coroutines.states;

import app.values.Unit2;

import kotlin.jvm.functions.Function1;

public final class IgnoreErrorHandler implements Function1 {
    public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

    @Override
    public final Object invoke(Object obj) {
        return Unit2.INSTANCE;
    }
}
