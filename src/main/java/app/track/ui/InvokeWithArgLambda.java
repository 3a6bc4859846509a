/*
 * Defers a one-argument call: the block and its argument are captured at construction, and each
 * no-argument invoke passes that stored argument to the block, discards what the block returns and
 * hands back the Unit2 singleton.
 */
package app.track.ui;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeWithArgLambda implements Function0 {
    public final Object argument;
    public final Function1 block;
    // selects the body run by invoke
    public final int switchId;

    public InvokeWithArgLambda(Function1 block, Object argument, int switchId) {
        this.switchId = switchId;
        this.block = block;
        this.argument = argument;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int i = this.switchId;
        Unit2 unit2 = Unit2.INSTANCE;
        Object argument = this.argument;
        Function1 block = this.block;
        // Every switchId, 0 or any other, reaches the same call on block with argument.
        switch (i) {
            case 0:
                block.invoke(argument);
                return unit2;
            default:
                block.invoke(argument);
                return unit2;
        }
    }
}
