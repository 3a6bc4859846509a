/*
 * Pairs one interval's key function with its four-argument item provider for a lazy layout; only
 * the key is exposed through the Interval interface.
 */
package app.lazylist;

import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class LazyItemKey implements LazyLayoutIntervalContent.Interval {

    public final Function1 key;

    public final Function4 provider;

    public LazyItemKey(Function1 key, Function4 provider) {
        this.key = key;
        this.provider = provider;
    }

    @Override
    public final Function1 getKey() {
        return this.key;
    }
}
