/*
 * Two-argument composable callback over an activity, whose variant selects what it renders.
 * Variant 1 wraps a variant-2 instance, remembered under a fixed key, in
 * ThemeSelector.ThemedContent. Variant 2, like any variant other than 0 and 1, draws the
 * activity's Content once the skip check passes. Variant 0 calls Content with
 * updateChangedFlags(1) whatever flags arrive.
 */
package app.elmevio;

import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import app.persistent3.ComposableLambdaFactory;

import app.values.Unit2;

import kotlin.jvm.functions.Function2;

import theme.ThemeSelector;

public final class ElmeVioLambda implements Function2 {
    public final int variant;
    public final ElmeVioActivity activity;

    /**
     * The int is ignored and the variant is always 0; the three-argument constructor takes the
     * variant, and its byte only tells the two signatures apart.
     */
    public ElmeVioLambda(ElmeVioActivity elmeVioActivity, int ignored) {
        this.variant = 0;
        this.activity = elmeVioActivity;
    }

    public ElmeVioLambda(ElmeVioActivity elmeVioActivity, int variant, byte marker) {
        this.variant = variant;
        this.activity = elmeVioActivity;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        ElmeVioActivity elmeVioActivity = this.activity;
        Composer composer = (Composer) obj;
        Integer integer = (Integer) obj2;
        switch (variant) {
            case 0: {
                int defaultIndex = ElmeVioActivity.$stable;
                elmeVioActivity.Content(composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            case 1: {
                int flags = integer;
                int defaultIndex = ElmeVioActivity.$stable;
                // For flags 3, 3 & 3 is 3, so changed is true; for flags 2 it is false. This value
                // and bit 0 go to shouldExecute, and when it returns false the group is skipped.
                boolean changed = (flags & 3) != 2;
                int skipFlag = flags & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, skipFlag, changed)) {
                    ThemeSelector.ThemedContent(false, ComposableLambdaFactory.rememberComposableLambda(-2041076432, new ElmeVioLambda(elmeVioActivity, 2, (byte) 0), impl), impl, 48, 1);
                } else {
                    impl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                int flags = integer;
                int defaultIndex = ElmeVioActivity.$stable;
                boolean changed = (flags & 3) != 2;
                int skipFlag = flags & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, skipFlag, changed)) {
                    elmeVioActivity.Content(impl, 0);
                } else {
                    impl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
