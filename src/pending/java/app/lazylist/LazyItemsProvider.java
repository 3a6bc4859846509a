package app.lazylist;

import app.ui.MultiRoleHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class LazyItemsProvider extends androidx.compose.foundation.lazy.layout.b_2 {

    public final MultiRoleHolder intervals;

    /**
     * Holds a single interval of count items, all sharing one key function and one content
     * provider.
     */
    public LazyItemsProvider(Function4 provider,
                             Function1 key,
                             int count) {
        MultiRoleHolder mutableIntervalList = new MultiRoleHolder(12, (byte) 0);
        mutableIntervalList.addSpan(count, new LazyItemKey(key, provider));
        this.intervals = mutableIntervalList;
    }

    @Override
    public final MultiRoleHolder b() {
        return this.intervals;
    }
}
