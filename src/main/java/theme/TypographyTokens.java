/*
 * Holds a lazily created value from IndexedProvider(28), built on the first access to typography.
 */
package theme;

import app.compose3.IndexedProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class TypographyTokens {

    public static final Lazy typography = LazyKt.lazy(new IndexedProvider(28));

}
