package app.dashboard;

import app.notification.ClickAction;

import theme.ColorScheme;
import app.ui6.ComponentsKt;
import theme.ThemeSelector;

import app.layout.compose.h2_2;

import d4.t_2;

import app.values.z_2;

import g3.i0_2;
import g3.k_2;
import g3.l_2;

import progress.ProgressState;

import lambda.function.o_2;

import app.ui8.u6;

/**
 * Two composable bodies share one ProgressState. Kind 0 draws ProgressIndicator, and any other
 * kind draws u6.b or u6.a.
 */
public final class ComposeContent implements o_2 {
    public final int kind;
    public final ProgressState state;

    public ComposeContent(final ProgressState state, final int kind) {
        super();
        this.kind = kind;
        this.state = state;
    }

    public final Object i(final Object o, Object o2, Object o3) {
        switch (this.kind) {
            case 0: {
                final l_2 composer = (l_2)o2;
                // o3 must be an Integer here, while the default branch accepts any Number.
                final int intValue = (int)o3;
                o3 = z_2.a;
                if (!((i0_2)composer).R(intValue & 0x1, (intValue & 0x11) != 0x10)) {
                    ((i0_2)composer).U();
                }
                else {
                    final ProgressState state = this.state;
                    o2 = state.progress;
                    // A progress of 0 or below is passed on as null rather than as a value.
                    if ((int)o2 <= 0) {
                        o2 = null;
                    }
                    ComponentsKt.ProgressIndicator((Integer)o2, 0L, ((ColorScheme)((i0_2)composer).k(ThemeSelector.primaryStyle)).outlineVariant, 0, 2.0f, 0.0f, null, h2_2.c, (i0_2)composer, 12804096, 66);
                }
                return o3;
            }
            default: {
                final l_2 composer = (l_2)o2;
                final int intValue = ((Number)o3).intValue();
                if (((i0_2)composer).R(intValue & 0x1, (intValue & 0x11) != 0x10)) {
                    // Positive progress draws u6.b with a click action. Otherwise u6.a is drawn
                    // without one.
                    if (this.state.progress > 0) {
                        ((i0_2)composer).b0(-281536662);
                        final long k = t_2.k;
                        final d2.i0_2 modifier = h2_2.c;
                        final boolean changed = ((i0_2)composer).i(this.state);
                        Object remembered = ((i0_2)composer).O();
                        // A new ClickAction is built only when the composer reports the state
                        // changed or the slot holds k_2.a. Recompositions with the same state
                        // reuse the stored action.
                        if (changed || remembered == k_2.a) {
                            remembered = new ClickAction(this.state, 1);
                            ((i0_2)composer).m0(remembered);
                        }
                        u6.b((uk0.a_2)remembered, modifier, 0L, 2.0f, k, 0, 0.0f, (i0_2)composer, 1600560, 4);
                        ((i0_2)composer).q(false);
                    }
                    else {
                        ((i0_2)composer).b0(-281097516);
                        u6.a(h2_2.c, 0L, 2.0f, 0L, 0, 0.0f, (i0_2)composer, 390, 58);
                        ((i0_2)composer).q(false);
                    }
                }
                else {
                    ((i0_2)composer).U();
                }
                return z_2.a;
            }
        }
    }
}
