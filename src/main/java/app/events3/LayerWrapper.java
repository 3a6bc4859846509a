/*
 * Holds one LocusWorldUser in a final public field named layer.
 */
package app.events3;

import app.auth4.LocusWorldUser;

public final class LayerWrapper {
    public final LocusWorldUser layer;

    public LayerWrapper(LocusWorldUser layer) {
        this.layer = layer;
    }
}
