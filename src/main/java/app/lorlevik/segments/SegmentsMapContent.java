/*
 * Composable callbacks for the segment selection screen, with the body picked by variant. Variant
 * 0 wraps the screen in the themed container and nests a variant 1 instance as its content.
 * Variant 1 draws the activity's loading overlay. Variant 2 re-invokes LoadingOverlay, and any
 * other value re-invokes UpdateActions, each with updated changed flags. Every call takes a
 * Composer and an Integer of changed flags and returns the unit value.
 */
package app.lorlevik.segments;

import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity;

import app.persistent3.ComposableLambdaFactory;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

import theme.ThemeSelector;

public final class SegmentsMapContent implements Function2 {

    public final int variant;
    public final SelectSegmentsMapActivity activity;

    public SegmentsMapContent(SelectSegmentsMapActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    /**
     * The middle int is not stored, so this builds the same object as the two-argument
     * constructor.
     */
    public SegmentsMapContent(SelectSegmentsMapActivity activity, int ignored, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        SelectSegmentsMapActivity activity = this.activity;
        Composer composer = (Composer) p0;
        Integer changed = (Integer) p1;
        switch (variant) {
            case 1: {
                int flags = changed;
                int defaultArg = SelectSegmentsMapActivity.$stable;
                // When the low two bits of changed equal 2, as with changed 2 or 6, shouldCompose
                // is false and shouldExecute may let the body be skipped. With changed 0, 1 or 3
                // it is true.
                boolean shouldCompose = (flags & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldCompose)) {
                    activity.LoadingOverlay(composerImpl, 0);
                } else {
                    // A skipped body must still move the composer past this group, so its position
                    // matches the group emitted in the last composition.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                int defaultArg = SelectSegmentsMapActivity.$stable;
                activity.LoadingOverlay(composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            case 0: {
                int flags = changed;
                int defaultArg = SelectSegmentsMapActivity.$stable;
                boolean shouldCompose = (flags & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldCompose)) {
                    // The content lambda is remembered under a fixed key, so the same variant 1
                    // instance is reused across recompositions instead of being rebuilt. The
                    // arguments false, 48 and 1 go to ThemedContent unchanged.
                    ThemeSelector.ThemedContent(false,
                            ComposableLambdaFactory.rememberComposableLambda(-42430407, new SegmentsMapContent(activity, 1), composerImpl),
                            composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                int defaultArg = SelectSegmentsMapActivity.$stable;
                activity.UpdateActions(composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
        }
    }
}
