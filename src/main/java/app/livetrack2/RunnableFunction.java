package app.livetrack2;

import kotlin.Unit;

public final class RunnableFunction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Runnable runnable;

    /**
     * Adapts a Runnable to Function0; each invoke runs it once and returns Unit.INSTANCE, whatever
     * the kind.
     */
    public RunnableFunction(int kind, final Runnable runnable) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Runnable runnable = this.runnable;
        switch (kind) {
            case 0:
                runnable.run();
                return unit;
            default:
                runnable.run();
                return unit;
        }
    }
}
