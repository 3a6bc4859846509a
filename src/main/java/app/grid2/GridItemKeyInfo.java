/*
 * Holds one lazy-grid interval's callbacks: a key provider, an item content renderer, a type
 * provider and a composable span lambda. The lazy layout interval machinery reads them through
 * getKey and getType.
 */
package app.grid2;

import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambda;

public final class GridItemKeyInfo implements LazyLayoutIntervalContent.Interval {
    public final Function1 keyProvider;
    public final Function2 itemContent;
    public final Function1 typeProvider;
    /**
     * Stored as given; unlike the key and type providers it has no getter here, so callers read
     * the field directly.
     */
    public final ComposableLambda span;

    public GridItemKeyInfo(Function1 function1, Function2 function2, Function1 function12, ComposableLambda composableLambda) {
        this.keyProvider = function1;
        this.itemContent = function2;
        this.typeProvider = function12;
        this.span = composableLambda;
    }

    @Override // app.ui.scroll.ItemKeyInfo
    public final Function1 getKey() {
        return this.keyProvider;
    }

    @Override // app.ui.scroll.ItemKeyInfo
    public final Function1 getType() {
        return this.typeProvider;
    }
}
