/*
 * Draws a check indicator from the stored checked and enabled values whenever the composer allows
 * it. The two-argument constructor yields variant 1 and the three-argument one yields variant 0.
 * Both branches apply the same skip test and call TopBarComponents.checkIndicator with the same
 * arguments.
 */
package app.ui6;

import runtime.ComposerUtils;

// Draws the check indicator; variant 0 wraps it in a replace group
public final class ToggleLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final boolean checked;
    public final boolean enabled;

    public ToggleLambda(boolean checked, boolean enabled) {
        variant = 1;
        this.checked = checked;
        this.enabled = enabled;
    }

    public ToggleLambda(boolean checked, boolean enabled, kotlin.jvm.functions.Function1 onChange) {
        variant = 0;
        this.checked = checked;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        int changed = (Integer) o1;
        switch (variant) {
            case 0:
                {
                    // Skipping is possible only when the two low bits equal 2: changed 2 gives
                    // false, and changed 0 or 3 gives true.
                    boolean shouldRun = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, forceFlag, shouldRun)) {
                        // The fixed key must stay the same across compositions, and start and end
                        // are paired around the single call.
                        impl.startReplaceGroup(-162519145);
                        // Two parameters stay null and the masks 48 and 8 are fixed, so nothing
                        // from changed reaches checkIndicator.
                        TopBarComponents.checkIndicator(checked, null, enabled, null, impl, 48, 8);
                        impl.endReplaceGroup();
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    boolean shouldRun = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, forceFlag, shouldRun)) {
                        TopBarComponents.checkIndicator(checked, null, enabled, null, impl, 48, 8);
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
