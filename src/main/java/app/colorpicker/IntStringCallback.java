/*
 * Adapts a two-argument callback into one that takes only the string, supplying the fixed index as
 * the first argument; both kinds behave the same.
 */
package app.colorpicker;

import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Callback with value index in the first position and string value in the second position.
 */
public final class IntStringCallback implements Function1 {

    public final int kind;
    public final Function2 callback;
    public final int index;

    /**
     * Argument order is index, kind, then callback.
     */
    public IntStringCallback(int i, int i3, Function2 function2) {
        this.kind = i3;
        this.callback = function2;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((String) obj).getClass();
                this.callback.invoke(Integer.valueOf(this.index), obj);
                return Unit2.INSTANCE;
            default:
                ((String) obj).getClass();
                this.callback.invoke(Integer.valueOf(this.index), obj);
                return Unit2.INSTANCE;
        }
    }
}
