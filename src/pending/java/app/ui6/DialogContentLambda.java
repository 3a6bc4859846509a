package app.ui6;

import ui.units.UnitFormatter;

/**
 * Re-invokes showNumberInputField with the values captured at construction. Only the first invoke
 * argument is used, cast to g3.l_2; the second is ignored.
 */
public final class DialogContentLambda implements uk0.n_2 {

    public final double value;

    public final uk0.k_2 onChange;

    public final UnitFormatter formatter;

    public final boolean enabled;

    public final AnnotatedText colors;

    public final boolean showIcon;

    public final boolean readOnly;

    public final w3.o_2 modifier;

    public DialogContentLambda(double value, uk0.k_2 action, UnitFormatter unitFormatter, boolean enabled, AnnotatedText fontWeight, boolean left, boolean fontWeight2, w3.o_2 modifier2, int flags) {
        this.value = value;
        this.onChange = action;
        this.formatter = unitFormatter;
        this.enabled = enabled;
        this.colors = fontWeight;
        this.showIcon = left;
        this.readOnly = fontWeight2;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        g3.l_2 instance = (g3.l_2) value;
        // The flags passed on are a fixed constant run through g3.r_2.G, not a constructor value.
        int e0 = g3.r_2.G(805310465);
        RichTextComponents.showNumberInputField(this.value, this.onChange, this.formatter, this.enabled, this.colors, this.showIcon, this.readOnly, this.modifier, instance, e0);
        return ek0.z_2.a;
    }
}
