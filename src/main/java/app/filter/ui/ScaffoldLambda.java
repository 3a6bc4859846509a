/*
 * Provides six shared composable callbacks that differ only in the group key they open. Each call
 * casts its first argument to a ComposerImpl and unboxes the second as a Number without using it.
 * It then starts a replace group with the variant's key and returns whatever
 * MessageFormatter.endGroup yields for that composer, a false flag and ColorFormat.UNSPECIFIED.
 * The instances hold no state beyond the variant, so they can be reused freely.
 */
package app.filter.ui;

import datastore.MessageFormatter;
import androidx.compose.runtime.ComposerImpl;

public final class ScaffoldLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Preallocated instances for variants 0 to 5; constructing another with an existing number
     * behaves identically.
     */
    public static final ScaffoldLambda LAMBDA_0 = new ScaffoldLambda(0);
    public static final ScaffoldLambda LAMBDA_1 = new ScaffoldLambda(1);
    public static final ScaffoldLambda LAMBDA_2 = new ScaffoldLambda(2);
    public static final ScaffoldLambda LAMBDA_3 = new ScaffoldLambda(3);
    public static final ScaffoldLambda LAMBDA_4 = new ScaffoldLambda(4);
    public static final ScaffoldLambda LAMBDA_5 = new ScaffoldLambda(5);
    public final int variant;

    public ScaffoldLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Variant 5 and any value outside 0 to 4, negatives included, take the default branch, so
        // new ScaffoldLambda(9) acts like LAMBDA_5.
        switch (this.variant) {
            case 0:
                // The second argument must be a Number even though its value is discarded;
                // anything else throws ClassCastException.
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Number) changedArg).intValue();
                // The composer must be a ComposerImpl; any other Composer implementation makes
                // this cast throw.
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Each branch opens the group with its own fixed key, which is how the composer
                // tells one variant's group from another's.
                composerImpl.startReplaceGroup(-854493399);
                return MessageFormatter.endGroup(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                ((Number) changedArg).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceGroup(-1307976570);
                return MessageFormatter.endGroup(composerImpl2, false, d4.ColorFormat.UNSPECIFIED);
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                ((Number) changedArg).intValue();
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                composerImpl3.startReplaceGroup(-66265951);
                return MessageFormatter.endGroup(composerImpl3, false, d4.ColorFormat.UNSPECIFIED);
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) composerArg;
                ((Number) changedArg).intValue();
                ComposerImpl composerImpl4 = (ComposerImpl) composer4;
                composerImpl4.startReplaceGroup(488630488);
                return MessageFormatter.endGroup(composerImpl4, false, d4.ColorFormat.UNSPECIFIED);
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composerArg;
                ((Number) changedArg).intValue();
                ComposerImpl composerImpl5 = (ComposerImpl) composer5;
                composerImpl5.startReplaceGroup(-1955162381);
                return MessageFormatter.endGroup(composerImpl5, false, d4.ColorFormat.UNSPECIFIED);
            default:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) composerArg;
                ((Number) changedArg).intValue();
                ComposerImpl composerImpl6 = (ComposerImpl) composer6;
                composerImpl6.startReplaceGroup(668043498);
                return MessageFormatter.endGroup(composerImpl6, false, d4.ColorFormat.UNSPECIFIED);
        }
    }
}
