/*
 * Builds lazy layout content made of a single interval. The constructor adds count items, backed
 * by one LazyItemKey that pairs the key function with the provider. getIntervals returns that
 * list.
 */
package app.lazylist;

import androidx.compose.foundation.lazy.layout.MutableIntervalList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class LazyItemsProvider extends androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent {

    /**
     * Filled once in the constructor; no code shown here adds further intervals.
     */
    public final MutableIntervalList intervals;

    public LazyItemsProvider(Function4 provider,
                             Function1 key,
                             int count) {
        MutableIntervalList mutableIntervalList = new MutableIntervalList();
        mutableIntervalList.addInterval(count, new LazyItemKey(key, provider));
        this.intervals = mutableIntervalList;
    }

    @Override
    public final MutableIntervalList getIntervals() {
        return this.intervals;
    }
}
