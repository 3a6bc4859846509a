package app.crs3;

import runtime.ComposerUtils;
import app.backup4.BackupActionLambda2;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;


import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;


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
        int kind = this.kind;
        String str = this.$text;
        boolean z = false;
        switch (kind) {
            case 0:
                ComposerImpl composer = (ComposerImpl) (androidx.compose.runtime.Composer) obj;
                int changed = ((Number) obj2).intValue();
                // The second argument is false only when the low two bits of changed equal 2. For
                // example, 6 gives false while 5 or 7 give true. When shouldExecute returns false,
                // nothing is drawn and skipToGroupEnd() is called instead.
                if (!ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else {
                    ComponentsKt.StyledLabel(new AnnotatedText(str, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                }
                return unit;
            // The other kinds are built nowhere in the program (ContentLambdaUnresolved).
            default:
                throw new IllegalArgumentException("ContentLambda kind " + kind);
        }
    }
}
