/*
 * Function2 that repeats a composable call with arguments captured at construction. When invoked
 * with a Composer, it forwards the stored model, description, modifier, mapper, listener,
 * alignment, contentScale, colorFilter and content to ClickAction.System, then returns Unit. The
 * second invoke argument is ignored.
 */
package app.layout;

import runtime.ComposerUtils;
import kotlin.Unit;

public final class ContentInvoker implements kotlin.jvm.functions.Function2 {
    public final dc.a_2 model;
    public final String description;
    public final androidx.compose.ui.Modifier modifier;
    public final kotlin.jvm.functions.Function1 mapper;
    public final kotlin.jvm.functions.Function1 listener;
    public final w3.d_2 alignment;
    public final t4.n_2 contentScale;
    public final d4.u_2 colorFilter;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    /**
     * Change and default bitmasks taken from the original call; invoke rewrites both before
     * passing them on.
     */
    public final int changed;
    public final int defaults;

    public ContentInvoker(dc.a_2 model, String description, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function1 mapper, kotlin.jvm.functions.Function1 listener,
            w3.d_2 alignment, t4.n_2 contentScale, d4.u_2 colorFilter, androidx.compose.runtime.internal.ComposableLambda content, int changed, int defaults) {
        this.model = model;
        this.description = description;
        this.modifier = modifier;
        this.mapper = mapper;
        this.listener = listener;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.colorFilter = colorFilter;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Forces bit 1 on the captured changed flags before normalising them with
        // ComposerUtils.updateChangedFlags; defaults go through the same call without that bit.
        int updatedChanged = ComposerUtils.updateChangedFlags(this.changed | 1);
        int updatedDefaults = ComposerUtils.updateChangedFlags(this.defaults);
        ClickAction.System(this.model, this.description, this.modifier, this.mapper, this.listener, this.alignment,
                this.contentScale, this.colorFilter, this.content, composer, updatedChanged, updatedDefaults);
        return Unit.INSTANCE;
    }
}
