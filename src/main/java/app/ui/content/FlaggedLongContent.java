/*
 * Re-invokes one of two AppHelpers icon composables with stored arguments, and the constructor
 * overload fixes which one. The (long, boolean, ...) form sets mode 0 and calls
 * tintedIconWithContent, while the (boolean, long, ...) form sets mode 1 and calls
 * emphasizedIconContent. Both branches pass the same color, content and enabled values.
 */
package app.ui.content;

import zc.AppHelpers;

import kotlin.Unit;

import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

public final class FlaggedLongContent implements Function2 {
    public final int mode;
    public final long color;
    public final boolean enabled;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    /**
     * Holds the flags captured at construction; invoke reuses them instead of the changed value it
     * receives.
     */
    public final int changedFlags;

    public FlaggedLongContent(long color, boolean enabled, androidx.compose.runtime.internal.ComposableLambda content, int changedFlags) {
        this.mode = 0;
        this.color = color;
        this.enabled = enabled;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    public FlaggedLongContent(boolean enabled, long color, androidx.compose.runtime.internal.ComposableLambda content, int changedFlags) {
        this.mode = 1;
        this.enabled = enabled;
        this.color = color;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        int changedFlags = this.changedFlags;
        switch (mode) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // The incoming changed value is only null-checked and unboxed; changedFlags
                    // gets bit 0 set before updateChangedFlags, so for example 6 becomes 7 and 7
                    // stays 7.
                    AppHelpers.tintedIconWithContent(ComposerUtils.updateChangedFlags(changedFlags | 1), this.color, composer, content, enabled);
                    return unit;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    AppHelpers.emphasizedIconContent(ComposerUtils.updateChangedFlags(changedFlags | 1), this.color, composer, content, enabled);
                    return unit;
                }
        }
    }
}
