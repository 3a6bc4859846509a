package app.crs3;

import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import app.context.ResourceUtils;

import app.locus.ui.CoordinateFormat;
import app.locus.ui.SystemInfo;

import app.layout.compose.b2_2;
import app.layout.compose.d2_2;

import app.values.z_2;

import g3.i0_2;
import g3.r_2;

import weltatra.android.locus.R;

import app.dispatch17.e0_2;

import w3.o_2;

/**
 * Trailing content for one coordinate format row. It draws an OK badge and a 12-unit spacer when
 * the format is current, then a divider and a remove entry when the system is removable.
 */
public final class ItemRowContent implements uk0.n_2 {
    public final boolean $isCurrent;
    public final SystemInfo $state;
    public final CoordinateSystemChooserFragment $fragment;
    public final CoordinateFormat $item;

    public ItemRowContent(boolean z, SystemInfo systemInfo, CoordinateSystemChooserFragment coordinateSystemChooserFragment, CoordinateFormat coordinateFormat) {
        this.$isCurrent = z;
        this.$state = systemInfo;
        this.$fragment = coordinateSystemChooserFragment;
        this.$item = coordinateFormat;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i0_2 composer = (i0_2) (g3.l_2) obj;
        int changed = ((Number) obj2).intValue();
        if (!composer.R(changed & 1, (changed & 3) != 2)) {
            composer.U();
        } else {
            w3.h_2 alignment = w3.b_2.F0;
            d2_2 measurePolicy = b2_2.a(d2.d_2.c, alignment, composer, 48);
            int hashCode = Long.hashCode(composer.T);
            q3.i_2 locals = composer.m();
            o_2 modifier = w3.a_2.c(composer, w3.l_2.b);
            v4.f_2.u0.getClass();
            composer.f0();
            // S selects between l and p0. The r_2.E calls that follow run in a fixed order:
            // measure policy, locals, hash code, then modifier.
            if (composer.S) {
                composer.l(e0_2.o1);
            } else {
                composer.p0();
            }
            r_2.E(composer, measurePolicy, v4.e_2.e);
            r_2.E(composer, locals, v4.e_2.d);
            r_2.E(composer, Integer.valueOf(hashCode), v4.e_2.f);
            r_2.z(composer);
            r_2.E(composer, modifier, v4.e_2.c);
            if (this.$isCurrent) {
                // Each branch calls b0 with its own key and closes with q(false), even when it
                // draws nothing, so both paths issue matching calls.
                composer.b0(1692198914);
                AvatarKt.OkBadge(composer, 0);
                ComponentsKt.WidthSpacer(12.0F, composer);
                composer.q(false);
            } else {
                composer.b0(1692385348);
                composer.q(false);
            }
            if (this.$state.removable) {
                composer.b0(1692486222);
                ComponentsKt.Divider(0, 1, 0L, composer);
                ResourceImage resourceImage = new ResourceImage(R.drawable.ic_delete, 6, null);
                String str = ResourceUtils.getStringRes(R.string.remove);
                // The non-short-circuit | makes i run for both the fragment and the item on every
                // pass.
                boolean invalid = composer.i(this.$fragment) | composer.i(this.$item);
                Object remembered = composer.O();
                // A new action is created when either reference changed or nothing was stored yet.
                // Kind 0 selects the removal path of RequestResultAction.
                if (invalid || remembered == g3.k_2.a) {
                    remembered = new RequestResultAction(this.$fragment, this.$item, 0);
                    composer.m0(remembered);
                }
                ComponentsKt.showTitledContent(resourceImage, null, str, false, null, null, (uk0.a_2) remembered, composer, 0, 58);
                composer.q(false);
            } else {
                composer.b0(1693491428);
                composer.q(false);
            }
            composer.q(true);
        }
        return z_2.a;
    }
}
