package app.ui6;

import app.values.z_2;
import g3.l_2;
import g3.r_2;
import lambda.function.n_2;
import w3.o_2;

public final class SectionContent implements n_2 {
    public final int kind;
    public final o_2 modifier;
    public final AnnotatedText content;
    public final int spacing;

    /**
     * Sets kind 0, which calls showPlaceholder with spacing | 1 passed through r_2.G.
     */
    public SectionContent(AnnotatedText content, o_2 modifier, int spacing) {
        this.kind = 0;
        this.content = content;
        this.modifier = modifier;
        this.spacing = spacing;
    }

    /**
     * Sets kind 1 and discards the third argument. Kind 1 passes a fixed 9 to r_2.G and hands
     * spacing to showTitleBar as its last argument.
     */
    public SectionContent(AnnotatedText content, o_2 modifier, int unused, int spacing) {
        this.kind = 1;
        this.content = content;
        this.modifier = modifier;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        z_2 unit = z_2.a;
        switch (kind) {
            case 0:
                l_2 composer = (l_2) o;
                ((Integer) o2).intValue();
                int changed = r_2.G(this.spacing | 1);
                ComponentsKt.showPlaceholder(this.content, this.modifier, composer, changed);
                return unit;
            default:
                ((Integer) o2).getClass();
                int changed2 = r_2.G(9);
                ComponentsKt.showTitleBar(this.content, this.modifier, (l_2) o, changed2, this.spacing);
                return unit;
        }
    }
}
