/*
 * Builds the entries of a searchable list from captured state. Given a SearchListBuilder, kind 0
 * adds a palette section when the palette list has entries, then always adds the manual
 * color-entry item. The captures are stored as plain Object fields and cast back to their types
 * inside invoke.
 */
package app.colorpicker;

import java.util.List;

import app.compose.SectionContent;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.searchpager.SearchListBuilder;
import app.ui.content.CallbackMutableState;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

/**
 * Kind 0 fills the color list, kind 1 fills the grid pager, kind 2 places two stacked items.
 */
public final class MultiModeLambda implements Function1 {
    /**
     * The only constructor, fixing kind 0; the CallbackMutableState is later read as the
     * MutableState that holds the selected mode.
     */
    public MultiModeLambda(List list, int i, Function1 function1, Function1 function12, CallbackMutableState callbackMutableState, int i3, Function1 function13) {
        this.kind = 0;
        this.first = list;
        this.index = i;
        this.callback = function1;
        this.second = function12;
        this.extraB = callbackMutableState;
        this.count = i3;
        this.extraA = function13;
    }


    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) this.first;
                Function1 function1 = (Function1) this.callback;
                Function1 function12 = (Function1) this.second;
                MutableState mutableState = (MutableState) this.extraB;
                Function1 function13 = (Function1) this.extraA;
                SearchListBuilder searchListBuilder = (SearchListBuilder) obj;
                searchListBuilder.getClass();
                // An empty list adds no section, and ColorModeContent then uses its larger top
                // margin.
                if (!list.isEmpty()) {
                    // Each item is wrapped in a composable lambda with its own fixed key, so the
                    // two items keep separate identities across compositions.
                    SearchListBuilder.addItemWithDefaults(searchListBuilder, null, null, ComposableLambdaFactory.instance(new SectionContent(list, this.index, function1, function12, 1), true, 1661474593), 3);
                }
                // Here count becomes ColorModeContent's hue and extraA its onSelect, while index
                // and callback go to both items.
                SearchListBuilder.addItemWithDefaults(searchListBuilder, null, null, ComposableLambdaFactory.instance(new ColorModeContent(list, mutableState, this.index, function1, this.count, function13), true, -489766586), 3);
                return Unit2.INSTANCE;
            // The other kinds are built nowhere in the program (MultiModeLambdaLibraryCopies).
            default:
                throw new IllegalArgumentException("MultiModeLambda kind " + this.kind);
        }
    }

    public final int count;
    public final int index;
    public final int kind;
    public final Object first;
    public final Object callback;
    public final Object second;
    public final Object extraA;
    public final Object extraB;
}
