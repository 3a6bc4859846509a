/*
 * No-op function whose invoke only returns Unit; INSTANCE is a shared ready-made copy.
 */
package app.location.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
