package app.ui.content;

import zc.AppHelpers;

import app.values.z_2;

import g3.r_2;

import lambda.function.n_2;

/**
 * The two constructors differ only in parameter order. (long, boolean, ...) sets mode 0 for
 * tintedIconWithContent, and (boolean, long, ...) sets mode 1 for emphasizedIconContent.
 */
public final class FlaggedLongContent implements n_2 {
    public final int mode;
    public final long color;
    public final boolean enabled;
    public final q3.d_2 content;
    public final int changedFlags;

    public FlaggedLongContent(long color, boolean enabled, q3.d_2 content, int changedFlags) {
        this.mode = 0;
        this.color = color;
        this.enabled = enabled;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    public FlaggedLongContent(boolean enabled, long color, q3.d_2 content, int changedFlags) {
        this.mode = 1;
        this.enabled = enabled;
        this.color = color;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        int changedFlags = this.changedFlags;
        switch (mode) {
            case 0:
                {
                    g3.l_2 composer = (g3.l_2) composerArg;
                    ((Integer) changedArg).getClass();
                    // changedArg is only null-checked. The forwarded flags are changedFlags with
                    // bit 0 forced on before r_2.G, so 4 becomes 5.
                    AppHelpers.tintedIconWithContent(r_2.G(changedFlags | 1), this.color, composer, content, enabled);
                    return unit;
                }
            default:
                {
                    g3.l_2 composer = (g3.l_2) composerArg;
                    ((Integer) changedArg).getClass();
                    AppHelpers.emphasizedIconContent(r_2.G(changedFlags | 1), this.color, composer, content, enabled);
                    return unit;
                }
        }
    }
}
