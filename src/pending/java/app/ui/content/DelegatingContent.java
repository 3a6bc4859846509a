/*
 * Re-invokes AppHelpers.tintedIconWithLabel with the y0_2 value, color, enabled flag and content
 * stored at construction, using the incoming changed value only for a null check. mask is passed
 * with bit 0 set through updateChangedFlags, while changedFlags goes through untouched; example:
 * mask 4 becomes 5 before that call.
 */
package app.ui.content;

import zc.AppHelpers;

import kotlin.Unit;

import runtime.ComposerUtils;

import app.rating.y0_2;

import kotlin.jvm.functions.Function2;

public final class DelegatingContent implements Function2 {
    public final y0_2 insets;
    public final long color;
    public final boolean enabled;
    public final Function2 content;
    public final int mask;
    public final int changedFlags;

    public DelegatingContent(y0_2 insets, long color, boolean enabled, Function2 content, int mask, int changedFlags) {
        this.insets = insets;
        this.color = color;
        this.enabled = enabled;
        this.content = content;
        this.mask = mask;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        int i = ComposerUtils.updateChangedFlags(mask | 1);
        AppHelpers.tintedIconWithLabel(insets, color, enabled, content, composer, i, changedFlags);
        return Unit.INSTANCE;
    }
}
