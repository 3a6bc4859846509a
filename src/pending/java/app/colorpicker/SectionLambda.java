package app.colorpicker;

public final class SectionLambda implements uk0.n_2 {
    public final int scale;
    public final ColorPickerFragment owner;
    public final int flags;
    public final float size;
    public final w3.o_2 modifier;
    public final uk0.k_2 callback;

    /**
     * The sixth argument is not stored. flags takes the last argument.
     */
    public SectionLambda(ColorPickerFragment colorPickerFragment, int i, uk0.k_2 function1, float f, w3.o_2 modifier2, int i2, int i3) {
        this.owner = colorPickerFragment;
        this.scale = i;
        this.callback = function1;
        this.size = f;
        this.modifier = modifier2;
        this.flags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g3.l_2 composer = (g3.l_2) obj;
        ((Number) obj2).intValue();
        // Always passes g3.r_2.G(1), whatever bits the caller supplied. flags goes as the final
        // argument.
        this.owner.addColorChip(this.scale, this.callback, this.size, this.modifier, composer, g3.r_2.G(1), this.flags);
        return ek0.z_2.a;
    }
}
