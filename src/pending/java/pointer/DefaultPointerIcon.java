/*
 * Subclass of TracedCancellationException with one shared DEFAULT instance, made with a null
 * message and tag 2.
 */
package pointer;

import text.span.TracedCancellationException;

public final class DefaultPointerIcon extends TracedCancellationException {
    public DefaultPointerIcon(String message, int tag) {
        super(message, tag);
    }

    public static final DefaultPointerIcon DEFAULT = new DefaultPointerIcon(null, 2);
}
