/*
 * Captures the arguments of a ComponentsKt.showIcon call, an icon resource, two long colors and a
 * style, and replays it on the Composer passed to invoke.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class IconLambda implements kotlin.jvm.functions.Function2 {

    /**
     * Boxed, so it can be null; it is passed on as is.
     */
    public final Integer iconRes;

    public final long startColor;

    public final long endColor;

    public final int style;

    public final androidx.compose.ui.Modifier modifier;

    public final int changedFlags;

    public final int changedFlags2;

    public IconLambda(Integer iconRes, long startColor, long endColor, int style, androidx.compose.ui.Modifier modifier, int changedFlags, int changedFlags2) {
        this.iconRes = iconRes;
        this.startColor = startColor;
        this.endColor = endColor;
        this.style = style;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        androidx.compose.runtime.Composer instance = (androidx.compose.runtime.Composer) value;
        // Low bit forced on the first flag word only, e.g. 2 becomes 3; changedFlags2 goes through
        // unchanged.
        int flags = ComposerUtils.updateChangedFlags(changedFlags | 1);
        ComponentsKt.showIcon(iconRes, startColor, endColor, style, modifier, instance, flags, changedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
