package app.crs3;

import ui.semantics.p_2;
import app.ui8.g2_2;
import app.ui8.y9_2;

/**
 * Kinds 1-4 and the default of {@link ContentLambda}: no site in the program builds them (only
 * kind 0, ListItemRenderer's supporting text, is built). They draw the text through a Material
 * Text composable and a semantics modifier under shrunk names (app.ui8.y9_2, app.ui8.g2_2,
 * ui.semantics.p_2), declared nowhere. Moved here unchanged; this file stays out of the build.
 */
final class ContentLambdaUnresolved {
    public final int kind = 1;
    public final String $text = null;

    public final Object invoke(Object obj, Object obj2) {
        switch (i) {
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
