/*
 * Slot lambda that takes a Function0, a composer and changed bits. Unless the composer allows
 * skipping, it forwards all ten captured values to RichTextComponents.showChartSection. The
 * Function0 argument only gets a null check.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class ListItemLambda implements kotlin.jvm.functions.Function3 {
    public final kotlin.jvm.functions.Function0 label;
    public final kotlin.jvm.functions.Function2 subtitle;
    public final MapSource modifier;
    public final kotlin.jvm.functions.Function3 content;
    public final kotlin.jvm.functions.Function2 caption;
    public final kotlin.jvm.functions.Function2 leading;
    public final c4.c_2 style;
    public final kotlin.jvm.functions.Function2 trailing;
    public final boolean enabled;
    public final d4.t_2 shape;

    /**
     * rect is stored as style, and caption arrives as a ComposableLambda. The parameter order
     * differs from the argument order of the call below, so keep the two aligned by name when
     * editing.
     */
    public ListItemLambda(c4.c_2 rect, kotlin.jvm.functions.Function0 label, kotlin.jvm.functions.Function2 subtitle, androidx.compose.runtime.internal.ComposableLambda caption, kotlin.jvm.functions.Function2 leading, kotlin.jvm.functions.Function2 trailing, MapSource modifier, kotlin.jvm.functions.Function3 content, d4.t_2 shape, boolean z) {
        this.style = rect;
        this.label = label;
        this.subtitle = subtitle;
        this.caption = caption;
        this.leading = leading;
        this.trailing = trailing;
        this.modifier = modifier;
        this.content = content;
        this.shape = shape;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int intValue = (Integer) obj3;
        function0.getClass();
        // Mask 17 keeps bits 0 and 4, and only the value 16 allows skipping. Changed bits of 16
        // may skip, while 17 always runs.
        boolean z2 = (intValue & 17) != 16;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, z2)) {
            // The last argument is the fixed value 2097152 and is not derived from intValue.
            RichTextComponents.showChartSection(this.style, this.label, this.subtitle, this.caption, this.leading, this.trailing, this.modifier, this.content, this.shape, this.enabled, composerImpl, 2097152);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
