/*
 * One Function2 type serving two composables, chosen by constructor: the first form replays
 * RichTextComponents.showTextWithActions with a callback, two AnnotatedText values, two flags and
 * a Modifier; the second calls the u3_2 owner with two flags, an interaction source,
 * TextFieldColors and a Shape.
 */
package app.ui6;

import androidx.compose.ui.graphics.Shape;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import androidx.compose.ui.Modifier;
import androidx.compose.material3.TextFieldColors;
import app.ui8.u3_2;

public final class ComposableAction implements kotlin.jvm.functions.Function2 {
    /**
     * first, second, owner and modifier are typed Object because each mode stores different types
     * in them; invoke casts them back according to mode, so a constructor must set mode together
     * with matching field types.
     */
    public final Object first;
    public final Object second;
    public final Object owner;
    public final int mode;
    public final boolean enabled;
    public final boolean checked;
    public final Object modifier;

    public ComposableAction(boolean z, kotlin.jvm.functions.Function1 function1, AnnotatedText annotatedText, AnnotatedText annotatedText2, boolean z2, Modifier modifier2, int i) {
        this.mode = 0;
        this.enabled = z;
        this.owner = function1;
        this.first = annotatedText;
        this.second = annotatedText2;
        this.checked = z2;
        this.modifier = modifier2;
    }

    public ComposableAction(u3_2 owner, boolean z, boolean z2, b2.k_2 interactionSource, TextFieldColors colors, Shape shape, int i) {
        this.mode = 1;
        this.owner = owner;
        this.enabled = z;
        this.checked = z2;
        this.first = interactionSource;
        this.second = colors;
        this.modifier = shape;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // In both branches the Integer argument is only checked for type and null, and each call
        // gets its own fixed constant through updateChangedFlags rather than a mask captured at
        // construction.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                RichTextComponents.showTextWithActions(this.enabled, (kotlin.jvm.functions.Function1) this.owner, (AnnotatedText) this.first, (AnnotatedText) this.second, this.checked, (Modifier) this.modifier, composer, ComposerUtils.updateChangedFlags(36865));
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                ((u3_2) this.owner).c(this.enabled, this.checked, (b2.k_2) this.first, (TextFieldColors) this.second, (Shape) this.modifier, composer2, ComposerUtils.updateChangedFlags(196993));
                return kotlin.Unit.INSTANCE;
        }
    }
}
