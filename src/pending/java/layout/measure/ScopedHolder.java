package layout.measure;

import app.function.BinaryFunction;

/**
 * Holds the two-argument function given at construction. The field is final.
 */
public abstract class ScopedHolder {
    public final BinaryFunction scope;

    public ScopedHolder(BinaryFunction scope) {
        this.scope = scope;
    }
}
