package app.colorpicker;

import java.util.List;

import app.calendar.CalendarModel;
import app.compose.SectionContent;
import app.grid2.GridScope;
import app.grid2.GridSpans;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.searchpager.SearchListBuilder;
import app.ui.content.CallbackMutableState;
import app.ui8.PageContent;
import app.ui8.PageOptions;
import app.ui8.PageSettings;
import app.ui8.Spacing;
import app.units2.Density;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import layout.measure.MeasureProvider;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Placeable.PlacementScope;
import kotlin.ranges.IntRange;
import androidx.compose.runtime.MutableState;
import tokens.ItemPadding;

/**
 * Kind 0 fills the color list, kind 1 fills the grid pager, kind 2 places two stacked items.
 */
public final class MultiModeLambda implements Function1 {
    /**
     * The same fields hold different types per kind. invoke casts them back according to kind, so
     * each constructor's assignments must match its case.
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

    public MultiModeLambda(IntRange intRange, CalendarModel calendarModel, int i, int i3, Function1 function1, PageOptions pageOptions, PageSettings pageSettings) {
        this.kind = 1;
        this.first = intRange;
        this.second = calendarModel;
        this.index = i;
        this.count = i3;
        this.callback = function1;
        this.extraA = pageOptions;
        this.extraB = pageSettings;
    }

    public MultiModeLambda(Placeable placeable, Placeable placeable2, MeasureProvider measureProvider, int i, int i3, Integer num, Integer num2) {
        this.kind = 2;
        this.first = placeable;
        this.callback = placeable2;
        this.second = measureProvider;
        this.index = i;
        this.count = i3;
        this.extraA = num;
        this.extraB = num2;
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
                // The palette section is added only when there are groups. The manual value item
                // is always added, so an empty list yields exactly one item.
                if (!list.isEmpty()) {
                    SearchListBuilder.addItemWithDefaults(searchListBuilder, null, null, ComposableLambdaFactory.instance(new SectionContent(list, this.index, function1, function12, 1), true, 1661474593), 3);
                }
                SearchListBuilder.addItemWithDefaults(searchListBuilder, null, null, ComposableLambdaFactory.instance(new ColorModeContent(list, mutableState, this.index, function1, this.count, function13), true, -489766586), 3);
                return Unit2.INSTANCE;
            case 1:
                IntRange intRange = (IntRange) this.first;
                GridScope gridScope = (GridScope) obj;
                // Adds one grid item per value in the range.
                int iRangeSize = CollectionsKt.count(intRange);
                gridScope.items(iRangeSize, null, GridSpans.DEFAULT, ComposableLambdaFactory.instance(new PageContent(intRange, (CalendarModel) this.second, this.index, this.count, (Function1) this.callback, (PageOptions) this.extraA, (PageSettings) this.extraB), true, 674613074));
                return Unit2.INSTANCE;
            default:
                Placeable placeable = (Placeable) this.first;
                Placeable placeable2 = (Placeable) this.callback;
                Density density = (MeasureProvider) this.second;
                Integer num = (Integer) this.extraA;
                Integer num2 = (Integer) this.extraB;
                PlacementScope placementScope = (PlacementScope) obj;
                // With both items present, each is centered horizontally in the width held in
                // index, e.g. width 100 and item width 40 gives x 30.
                if (placeable != null && placeable2 != null) {
                    // Throws NullPointerException if either baseline is null while both items
                    // exist.
                    num.getClass();
                    int firstBaseline = num;
                    num2.getClass();
                    int lastBaseline = num2;
                    // Equal baselines choose the single-line offset and differing ones the
                    // double-line offset. The bottom padding is added on top of that.
                    int i = density.dpToPxInt(firstBaseline == lastBaseline ? Spacing.singleLineOffset : Spacing.doubleLineOffset);
                    int iDpToPxInt = density.dpToPxInt(ItemPadding.bottomOffset) + i;
                    // The second item is lifted by the icon spacing plus its own height minus the
                    // first baseline.
                    int iIntValue = density.toPxInt(Spacing.iconSpacing) + placeable2.getHeight() - firstBaseline;
                    // the first item sits above the offset, the second one above the first
                    int y = this.count - lastBaseline - iDpToPxInt;
                    placementScope.place(placeable, (this.index - placeable.getWidth()) / 2, y, 0f);
                    placementScope.place(placeable2, (this.index - placeable2.getWidth()) / 2, y - iIntValue, 0f);
                    return Unit2.INSTANCE;
                }
                // A single item sits at x 0 and is centered vertically in count, e.g. height 100
                // and item height 40 gives y 30.
                if (placeable != null) {
                    float baseSpacing = Spacing.baseSpacing;
                    placementScope.place(placeable, 0, (this.count - placeable.getHeight()) / 2, 0f);
                    return Unit2.INSTANCE;
                }
                if (placeable2 != null) {
                    float baseSpacing = Spacing.baseSpacing;
                    placementScope.place(placeable2, 0, (this.count - placeable2.getHeight()) / 2, 0f);
                    return Unit2.INSTANCE;
                }
                // With neither item present, nothing is placed.
                return Unit2.INSTANCE;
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
