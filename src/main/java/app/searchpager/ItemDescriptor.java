/*
 * One interval of a lazy layout: a function from item position to key, one to content type, and
 * the composable content. SearchListBuilder leaves the key function null when an item has no key.
 */
package app.searchpager;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent;

public final class ItemDescriptor implements LazyLayoutIntervalContent.Interval {
    public final Function1 key;
    public final Function1 type;
    public final ComposableLambda content;

    public ItemDescriptor(Function1 function1, Function1 function12, ComposableLambda composableLambda) {
        this.key = function1;
        this.type = function12;
        this.content = composableLambda;
    }

    @Override
    public Function1 getKey() {
        return this.key;
    }

    @Override
    public Function1 getType() {
        return this.type;
    }
}
