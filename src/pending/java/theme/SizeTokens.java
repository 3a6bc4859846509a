package theme;

import ui.shape2.e_2;
import ui.shape2.f_2;

public final class SizeTokens {

    public final e_2 small;
    public final e_2 medium;
    public final e_2 large;

    public final e_2 iconPadding;

    public SizeTokens() {
        // The sizes double at each step: 4, 8, then 16.
        small = f_2.a(4.0F);
        medium = f_2.a(8.0F);
        large = f_2.a(16.0F);

        iconPadding = f_2.b(16.0F, 16.0F, 0.0F);
    }
}
