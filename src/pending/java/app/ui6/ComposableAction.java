package app.ui6;

import d4.v0_2;
import g3.l_2;
import g3.r_2;
import w3.o_2;
import app.ui8.t9_2;
import app.ui8.u3_2;

/**
 * Callback whose generic fields change meaning with mode. In mode 0, owner is a k_2 and
 * first/second are texts. In mode 1, owner is a u3_2, first is the interaction source, second the
 * colours and modifier the shape.
 */
public final class ComposableAction implements uk0.n_2 {
    public final Object first;
    public final Object second;
    public final Object owner;
    public final int mode;
    public final boolean enabled;
    public final boolean checked;
    public final Object modifier;

    public ComposableAction(boolean z, uk0.k_2 function1, AnnotatedText annotatedText, AnnotatedText annotatedText2, boolean z2, o_2 modifier2, int i) {
        this.mode = 0;
        this.enabled = z;
        this.owner = function1;
        this.first = annotatedText;
        this.second = annotatedText2;
        this.checked = z2;
        this.modifier = modifier2;
    }

    public ComposableAction(u3_2 owner, boolean z, boolean z2, b2.k_2 interactionSource, t9_2 colors, v0_2 shape, int i) {
        this.mode = 1;
        this.owner = owner;
        this.enabled = z;
        this.checked = z2;
        this.first = interactionSource;
        this.second = colors;
        this.modifier = shape;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts below depend on mode matching the constructor that filled the fields. Any
        // other pairing fails with ClassCastException.
        switch (this.mode) {
            case 0:
                l_2 composer = (l_2) obj;
                ((Integer) obj2).getClass();
                RichTextComponents.showTextWithActions(this.enabled, (uk0.k_2) this.owner, (AnnotatedText) this.first, (AnnotatedText) this.second, this.checked, (o_2) this.modifier, composer, r_2.G(36865));
                return ek0.z_2.a;
            default:
                l_2 composer2 = (l_2) obj;
                ((Integer) obj2).getClass();
                ((u3_2) this.owner).c(this.enabled, this.checked, (b2.k_2) this.first, (t9_2) this.second, (v0_2) this.modifier, composer2, r_2.G(196993));
                return ek0.z_2.a;
        }
    }
}
