/*
 * Restart and content lambda for a ColorPreviewView. Kind 0 passes the composer and the raw flags
 * to the view's restartContent. Kind 1 calls the view's Content directly with fresh flags built
 * from 1.
 */
package app.colorpicker;

import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPreviewView;

import app.values.Unit2;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

public final class ColorPreviewLambda implements Function2 {

    public final int kind;
    public final ColorPreviewView previewView;

    /**
     * Selects kind 0, the restart path.
     */
    public ColorPreviewLambda(ColorPreviewView colorPreviewView) {
        this.kind = 0;
        this.previewView = colorPreviewView;
    }

    /**
     * This overload only selects kind 1; the int argument is not stored.
     */
    public ColorPreviewLambda(ColorPreviewView colorPreviewView, int i) {
        this.kind = 1;
        this.previewView = colorPreviewView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer changed = (Integer) obj2;
        switch (this.kind) {
            case 0:
                ColorPreviewView.restartContent(this.previewView, composer, changed);
                return Unit2.INSTANCE;
            default:
                // A null flags value throws NullPointerException here, so Content is never reached
                // with it.
                changed.getClass();
                int stable = ColorPreviewView.$stable;
                this.previewView.Content(composer, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
        }
    }
}
