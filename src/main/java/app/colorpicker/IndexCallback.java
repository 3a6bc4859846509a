/*
 * Zero-argument callback that calls the captured one-argument callback with a fixed index, boxed
 * as an Integer. Every kind runs the same call, so kind changes no behavior here.
 */
package app.colorpicker;

import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Invokes the callback with a fixed index.
 */
public final class IndexCallback implements Function0 {

    public final int kind;
    public final Function1 callback;
    public final int index;

    /**
     * Argument order is index, kind, then callback.
     */
    public IndexCallback(int i, int i3, Function1 function1) {
        this.kind = i3;
        this.callback = function1;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Returns the shared Unit2 instance whatever the callback returns.
                this.callback.invoke(Integer.valueOf(this.index));
                return Unit2.INSTANCE;
            case 1:
                this.callback.invoke(Integer.valueOf(this.index));
                return Unit2.INSTANCE;
            case 2:
                this.callback.invoke(Integer.valueOf(this.index));
                return Unit2.INSTANCE;
            case 3:
                this.callback.invoke(Integer.valueOf(this.index));
                return Unit2.INSTANCE;
            case 4:
                this.callback.invoke(Integer.valueOf(this.index));
                return Unit2.INSTANCE;
            default:
                this.callback.invoke(Integer.valueOf(this.index));
                return Unit2.INSTANCE;
        }
    }
}
