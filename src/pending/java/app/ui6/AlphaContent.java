package app.ui6;

import app.weather.ui.StyleModifierLambda;
import d4.f0_2;
import d4.r0_2;
import g3.i0_2;
import w3.a_2;
import w3.o_2;

public final class AlphaContent implements uk0.o_2 {
    public final long colorValue;
    public final boolean enabled;

    public AlphaContent(long colorValue, boolean enabled) {
        this.enabled = enabled;
        this.colorValue = colorValue;
    }

    @Override
    public final Object i(Object unusedModifier, Object o, Object o2) {
        o_2 modifier = (o_2) unusedModifier;
        g3.l_2 composer = (g3.l_2) o;
        ((Number) o2).intValue();
        modifier.getClass();
        ((i0_2) composer).b0(37490165);
        if (this.enabled) {
            i0_2 composerImpl = (i0_2) composer;
            composerImpl.b0(1668310748);
            composerImpl.b0(198642372);
            w3.l_2 companion = w3.l_2.b;
            long value = this.colorValue;
            r0_2 colorSpace = f0_2.b;
            o_2 background = x1.l_2.g(companion, value, colorSpace);
            // isDark requires f0_2.x of the colour to exceed 0.5; exactly 0.5 counts as not dark.
            boolean isDark = f0_2.x(value) > 0.5f;

            modifier = a_2.a(background, new StyleModifierLambda(isDark, 23));
            composerImpl.q(false);
        } else {
            ((i0_2) composer).b0(1668311161);
        }

        ((i0_2) composer).q(false);
        ((i0_2) composer).q(false);
        // When disabled, the incoming modifier comes back unchanged.
        return modifier;
    }
}
