/*
 * Adapts a TrackShareUrlLinkFragment render call to a two-argument function of composer and flags:
 * mode 0 renders the private state, and any other mode renders the shared-URL state.
 */
package app.share;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;

import kotlin.jvm.functions.Function2;

public final class ScreenStateLambda implements Function2 {
    public final int mode;
    public final TrackShareUrlLinkFragment owner;
    public final int changedBits;

    public ScreenStateLambda(TrackShareUrlLinkFragment owner, int changedBits, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object intFlags) {
        int mode = this.mode;
        Unit2 unit = Unit2.INSTANCE;
        // The caller's int is only cast-checked; the flags passed on come from the stored
        // changedBits with the 1 bit set, run through updateChangedFlags.
        int changed = ComposerUtils.updateChangedFlags(this.changedBits | 1);
        TrackShareUrlLinkFragment owner = this.owner;
        Composer cmp = (Composer) composer;
        ((Integer) intFlags).getClass();
        switch (mode) {
            case 0:
                owner.renderPrivateState(cmp, changed);
                return unit;
            default:
                owner.renderSharedUrlState(cmp, changed);
                return unit;
        }
    }
}
