/*
 * Works in two roles chosen by classId. classId 0 fills a SearchListBuilder with the fixed spec
 * items and the two log-category lists. Any other classId places pairs of Placeable and offset
 * into a PlacementScope.
 */
package app.settings;

import app.values.Pair2;
import app.values.Unit2;
import app.units2.LongValue;
import app.searchpager.SearchListBuilder;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.store.items.ItemRegistry;
import androidx.compose.ui.layout.Placeable.PlacementScope;
import androidx.compose.ui.layout.Placeable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class EntryApplier implements Function1 {
    public final int classId;
    public final List firstList;
    /**
     * In classId 0 both lists hold LogCategory items and must be non-null; in the placement branch
     * either list may be null and is then skipped.
     */
    public final List secondList;

    public EntryApplier(List list, List list2, int i) {
        this.classId = i;
        this.firstList = list;
        this.secondList = list2;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        switch (this.classId) {
            // Items are added in order: three fixed specs, then one item per firstList entry. Only
            // when ItemRegistry.getBasicItem() is available do the fourth spec and one item per
            // secondList entry follow.
            case 0:
                SearchListBuilder LazyColumn = (SearchListBuilder) obj;
                SearchListBuilder.addItemWithDefaults(LazyColumn, null, null, ComposeSpecs.firstSpec, 3);
                SearchListBuilder.addItemWithDefaults(LazyColumn, null, null, ComposeSpecs.secondSpec, 3);
                SearchListBuilder.addItemWithDefaults(LazyColumn, null, null, ComposeSpecs.thirdSpec, 3);
                List list3 = this.firstList;
                // The count, the per-index function and the row composable all use the same list;
                // the first list's rows use classId 0, the second list's classId 1.
                LazyColumn.addItemWithTypes(list3.size(), null, new ListItemGetter(list3, 0), ComposableLambdaFactory.instance(new LogListItemComposable(list3, 0), true, 802480018));
                if (ItemRegistry.getBasicItem().isAvailable()) {
                    SearchListBuilder.addItemWithDefaults(LazyColumn, null, null, ComposeSpecs.fourthSpec, 3);
                    List list4 = this.secondList;
                    LazyColumn.addItemWithTypes(list4.size(), null, new ListItemGetter(list4, 1), ComposableLambdaFactory.instance(new LogListItemComposable(list4, 1), true, 802480018));
                    return unit;
                }
                return unit;
            default:
                PlacementScope placementScope = (PlacementScope) obj;
                List list5 = this.firstList;
                if (list5 != null) {
                    int size = list5.size();
                    for (int i = 0; i < size; i++) {
                        Pair2 pair = (Pair2) list5.get(i);
                        Placeable placeable = (Placeable) pair.getFirst();
                        // The packed long holds x in its high 32 bits and y in its low 32 bits.
                        // Example: 0x0000000A00000014 places at x 10, y 20.
                        long packedValue = ((LongValue) pair.getSecond()).packedValue;
                        placementScope.place(placeable, (int) (packedValue >> 32), (int) packedValue, 0f);
                    }
                }
                List list6 = this.secondList;
                if (list6 != null) {
                    int size2 = list6.size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        Pair2 pair2 = (Pair2) list6.get(i2);
                        Placeable placeable2 = (Placeable) pair2.getFirst();
                        Function0 function02 = (Function0) pair2.getSecond();
                        // The offset is obtained by calling the stored Function0 at placement
                        // time; a null function places at 0, 0.
                        long offset2 = function02 != null ? ((LongValue) function02.invoke()).packedValue : 0L;
                        placementScope.place(placeable2, (int) (offset2 >> 32), (int) offset2, 0f);
                    }
                }
                return unit;
        }
    }
}
