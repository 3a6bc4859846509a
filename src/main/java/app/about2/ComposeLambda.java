/*
 * Holds one Translator and renders one part of its about-screen card as a Compose lambda, chosen
 * by kind: the name label, the description label, the avatar image, the more menu, or the whole
 * card. Each call gets the composer and a changed-flags integer. Kinds 0 to 3 may skip and keep
 * their earlier output, while any other kind always calls TranslatorCard.
 */
package app.about2;

import app.ui6.AvatarKt;
import app.ui6.AvatarSize;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;
import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class ComposeLambda implements Function2 {
    /**
     * Selects the branch in invoke. Values 0 to 3 pick a card part, and every other value, such as
     * the 4 set by the two-argument constructor, falls to the default branch.
     */
    public final int kind;
    /**
     * Supplies the name, description, image and menu items, and is read again on each invoke.
     */
    public final Translator translator;

    // The two-argument form always selects the translator item lambda.
    public ComposeLambda(Translator translator, int i) {
        this.kind = 4;
        this.translator = translator;
    }

    /**
     * The byte only separates this overload from the two-argument one, and i becomes kind as
     * given.
     */
    public ComposeLambda(Translator translator, int i, byte b) {
        this.kind = i;
        this.translator = translator;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Translator translator = this.translator;
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int i2 = ((Number) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The low two bits of the changed flags decide whether the label must be emitted.
                // With flags 2, (2 & 3) != 2 is false, so shouldExecute may let the composer skip,
                // and skipToGroupEnd then keeps the previous content.
                if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, (i2 & 3) != 2)) {
                    ComponentsKt.StyledLabel(translator.name, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                    return unit2;
                }
                composerImpl.skipToGroupEnd();
                return unit2;
            case 1:
                Composer composer2 = (Composer) obj;
                int i3 = ((Number) obj2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, i3 & 1, (i3 & 3) != 2)) {
                    ComponentsKt.StyledLabel(translator.description, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                    return unit2;
                }
                composerImpl2.skipToGroupEnd();
                return unit2;
            case 2:
                Composer composer3 = (Composer) obj;
                int i4 = ((Number) obj2).intValue();
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, i4 & 1, (i4 & 3) != 2)) {
                    ContentHolder contentHolder = translator.image;
                    // A translator without an image shows the bundled empty placeholder drawable
                    // instead of passing null to AvatarImage.
                    AvatarKt.AvatarImage(contentHolder == null ? new ResourceImage(R.drawable.var_empty_48, 6, null) : contentHolder, AvatarSize.BIG, null, null, null, composerImpl3, 48, 28);
                    return unit2;
                }
                composerImpl3.skipToGroupEnd();
                return unit2;
            case 3:
                Composer composer4 = (Composer) obj;
                int i5 = ((Number) obj2).intValue();
                ComposerImpl composerImpl4 = (ComposerImpl) composer4;
                if (ComposerUtils.shouldExecute(composerImpl4, i5 & 1, (i5 & 3) != 2)) {
                    ComponentsKt.MoreMenu(null, null, null, translator.menuItems, false, null, null, composerImpl4, 0, 247);
                    return unit2;
                }
                composerImpl4.skipToGroupEnd();
                return unit2;
            default:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                // The incoming flags are not used here, and TranslatorCard always receives
                // updateChangedFlags(1).
                AboutScreenKt.TranslatorCard(translator, composer5, ComposerUtils.updateChangedFlags(1));
                return unit2;
        }
    }
}
