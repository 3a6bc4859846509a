/*
 * Restart lambda for two composables that share a parameter shape. Kind 0 re-invokes
 * colorPresetsSection and any other kind re-invokes hsvGradientGrid, each with the captured index,
 * callback, list state and padding. Bit 1 is set on the stored changed flags before they pass
 * through updateChangedFlags.
 */
package app.colorpicker;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

/**
 * Restartable composable content of the color presets section (kind 0) or the HSV gradient grid.
 */
public final class ComposableCallback implements Function2 {

    public final int kind;
    public final int index;
    public final Function1 onChange;
    /**
     * Holds the LazyListState handed to the composable.
     */
    public final LazyListState modifier;
    /**
     * Holds the PaddingValues handed to the composable.
     */
    public final PaddingValues state;
    public final int changed;

    /**
     * Argument order is index, callback, list state, padding, changed flags, then kind.
     */
    public ComposableCallback(
            int i,
            Function1 function1,
            LazyListState itemState,
            PaddingValues composeSettingsScope,
            int i3,
            int i4) {
        this.kind = i4;
        this.index = i;
        this.onChange = function1;
        this.modifier = itemState;
        this.state = composeSettingsScope;
        this.changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The incoming flags are read but not used; the captured flags with bit 1 set are
                // used instead.
                int iG = ComposerUtils.updateChangedFlags(this.changed | 1);
                ColorPickerKt.colorPresetsSection(this.index, this.onChange, this.modifier, this.state, composer, iG);
                return Unit2.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                ColorPickerKt.hsvGradientGrid(this.index, this.onChange, this.modifier, this.state, composer2, ComposerUtils.updateChangedFlags(this.changed | 1));
                return Unit2.INSTANCE;
        }
    }
}
