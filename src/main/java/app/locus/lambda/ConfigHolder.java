/*
 * Exposes a single static LazyValue built over an IndexedProvider constructed with argument 21.
 */
package app.locus.lambda;

import app.compose3.IndexedProvider;
import app.values.LazyValue;

public abstract class ConfigHolder {
    public static final LazyValue json = new LazyValue(new IndexedProvider(21));
}
