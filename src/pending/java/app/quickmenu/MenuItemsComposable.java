package app.quickmenu;

import app.navigation2.TrackGuideActions;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.DrawableImage;
import app.values.z_2;
import app.grid2.m;
import g3.i0_2;
import g3.k_2;
import g3.l_2;
import weltatra.android.locus.R;
import lambda.function.a_2;
import lambda.function.o_2;

/**
 * Variant picks the card: 0 is recalculate (NavigationAction 1), 1 is nearest point
 * (NavigationAction 3), and any other is end navigation (NavigationAction 0). Keep these pairs in
 * step with NavigationAction's switch.
 */
public final class MenuItemsComposable implements o_2 {
    // selects which menu item this lambda renders
    public final int variant;
    public final FloatingMenuFragment fragment;

    public MenuItemsComposable(FloatingMenuFragment floatingMenuFragment, int i) {
        this.variant = i;
        this.fragment = floatingMenuFragment;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int i = this.variant;
        z_2 unit = z_2.a;
        int flags = (Integer) obj3;
        switch (i) {
            case 0:

                m scope = (m) obj;
                l_2 composer = (l_2) obj2;
                i0_2 composerImpl = (i0_2) composer;
                // The card is built only when R accepts these flag bits; otherwise U runs and
                // nothing is drawn in this pass.
                if (composerImpl.R(flags & 1, (flags & 17) != 16)) {
                    FloatingMenuFragment floatingMenuFragment = this.fragment;
                    // Only this card passes ThemeWrapper to the icon; the other two pass null.
                    DrawableImage drawableImage = new DrawableImage(TrackGuideActions.actionIcon(0), ThemeWrapper.INSTANCE, 4);
                    AnnotatedText annotatedText = new AnnotatedText(R.string.recalculate, new AnnotatedText[0], 0L, 252);
                    boolean changed = composerImpl.i(floatingMenuFragment);
                    Object remembered = composerImpl.O();
                    // The action is rebuilt only when i reports a change for the fragment or O
                    // returns k_2.a; otherwise the stored instance is reused across passes.
                    if (changed || remembered == k_2.a) {
                        remembered = new NavigationAction(floatingMenuFragment, 1);
                        composerImpl.m0(remembered);
                    }
                    ComponentsKt.InfoCard(drawableImage, annotatedText, 0.0f, (a_2) remembered, null, null, composerImpl, 72, 52);
                } else {
                    composerImpl.U();
                }
                break;
            case 1:

                m scope2 = (m) obj;
                l_2 composer2 = (l_2) obj2;
                i0_2 composerImpl2 = (i0_2) composer2;
                if (composerImpl2.R(flags & 1, (flags & 17) != 16)) {
                    FloatingMenuFragment floatingMenuFragment2 = this.fragment;
                    DrawableImage drawableImage2 = new DrawableImage(TrackGuideActions.actionIcon(5), null, 6);
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.nearest_point, new AnnotatedText[0], 0L, 252);
                    boolean changed2 = composerImpl2.i(floatingMenuFragment2);
                    Object remembered2 = composerImpl2.O();
                    if (changed2 || remembered2 == k_2.a) {
                        // Variant 3 falls into NavigationAction's default branch, which runs
                        // action 5.
                        remembered2 = new NavigationAction(floatingMenuFragment2, 3);
                        composerImpl2.m0(remembered2);
                    }
                    ComponentsKt.InfoCard(drawableImage2, annotatedText2, 0.0f, (a_2) remembered2, null, null, composerImpl2, 72, 52);
                } else {
                    composerImpl2.U();
                }
                break;
            default:

                m scope3 = (m) obj;
                l_2 composer3 = (l_2) obj2;
                i0_2 composerImpl3 = (i0_2) composer3;
                if (composerImpl3.R(flags & 1, (flags & 17) != 16)) {
                    FloatingMenuFragment floatingMenuFragment3 = this.fragment;
                    DrawableImage drawableImage3 = new DrawableImage(TrackGuideActions.actionIcon(3), null, 6);
                    AnnotatedText annotatedText3 = new AnnotatedText(R.string.end_navigation, new AnnotatedText[0], 0L, 252);
                    boolean changed3 = composerImpl3.i(floatingMenuFragment3);
                    Object remembered3 = composerImpl3.O();
                    if (changed3 || remembered3 == k_2.a) {
                        remembered3 = new NavigationAction(floatingMenuFragment3, 0);
                        composerImpl3.m0(remembered3);
                    }
                    ComponentsKt.InfoCard(drawableImage3, annotatedText3, 0.0f, (a_2) remembered3, null, null, composerImpl3, 72, 52);
                } else {
                    composerImpl3.U();
                }
                break;
        }
        return unit;
    }
}
