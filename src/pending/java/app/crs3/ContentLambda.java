package app.crs3;

import app.backup4.BackupActionLambda2;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import ui.semantics.p_2;

import app.values.z_2;

import g3.i0_2;

import app.ui8.g2_2;
import app.ui8.y9_2;

/**
 * Composable body chosen by kind. Kind 0 draws a StyledLabel of the text. Kinds 1, 3 and 4 draw
 * the text through y9_2.b with a modifier built from a remembered lambda. Kind 2 and every other
 * value draw it with no modifier.
 */
public final class ContentLambda implements uk0.n_2 {
    public final int kind;
    public final String $text;

    public ContentLambda(String str, int i) {
        this.kind = i;
        this.$text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        z_2 unit = z_2.a;
        g3.d_2 composerEmpty = g3.k_2.a;
        w3.l_2 modifierCompanion = w3.l_2.b;
        int i = this.kind;
        String str = this.$text;
        boolean z = false;
        switch (i) {
            case 0:
                i0_2 composer = (i0_2) (g3.l_2) obj;
                int changed = ((Number) obj2).intValue();
                // The second argument is false only when the low two bits of changed equal 2. For
                // example, 6 gives false while 5 or 7 give true. When R returns false, nothing is
                // drawn and U is called instead.
                if (!composer.R(changed & 1, (changed & 3) != 2)) {
                    composer.U();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                }
                return unit;
            case 1:
                i0_2 composer2 = (i0_2) (g3.l_2) obj;
                int changed2 = ((Number) obj2).intValue();
                if (!composer2.R(changed2 & 1, (changed2 & 3) != 2)) {
                    composer2.U();
                } else {
                    // The lambda is built and handed to m0 only when O returns the g3.k_2.a
                    // marker, so later passes reuse the stored object.
                    Object remembered = composer2.O();
                    if (remembered == composerEmpty) {
                        remembered = new BackupActionLambda2(26);
                        composer2.m0(remembered);
                    }
                    y9_2.b(str, p_2.a(modifierCompanion, (uk0.k_2) remembered), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262140);
                }
                return unit;
            case 2:
                i0_2 composer3 = (i0_2) (g3.l_2) obj;
                int changed3 = ((Number) obj2).intValue();
                if (!composer3.R(changed3 & 1, (changed3 & 3) != 2)) {
                    composer3.U();
                } else {
                    y9_2.b(str, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 262142);
                }
                return unit;
            case 3:
                i0_2 composer4 = (i0_2) (g3.l_2) obj;
                int changed4 = ((Number) obj2).intValue();
                if (!composer4.R(changed4 & 1, (changed4 & 3) != 2)) {
                    composer4.U();
                } else {
                    Object remembered2 = composer4.O();
                    if (remembered2 == composerEmpty) {
                        remembered2 = new g2_2(3);
                        composer4.m0(remembered2);
                    }
                    y9_2.b(str, p_2.a(modifierCompanion, (uk0.k_2) remembered2), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 262140);
                }
                return unit;
            case 4:
                i0_2 composer5 = (i0_2) (g3.l_2) obj;
                int changed5 = ((Number) obj2).intValue();
                // Same test as the other cases, written through z, which starts false on every
                // call.
                if ((changed5 & 3) != 2) {
                    z = true;
                }
                if (!composer5.R(changed5 & 1, z)) {
                    composer5.U();
                } else {
                    Object remembered3 = composer5.O();
                    if (remembered3 == composerEmpty) {
                        remembered3 = new g2_2(4);
                        composer5.m0(remembered3);
                    }
                    y9_2.b(str, p_2.a(modifierCompanion, (uk0.k_2) remembered3), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 262140);
                }
                return unit;
            default:
                i0_2 composer6 = (i0_2) (g3.l_2) obj;
                int changed6 = ((Number) obj2).intValue();
                if (!composer6.R(changed6 & 1, (changed6 & 3) != 2)) {
                    composer6.U();
                } else {
                    y9_2.b(str, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer6, 0, 0, 262142);
                }
                return unit;
        }
    }
}
