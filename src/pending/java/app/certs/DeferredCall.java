/*
 * Wraps an ImageTint so that running this Result calls it, logging any exception instead of
 * letting it propagate.
 */
package app.certs;

import app.logging.Log2;

public final class DeferredCall extends Result {
    public final ImageTint callable;

    public DeferredCall(ImageTint callable) {
        super(false, null, null);
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            this.callable.call();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }
}
