/*
 * Captures the fourteen arguments of a ComponentsKt.InfoBanner call, including the title, message,
 * action and icon content lambdas, and replays the call against the Composer given to invoke. Only
 * the two changed flag words are adjusted; defaultFlags and every other value reach InfoBanner
 * exactly as captured.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class ToggleLambda2 implements kotlin.jvm.functions.Function2 {

    public final MessageSeverity severity;

    public final boolean visible;

    public final kotlin.jvm.functions.Function0 onDismiss;

    public final kotlin.jvm.functions.Function2 title;

    public final kotlin.jvm.functions.Function2 message;

    public final kotlin.jvm.functions.Function2 action;

    public final boolean dismissible;

    public final kotlin.jvm.functions.Function2 icon;

    public final float elevation;

    public final kotlin.jvm.functions.Function3 shape;

    public final androidx.compose.ui.Modifier modifier;

    public final int changedFlags;

    public final int changedFlags2;

    public final int defaultFlags;

    /**
     * Stored by position: quality goes to visible, fontWeight to dismissible, sensitivity to
     * elevation, buy to shape and i to defaultFlags.
     */
    public ToggleLambda2(MessageSeverity messageSeverity, boolean quality, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function2 function22, kotlin.jvm.functions.Function2 function23, boolean fontWeight, kotlin.jvm.functions.Function2 function24, float sensitivity, kotlin.jvm.functions.Function3 buy, androidx.compose.ui.Modifier modifier, int changedFlags, int changedFlags2, int i) {
        this.severity = messageSeverity;
        this.visible = quality;
        this.onDismiss = function0;
        this.title = function2;
        this.message = function22;
        this.action = function23;
        this.dismissible = fontWeight;
        this.icon = function24;
        this.elevation = sensitivity;
        this.shape = buy;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = i;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        androidx.compose.runtime.Composer instance = (androidx.compose.runtime.Composer) value;
        // Low bit forced on the first word only, e.g. 0 becomes 1; changedFlags2 is adjusted as
        // is.
        int flags = ComposerUtils.updateChangedFlags(changedFlags | 1);
        int flags2 = ComposerUtils.updateChangedFlags(changedFlags2);
        // The Composer is inserted after modifier and before the three flag words; the second
        // invoke argument is never read.
        ComponentsKt.InfoBanner(severity, visible, onDismiss, title, message, action, dismissible, icon, elevation, shape, modifier, instance, flags, flags2, defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
