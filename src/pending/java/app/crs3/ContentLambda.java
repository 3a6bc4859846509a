package app.crs3;

import runtime.ComposerUtils;
import app.backup4.BackupActionLambda2;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import ui.semantics.p_2;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import app.ui8.g2_2;
import app.ui8.y9_2;

/**
 * Composable body chosen by kind. Kind 0 draws a StyledLabel of the text. Kinds 1, 3 and 4 draw
 * the text through y9_2.b with a modifier built from a remembered lambda. Kind 2 and every other
 * value draw it with no modifier.
 */
public final class ContentLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String $text;

    public ContentLambda(String str, int i) {
        this.kind = i;
        this.$text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
        androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
        int i = this.kind;
        String str = this.$text;
        boolean z = false;
        switch (i) {
            case 0:
                ComposerImpl composer = (ComposerImpl) (androidx.compose.runtime.Composer) obj;
                int changed = ((Number) obj2).intValue();
                // The second argument is false only when the low two bits of changed equal 2. For
                // example, 6 gives false while 5 or 7 give true. When R returns false, nothing is
                // drawn and U is called instead.
                if (!ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                }
                return unit;
            case 1:
                ComposerImpl composer2 = (ComposerImpl) (androidx.compose.runtime.Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                if (!ComposerUtils.shouldExecute(composer2, changed2 & 1, (changed2 & 3) != 2)) {
                    composer2.skipToGroupEnd();
                } else {
                    // The lambda is built and handed to m0 only when O returns the androidx.compose.runtime.Composer.Companion.getEmpty()
                    // marker, so later passes reuse the stored object.
                    Object remembered = composer2.rememberedValue();
                    if (remembered == composerEmpty) {
                        remembered = new BackupActionLambda2(26);
                        composer2.updateRememberedValue(remembered);
                    }
                    y9_2.b(str, p_2.a(modifierCompanion, (kotlin.jvm.functions.Function1) remembered), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262140);
                }
                return unit;
            case 2:
                ComposerImpl composer3 = (ComposerImpl) (androidx.compose.runtime.Composer) obj;
                int changed3 = ((Number) obj2).intValue();
                if (!ComposerUtils.shouldExecute(composer3, changed3 & 1, (changed3 & 3) != 2)) {
                    composer3.skipToGroupEnd();
                } else {
                    y9_2.b(str, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 262142);
                }
                return unit;
            case 3:
                ComposerImpl composer4 = (ComposerImpl) (androidx.compose.runtime.Composer) obj;
                int changed4 = ((Number) obj2).intValue();
                if (!ComposerUtils.shouldExecute(composer4, changed4 & 1, (changed4 & 3) != 2)) {
                    composer4.skipToGroupEnd();
                } else {
                    Object remembered2 = composer4.rememberedValue();
                    if (remembered2 == composerEmpty) {
                        remembered2 = new g2_2(3);
                        composer4.updateRememberedValue(remembered2);
                    }
                    y9_2.b(str, p_2.a(modifierCompanion, (kotlin.jvm.functions.Function1) remembered2), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 262140);
                }
                return unit;
            case 4:
                ComposerImpl composer5 = (ComposerImpl) (androidx.compose.runtime.Composer) obj;
                int changed5 = ((Number) obj2).intValue();
                // Same test as the other cases, written through z, which starts false on every
                // call.
                if ((changed5 & 3) != 2) {
                    z = true;
                }
                if (!ComposerUtils.shouldExecute(composer5, changed5 & 1, z)) {
                    composer5.skipToGroupEnd();
                } else {
                    Object remembered3 = composer5.rememberedValue();
                    if (remembered3 == composerEmpty) {
                        remembered3 = new g2_2(4);
                        composer5.updateRememberedValue(remembered3);
                    }
                    y9_2.b(str, p_2.a(modifierCompanion, (kotlin.jvm.functions.Function1) remembered3), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 262140);
                }
                return unit;
            default:
                ComposerImpl composer6 = (ComposerImpl) (androidx.compose.runtime.Composer) obj;
                int changed6 = ((Number) obj2).intValue();
                if (!ComposerUtils.shouldExecute(composer6, changed6 & 1, (changed6 & 3) != 2)) {
                    composer6.skipToGroupEnd();
                } else {
                    y9_2.b(str, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer6, 0, 0, 262142);
                }
                return unit;
        }
    }
}
