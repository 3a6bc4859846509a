package app.colorpicker;

import app.calendar.CalendarModel;
import app.grid2.GridScope;
import app.grid2.GridSpans;
import app.ui8.PageContent;
import app.ui8.PageOptions;
import app.ui8.PageSettings;
import app.ui8.Spacing;
import app.units2.Density;
import layout.measure.MeasureProvider;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Placeable.PlacementScope;
import kotlin.ranges.IntRange;
import tokens.ItemPadding;

/**
 * Kinds 1 and 2 of {@link MultiModeLambda}, with their constructors: no site in the program builds
 * them (only kind 0, ColorPickerKt's colour list, is built). They are copies of Material 3 internals
 * under invented names (1: the date picker's month pager grid items, 2: a list item's leading and
 * trailing placement by baselines); the classes they name (app.grid2.*, app.ui8 Page*/Spacing,
 * tokens.ItemPadding) are declared nowhere. Moved here unchanged; this file stays out of the build.
 */
final class MultiModeLambdaLibraryCopies {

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

    public final Object invoke(Object obj) {
        switch (this.kind) {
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
}
