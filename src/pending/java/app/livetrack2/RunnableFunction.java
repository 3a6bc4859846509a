package app.livetrack2;

import app.values.z_2;

public final class RunnableFunction implements uk0.a_2 {
    public final int kind;
    public final Runnable runnable;

    /**
     * Adapts a Runnable to uk0.a_2; each invoke runs it once and returns z_2.a, whatever the kind.
     */
    public RunnableFunction(int kind, final Runnable runnable) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        z_2 unit = z_2.a;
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
