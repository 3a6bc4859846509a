package app.dispatch4;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;

/**
 * The case of ComposeSwitchLambda that no site of the program builds (18: the legend of coloured percent
 * ranges, gb.AppUtils.ColorLegend, which stands in gb/AppUtilsUnresolved.kt; its ranges stand nowhere). Kept
 * here with its lines unchanged; this file stays out of the build.
 */
final class ComposeSwitchLambdaUnbuiltCases {
    static Object invoke(int kind, Object arg0, Object arg1) {
        switch (kind) {
            case 18:
                Composer composer18 = (Composer) arg0;
                ((Integer) arg1).getClass();
                // arg1 is null-checked but not passed on; ColorLegend always gets the key from
                // createKey(1).
                gb.AppUtils.ColorLegend(composer18, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
            default:
                throw new IllegalStateException();
        }
    }
}
