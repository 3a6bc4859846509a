/*
 * Abstract holder keeping one two-argument function in its final scope field.
 */
package layout.measure;

import kotlin.jvm.functions.Function2;

public abstract class ScopedHolder {
    public final Function2 scope;

    public ScopedHolder(Function2 scope) {
        this.scope = scope;
    }
}
