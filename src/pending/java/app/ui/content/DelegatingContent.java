package app.ui.content;

import zc.AppHelpers;

import app.values.z_2;

import g3.r_2;

import app.rating.y0_2;

import lambda.function.n_2;

/**
 * Forwards all fields to tintedIconWithLabel. changedArg is only null-checked. The flags are mask
 * with bit 0 set, so mask 6 becomes 7, while changedFlags passes unchanged.
 */
public final class DelegatingContent implements n_2 {
    public final y0_2 insets;
    public final long color;
    public final boolean enabled;
    public final n_2 content;
    public final int mask;
    public final int changedFlags;

    public DelegatingContent(y0_2 insets, long color, boolean enabled, n_2 content, int mask, int changedFlags) {
        this.insets = insets;
        this.color = color;
        this.enabled = enabled;
        this.content = content;
        this.mask = mask;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        g3.l_2 composer = (g3.l_2) composerArg;
        ((Integer) changedArg).getClass();
        int i = r_2.G(mask | 1);
        AppHelpers.tintedIconWithLabel(insets, color, enabled, content, composer, i, changedFlags);
        return z_2.a;
    }
}
