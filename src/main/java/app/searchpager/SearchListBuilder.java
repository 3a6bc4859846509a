/*
 * Collects lazy-layout intervals into one MutableIntervalList and exposes it through getIntervals.
 * The constructor runs the given builder action on the new instance, so all intervals are added
 * during construction. addKeyedItem adds a single item whose key and type are constants.
 * addItemWithTypes adds a run of items that share key and type functions.
 */
package app.searchpager;

import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.lazy.layout.MutableIntervalList;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.weather.ui.ComposeContentLambda;

public final class SearchListBuilder extends LazyLayoutIntervalContent {
    public final MutableIntervalList items;

    public SearchListBuilder(Function1 builderAction) {
        MutableIntervalList builderSearchList;
        builderSearchList = new MutableIntervalList();
        this.items = builderSearchList;
        // Must run after items is assigned, because the action's calls add intervals to it.
        builderAction.invoke(this);
    }

    public static void addItemWithDefaults(SearchListBuilder searchListBuilder, String str, String str2, Function3 function3, int i) {
        // Bit 0 of i discards str and bit 1 discards str2; for example, i = 3 passes null for
        // both.
        searchListBuilder.addKeyedItem((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, function3);
    }

    public static void addItemsWithDefaultType(SearchListBuilder searchListBuilder, int count, ComposableLambda composableLambda) {
        // Adds count items with no key and the shared DefaultItemType.
        searchListBuilder.addItemWithTypes(count, null, DefaultItemType.INSTANCE, composableLambda);
    }

    @Override
    public MutableIntervalList getIntervals() {
        return this.items;
    }

    public final void addKeyedItem(Object obj, Object obj2, Function3 function3) {
        ComposableLambda composableLambda = ComposableLambdaFactory.instance(new ComposeContentLambda(function3, 8), true, -857469575);
        // The key provider is created only for a non-null key, but a type provider is always
        // created, so a null obj2 yields a type of null.
        this.items.addInterval(1, new ItemDescriptor(obj != null ? new ConstantProvider(obj, 0) : null, new ConstantProvider(obj2, 0), composableLambda));
    }

    public final void addItemWithTypes(int i, Function1 function1, Function1 function12, ComposableLambda composableLambda) {
        this.items.addInterval(i, new ItemDescriptor(function1, function12, composableLambda));
    }
}
