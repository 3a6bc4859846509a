package app.colorpicker;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The slider of one colour channel in ColorPickerKt.colorItemList: it hands over its rounded value
 * as text (ResultLambda kind 5), which goes through the same updater as the channel's text field.
 * Before that, a channel whose text is not a number (cleared or half typed) gets its value from the
 * current colour again, so that moving a slider always yields a whole colour.
 */
public final class ChannelSliderChange implements Function1 {

    /** The current colour split into its channel values (ValueConverter 21 or 23). */
    public final Function1 toComponents;
    public final int color;
    /** ColorPickerKt's updater: (channel index, text) stores the text and commits the colour. */
    public final Function2 updateValue;
    public final SnapshotStateList texts;
    public final int index;

    public ChannelSliderChange(Function1 toComponents, int color, Function2 updateValue, SnapshotStateList texts, int index) {
        this.toComponents = toComponents;
        this.color = color;
        this.updateValue = updateValue;
        this.texts = texts;
        this.index = index;
    }

    @Override
    public final Object invoke(Object text) {
        List current = null;
        for (int i = 0; i < this.texts.size(); i++) {
            if (i != this.index && kotlin.text.StringsKt.toIntOrNull((String) this.texts.get(i)) == null) {
                if (current == null) {
                    current = new ArrayList();
                    for (Object value : (Iterable) this.toComponents.invoke(this.color)) {
                        current.add(value);
                    }
                }
                this.texts.set(i, String.valueOf(((Number) current.get(i)).intValue()));
            }
        }
        this.updateValue.invoke(this.index, text);
        return Unit.INSTANCE;
    }
}
