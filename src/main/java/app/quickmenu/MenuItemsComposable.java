/*
 * Renders one of three quick menu cards as a composable lambda that takes a scope, a Composer and
 * change flags. Each variant builds an icon from TrackGuideActions.actionIcon and a
 * string-resource text, remembers a NavigationAction bound to the fragment, and passes it to
 * ComponentsKt.InfoCard as the click handler. Variant 0 shows recalculate, variant 1 nearest
 * point, and any other variant end navigation. In each, the icon index equals the code that the
 * chosen NavigationAction later passes to TrackGuideActions.doAction (0, 5 and 3).
 */
package app.quickmenu;

import runtime.ComposerUtils;
import app.navigation2.TrackGuideActions;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.DrawableImage;
import kotlin.Unit;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import weltatra.android.locus.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class MenuItemsComposable implements Function3 {
    // selects which menu item this lambda renders
    public final int variant;
    public final FloatingMenuFragment fragment;

    public MenuItemsComposable(FloatingMenuFragment floatingMenuFragment, int i) {
        this.variant = i;
        this.fragment = floatingMenuFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        // The third argument is cast to Integer and unboxed before the switch, so the cast holds
        // for every variant.
        int flags = (Integer) obj3;
        switch (variant) {
            case 0:

                Object scope = obj;
                Composer composer = (Composer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The second argument to shouldExecute is false only when bit 16 is set and bit 1
                // is clear: flags 16 gives false, while 0 or 17 give true. When shouldExecute
                // returns false, no card is emitted and skipToGroupEnd skips the rest of the
                // group.
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 17) != 16)) {
                    FloatingMenuFragment floatingMenuFragment = this.fragment;
                    // Only this card passes ThemeWrapper.INSTANCE as the image's second argument;
                    // the other two pass null with 6 instead of 4.
                    DrawableImage drawableImage = new DrawableImage(TrackGuideActions.actionIcon(0), ThemeWrapper.INSTANCE, 4);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.recalculate, new AnnotatedText[0], 0L, 252);
                    boolean changed = composerImpl.changedInstance(floatingMenuFragment);
                    Object remembered = composerImpl.rememberedValue();
                    // The action is rebuilt only when changedInstance reports a change for the fragment or rememberedValue
                    // returns the empty marker; otherwise the stored instance is reused across passes.
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        // NavigationAction variant 1 calls doAction with code 0, matching
                        // actionIcon(0) above.
                        remembered = new NavigationAction(floatingMenuFragment, 1);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    // The cast to Function0 holds for the NavigationAction stored above.
                    ComponentsKt.InfoCard(drawableImage, annotatedText, 0.0f, (Function0) remembered, null, null, composerImpl, 72, 52);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
            case 1:

                Object scope2 = obj;
                Composer composer2 = (Composer) obj2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, flags & 1, (flags & 17) != 16)) {
                    FloatingMenuFragment floatingMenuFragment2 = this.fragment;
                    DrawableImage drawableImage2 = new DrawableImage(TrackGuideActions.actionIcon(5), null, 6);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.nearest_point, new AnnotatedText[0], 0L, 252);
                    boolean changed2 = composerImpl2.changedInstance(floatingMenuFragment2);
                    Object remembered2 = composerImpl2.rememberedValue();
                    if (changed2 || remembered2 == Composer.Companion.getEmpty()) {
                        // NavigationAction variant 3 falls to its default branch, which calls
                        // doAction with code 5, matching actionIcon(5).
                        remembered2 = new NavigationAction(floatingMenuFragment2, 3);
                        composerImpl2.updateRememberedValue(remembered2);
                    }
                    ComponentsKt.InfoCard(drawableImage2, annotatedText2, 0.0f, (Function0) remembered2, null, null, composerImpl2, 72, 52);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                break;
            // Any variant other than 0 and 1 lands here and shows the end navigation card.
            default:

                Object scope3 = obj;
                Composer composer3 = (Composer) obj2;
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, flags & 1, (flags & 17) != 16)) {
                    FloatingMenuFragment floatingMenuFragment3 = this.fragment;
                    DrawableImage drawableImage3 = new DrawableImage(TrackGuideActions.actionIcon(3), null, 6);
                    AnnotatedText annotatedText3 = new AnnotatedText(R.string.end_navigation, new AnnotatedText[0], 0L, 252);
                    boolean changed3 = composerImpl3.changedInstance(floatingMenuFragment3);
                    Object remembered3 = composerImpl3.rememberedValue();
                    if (changed3 || remembered3 == Composer.Companion.getEmpty()) {
                        // NavigationAction variant 0 calls doAction with code 3, matching
                        // actionIcon(3).
                        remembered3 = new NavigationAction(floatingMenuFragment3, 0);
                        composerImpl3.updateRememberedValue(remembered3);
                    }
                    ComponentsKt.InfoCard(drawableImage3, annotatedText3, 0.0f, (Function0) remembered3, null, null, composerImpl3, 72, 52);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                break;
        }
        // Every variant returns Unit; the card is emitted through the composer, not returned.
        return unit;
    }
}
