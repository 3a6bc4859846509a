package app.settings2;

import runtime.ComposerUtils;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import bridemex.BrideMexFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * One callback type for many screen bodies: index picks the call that invoke makes, target is the
 * receiver and argument is the value handed to it. Each index expects one target type, and a
 * mismatched pair fails with ClassCastException at the first cast in invoke. The program builds index
 * 19 only (BrideMexFragment's restart); every other index throws, its branch standing in
 * ComposableRouterUnbuiltCases.java, out of the build.
 */
public final class ComposableRouter implements Function2 {
    public final int index;
    public final Object target;
    public final int changed;
    public final Object argument;

    /**
     * General form: target and argument are untyped, so nothing here checks that they fit the
     * branch chosen by index.
     */
    public ComposableRouter(Object target, Object argument, int changed, int index) {
        this.index = index;
        this.target = target;
        this.argument = argument;
        this.changed = changed;
    }

    /**
     * Every branch returns z_2.a, whatever the called screen did. flags must be a non-null
     * Integer. Each branch class-checks or unboxes it, so null throws NullPointerException and any
     * other type throws ClassCastException, even where its value is not used.
     */
    @Override
    public final Object invoke(Object composerRaw, Object flags) {
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        int changed = this.changed;
        Object argument = this.argument;
        Object target = this.target;
        switch (index) {
            case 19:
                {
                    BrideMexFragment warnings = (BrideMexFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    warnings.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            default:
                // No site builds the other indexes (0 to 18 and 20 to 28, nor the default user-profile
                // content): they stand in ComposableRouterUnbuiltCases.java, out of the build.
                throw new IllegalStateException("no case " + index);
        }
    }
}
