/*
 * Compose lambda with two bodies, chosen by variant. Variant 0 draws a link icon button. Its click
 * callback is a UrlCallback built from url and onClick, and it is remembered until either of them
 * changes. Variant 1 composes a HemisphereSelector with the same string and function on every
 * call, without the skip check that variant 0 uses.
 */
package changelog;

import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.values.Unit2;

import app.compose4.CoordinateInputKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LinkButtonContent implements Function2 {
    /**
     * 0 comes from the two-argument constructor and 1 from the three-argument one.
     */
    public final int variant;
    public final String url;
    public final Function1 onClick;

    // Always selects variant 1; the int argument is not used.
    public LinkButtonContent(int i, String str, Function1 function1) {
        this.variant = 1;
        this.url = str;
        this.onClick = function1;
    }

    public LinkButtonContent(String str, Function1 function1) {
        this.variant = 0;
        this.onClick = function1;
        this.url = str;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Unit2 unit2 = Unit2.INSTANCE;
        Function1 function1 = this.onClick;
        String str = this.url;
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Low bits equal to 2 mean no change was reported; bit 0 forces execution.
                boolean z = (intValue & 3) != 2;
                int i2 = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, i2, z)) {
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_link, 6, null);
                    // Both captured values are checked, so a new url or handler yields a new
                    // UrlCallback; otherwise the button keeps the same click lambda.
                    boolean changed = composerImpl.changed(function1) | composerImpl.changed(str);
                    Object remembered = composerImpl.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        // UrlCallback calls onClick with the url when the button is pressed.
                        remembered = new UrlCallback(1, str, function1);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    ComponentsKt.iconButton(resourceImage, null, null, false, null, null, (Function0) remembered, composerImpl, 0, 62);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The flags sent on are 1 passed through updateChangedFlags rather than the
                // caller's flags; the int argument only gets a null check.
                CoordinateInputKt.HemisphereSelector(str, function1, composer2, ComposerUtils.updateChangedFlags(1));
                return unit2;
        }
    }
}
