/*
 * Restart and content lambda for a ColorPickerPanelView. Kind 0 hands the composer and the raw
 * flags to the view's restartContent. Kind 1 calls the view's Content with fresh flags built from
 * 1.
 */
package app.colorpicker;

import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView;

import app.values.Unit2;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

public final class ColorPickerPanelLambda implements Function2 {

    public final int kind;
    public final ColorPickerPanelView panelView;

    /**
     * Selects kind 0, the restart path.
     */
    public ColorPickerPanelLambda(ColorPickerPanelView colorPickerPanelView) {
        this.kind = 0;
        this.panelView = colorPickerPanelView;
    }

    /**
     * Selects kind 1 through this overload; the int's value is not stored.
     */
    public ColorPickerPanelLambda(ColorPickerPanelView colorPickerPanelView, int i) {
        this.kind = 1;
        this.panelView = colorPickerPanelView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer changed = (Integer) obj2;
        switch (this.kind) {
            case 0:
                ColorPickerPanelView.restartContent(this.panelView, composer, changed);
                return Unit2.INSTANCE;
            default:
                // Throws NullPointerException when the flags are null, before Content runs.
                changed.getClass();
                int stable = ColorPickerPanelView.$stable;
                this.panelView.Content(composer, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
        }
    }
}
