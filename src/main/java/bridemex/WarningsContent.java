/*
 * Builds the composable slots of the track-warnings screen for one fragment, with the variant
 * index choosing the slot. The header slot reads the fragment's backToTrack argument, which
 * decides both the leading icon and the remembered navigation action. The other slot renders a
 * segmented row whose content comes from a remembered lambda bound to the same fragment. The first
 * invoke argument is ignored, and the composer and change flags arrive second and third.
 */
package bridemex;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import app.dispatch2.DispatchTask;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

import app.persistent3.ComposableLambdaFactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.settings.ui2.ComposeLambda;

import kotlin.Unit;

// Variant 0 draws the header with the title and navigation icon, any other variant the body.
public final class WarningsContent implements Function3 {
    /**
     * Read by both branches: for its arguments and defaults in the header, and as the owner of the
     * body content.
     */
    public final BrideMexFragment fragment;
    public final int variant;

    public WarningsContent(BrideMexFragment brideMexFragment, int i) {
        this.variant = i;
        this.fragment = brideMexFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit unit = Unit.INSTANCE;
        int variant = this.variant;
        BrideMexFragment brideMexFragment = this.fragment;
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj2;
                int iIntValue = (Integer) obj3;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The mask 17 tests bits 0 and 4, so flags 16 pass false while flags 0 or 17 pass
                // true.
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, (iIntValue & 17) != 16)) {
                    // requireArguments throws if the fragment has no arguments, and a missing key
                    // reads as false.
                    boolean backToTrack = brideMexFragment.requireArguments().getBoolean("backToTrack");
                    brideMexFragment.createDefaults(composerImpl);
                    FullScreenMode fullScreenMode = FullScreenMode.DEFAULT;
                    AnnotatedText annotatedText = new AnnotatedText(R.string.track_warnings, new AnnotatedText[0], 0L, 252);
                    // A true flag gives a left arrow; false gives a cross.
                    ResourceImage resourceImage = backToTrack ? new ResourceImage(R.drawable.ic_arrow_complex_left, 6, null) : new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    // Reuse the remembered click handler unless its inputs changed.
                    boolean changed = composerImpl.changed(backToTrack) | composerImpl.changedInstance(brideMexFragment);
                    Object onNavigation = composerImpl.rememberedValue();
                    // The Empty sentinel marks a slot with nothing stored yet, so the first
                    // composition always builds the handler.
                    if (changed || onNavigation == Composer.Companion.getEmpty()) {
                        onNavigation = new DispatchTask(backToTrack, brideMexFragment, 8);
                        composerImpl.updateRememberedValue(onNavigation);
                    }
                    // The remembered value is stored as Object, so it is cast back to a
                    // no-argument function for the header.
                    RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (Function0) onNavigation, null, 0L, 0L, null, composerImpl, 64, 240);
                    return unit;
                }
                composerImpl.skipToGroupEnd();
                return unit;
            default:
                Composer composer2 = (Composer) obj2;
                int iIntValue2 = (Integer) obj3;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, iIntValue2 & 1, (iIntValue2 & 17) != 16)) {
                    // The fixed key keeps the same remembered lambda across recompositions, and
                    // its content is built by a ComposeLambda bound to the fragment.
                    ComponentsKt.drawSegmentedRow(ComposableLambdaFactory.rememberComposableLambda(2139577436, new ComposeLambda(brideMexFragment, 10), composerImpl2), null, null, null, false, null, composerImpl2, 6, 62);
                    return unit;
                }
                composerImpl2.skipToGroupEnd();
                return unit;
        }
    }
}
