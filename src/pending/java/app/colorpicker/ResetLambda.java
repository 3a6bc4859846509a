package app.colorpicker;

/**
 * Both kinds do the same thing: they call onColorPicked with null.
 */
public final class ResetLambda implements uk0.a_2 {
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
                return ek0.z_2.a;
            default:
                this.owner.onColorPicked(null);
                return ek0.z_2.a;
        }
    }
}
