package coroutine;

import modifier.Modifier2;

public abstract class ChainHelper {
    /**
     * Wraps context in a ChainElement and chains it after receiver with then.
     */
    public static final Modifier2 attachTo(Modifier2 receiver, AppContext context) {
        return receiver.then(new ChainElement(context));
    }
}
