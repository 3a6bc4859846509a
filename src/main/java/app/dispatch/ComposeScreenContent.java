package app.dispatch;

import androidx.compose.runtime.Composer;

import app.colorpicker.ColorSwatches;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Composable content built with a kind number. The kind built by the program:
 * <ul>
 * <li>6: ColorPickerKt.showColorList's FlowRow content: one colour square per entry of the colour
 * list, bordered when the is-selected test holds for it; a tap hands the colour to onClick and,
 * where one is given, a long press hands it to onLongClick.</li>
 * </ul>
 * The kinds that only files outside the start build (FilterSections 21, RoutePlannerContent 23-25)
 * are not written here.
 */
public final class ComposeScreenContent implements Function3 {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ComposeScreenContent(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        switch (this.kind) {
            case 6:
                colorSquares((Composer) composer);
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("ComposeScreenContent kind " + this.kind);
        }
    }

    /** Kind 6: first is the colour list, second the is-selected test, third onClick, fourth onLongClick or null. */
    private void colorSquares(Composer composer) {
        List colors = (List) this.first;
        Function1 isSelected = (Function1) this.second;
        Function1 onClick = (Function1) this.third;
        Function1 onLongClick = (Function1) this.fourth;
        for (Object entry : colors) {
            Integer color = ((Number) entry).intValue();
            boolean selected = Boolean.TRUE.equals(isSelected.invoke(color));
            Function0 click = () -> onClick.invoke(color);
            Function0 longClick = onLongClick == null ? null : () -> onLongClick.invoke(color);
            ColorSwatches.ColorSwatch(color, selected, click, longClick, composer, 0);
        }
    }
}
