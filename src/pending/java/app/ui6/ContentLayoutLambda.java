/*
 * Recomposition entry that replays one ComponentsKt.AppBar call with the arguments captured at
 * construction. invoke only null-checks its Int argument. It sets bit 0 on the stored changed bits
 * and passes them through ComposerUtils.updateChangedFlags, converts defaultChanged the same way
 * without that bit, and passes extraFlags through unchanged.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class ContentLayoutLambda implements kotlin.jvm.functions.Function2 {
    public final boolean dismissible;
    public final MapSource modifier;
    public final kotlin.jvm.functions.Function0 content;
    public final int defaultChanged;
    public final boolean enabled;
    public final z2.v_2 shape;
    public final MapSource outline;
    public final int extraFlags;
    public final kotlin.jvm.functions.Function0 trailing;
    public final boolean expanded;
    public final MapSource titleModifier;
    public final kotlin.jvm.functions.Function0 actions;
    public final z2.v_2 shapeOverride;
    public final AlertOwner insets;
    public final androidx.compose.ui.Modifier contentModifier;
    public final int changed;

    /**
     * The boolean parameters map as z to enabled, z2 to expanded and z3 to dismissible. alertOwner
     * is stored as insets, and i, i2 and i3 become changed, defaultChanged and extraFlags.
     */
    public ContentLayoutLambda(MapSource modifier, kotlin.jvm.functions.Function0 content, boolean z, z2.v_2 shape, MapSource outline, kotlin.jvm.functions.Function0 trailing, boolean z2, MapSource titleModifier, kotlin.jvm.functions.Function0 actions, boolean z3, z2.v_2 shapeOverride, AlertOwner alertOwner, androidx.compose.ui.Modifier contentModifier, int i, int i2, int i3) {
        this.modifier = modifier;
        this.content = content;
        this.enabled = z;
        this.shape = shape;
        this.outline = outline;
        this.trailing = trailing;
        this.expanded = z2;
        this.titleModifier = titleModifier;
        this.actions = actions;
        this.dismissible = z3;
        this.shapeOverride = shapeOverride;
        this.insets = alertOwner;
        this.contentModifier = contentModifier;
        this.changed = i;
        this.defaultChanged = i2;
        this.extraFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing with 1 sets bit 0 on every replay, so a stored changed value of 6 is converted as
        // 7.
        int i = ComposerUtils.updateChangedFlags(this.changed | 1);
        int i2 = ComposerUtils.updateChangedFlags(this.defaultChanged);
        ComponentsKt.AppBar(this.modifier, this.content, this.enabled, this.shape, this.outline, this.trailing, this.expanded, this.titleModifier, this.actions, this.dismissible, this.shapeOverride, this.insets, this.contentModifier, composer, i, i2, this.extraFlags);
        return kotlin.Unit.INSTANCE;
    }
}
