/*
 * Captures the eleven arguments of a ComponentsKt.messageBox call and replays them against the
 * Composer passed to invoke, so the box can be composed again with identical inputs.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class IconButtonLambda implements kotlin.jvm.functions.Function2 {

    public final MessageSeverity severity;

    public final boolean visible;

    public final kotlin.jvm.functions.Function0 onClose;

    public final AnnotatedText colors;

    public final AnnotatedText textColors;

    public final boolean enabled;

    public final ContentHolder icon;

    public final float strokeWidth;

    public final androidx.compose.ui.Modifier modifier;

    public final int changedFlags;

    public final int changedFlags2;

    /**
     * Parameter names do not match field names; values are stored by position, e.g. infoChip goes
     * to visible, callback to enabled and mediaComponent to strokeWidth.
     */
    public IconButtonLambda(MessageSeverity messageSeverity, boolean infoChip, kotlin.jvm.functions.Function0 function0, AnnotatedText chipColors, AnnotatedText textColors, boolean callback, ContentHolder iconContent, float mediaComponent, androidx.compose.ui.Modifier modifier, int changedFlags, int changedFlags2) {
        this.severity = messageSeverity;
        this.visible = infoChip;
        this.onClose = function0;
        this.colors = chipColors;
        this.textColors = textColors;
        this.enabled = callback;
        this.icon = iconContent;
        this.strokeWidth = mediaComponent;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        androidx.compose.runtime.Composer instance = (androidx.compose.runtime.Composer) value;
        // The low bit is forced on in the first flag word only; changedFlags2 reaches messageBox
        // unchanged, and the second invoke argument is never read.
        int flags = ComposerUtils.updateChangedFlags(changedFlags | 1);
        ComponentsKt.messageBox(severity, visible, onClose, colors, textColors, enabled, icon, strokeWidth, modifier, instance, flags, changedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
