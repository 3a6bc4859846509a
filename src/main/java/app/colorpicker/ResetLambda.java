/*
 * Zero-argument callback that calls onColorPicked(null) on its fragment and returns Unit; both the
 * 0 branch and every other kind run that same call.
 */
package app.colorpicker;

public final class ResetLambda implements kotlin.jvm.functions.Function0 {
    public final ColorPickerFragment owner;
    public final int kind;

    public ResetLambda(ColorPickerFragment colorPickerFragment, int i) {
        this.kind = i;
        this.owner = colorPickerFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.onColorPicked(null);
                return kotlin.Unit.INSTANCE;
            default:
                this.owner.onColorPicked(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
