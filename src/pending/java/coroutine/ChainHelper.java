/*
 * Appends a ChainElement bound to the given context to the end of a modifier chain and returns the
 * combined modifier.
 */
package coroutine;

import androidx.compose.ui.Modifier;

public abstract class ChainHelper {
    public static final Modifier attachTo(Modifier receiver, AppContext context) {
        return receiver.then(new ChainElement(context));
    }
}
