/*
 * Compose content lambda that draws an "Images" action button with the image icon through
 * PointDetailsUi.ActionButton. Its click handler is a GcImagesDialogOpener that holds the referral
 * function, the arguments bundle and the activity. The handler is kept in the composer's
 * remembered slot and rebuilt only when one of those three inputs changes or nothing is remembered
 * yet. The two branches are the same except that the opener receives 0 for variant 0 and 1 for any
 * other variant. The first argument is unused; the second is the composer and the third the
 * changed flags.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import android.os.Bundle;

import app.dialog.BaseDrawerActivity;
import app.ui6.AnnotatedText;
import app.values.Unit2;

import weltatra.android.locus.R;

public final class ImagesContent implements kotlin.jvm.functions.Function3 {
    /**
     * Selects the branch; 0 forwards 0 to GcImagesDialogOpener, and every other value forwards 1.
     */
    public final int variant;
    public final kotlin.jvm.functions.Function0 $referrals;
    public final Bundle $args;
    public final BaseDrawerActivity $activity;

    public ImagesContent(kotlin.jvm.functions.Function0 function0, Bundle bundle, BaseDrawerActivity baseDrawerActivity, int variant) {
        this.variant = variant;
        this.$referrals = function0;
        this.$args = bundle;
        this.$activity = baseDrawerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        // Sentinel that the composer returns when no value has been remembered yet.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        BaseDrawerActivity baseDrawerActivity = this.$activity;
        Bundle bundle = this.$args;
        kotlin.jvm.functions.Function0 function0 = this.$referrals;
        switch (variant) {
            case 0:
                {
                    int changed = (Integer) obj3;
                    // render is false only when bit 4 is set and bit 0 is clear: changed 16 gives
                    // 16, so false; changed 17 gives 17 and changed 0 gives 0, so both are true.
                    boolean render = (changed & 0x11) != 16;
                    // Bit 0 goes to shouldExecute along with render to decide between drawing and
                    // skipping.
                    int bit = changed & 1;
                    androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) obj2;
                    if (ComposerUtils.shouldExecute(composer, bit, render)) {
                        PointDetailsUi pointDetailsUi = PointDetailsUi.DEFAULT_INSTANCE;
                        AnnotatedText annotatedText = new AnnotatedText(R.string.images, new AnnotatedText[0], 0L, 252);
                        // the click action is recreated only when one of its inputs changed
                        boolean inputsChanged = composer.changed(function0) | composer.changedInstance(bundle) | composer.changedInstance(baseDrawerActivity);
                        Object onClick = composer.rememberedValue();
                        // Comparing with the empty sentinel makes the first composition always
                        // create the opener.
                        if (inputsChanged || onClick == empty) {
                            onClick = new GcImagesDialogOpener(function0, bundle, baseDrawerActivity, 0);
                            composer.updateRememberedValue(onClick);
                        }
                        pointDetailsUi.ActionButton(R.drawable.ic_image, annotatedText, false, (kotlin.jvm.functions.Function0) onClick, composer, 24640, 4);
                    } else {
                        // Skipping keeps the output from the previous composition for this group.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    int changed = (Integer) obj3;
                    boolean render = (changed & 0x11) != 16;
                    int bit = changed & 1;
                    androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) obj2;
                    if (ComposerUtils.shouldExecute(composer, bit, render)) {
                        PointDetailsUi pointDetailsUi = PointDetailsUi.DEFAULT_INSTANCE;
                        AnnotatedText annotatedText = new AnnotatedText(R.string.images, new AnnotatedText[0], 0L, 252);
                        // The non-short-circuit | makes all three changed checks run every time,
                        // so each input's current value is recorded even when an earlier one
                        // already changed.
                        boolean inputsChanged = composer.changed(function0) | composer.changedInstance(bundle) | composer.changedInstance(baseDrawerActivity);
                        Object onClick = composer.rememberedValue();
                        if (inputsChanged || onClick == empty) {
                            // Same as the variant 0 branch except that the opener gets 1.
                            onClick = new GcImagesDialogOpener(function0, bundle, baseDrawerActivity, 1);
                            composer.updateRememberedValue(onClick);
                        }
                        pointDetailsUi.ActionButton(R.drawable.ic_image, annotatedText, false, (kotlin.jvm.functions.Function0) onClick, composer, 24640, 4);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
