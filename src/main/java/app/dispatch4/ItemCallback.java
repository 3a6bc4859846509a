/*
 * Wraps rendering of one TrackRecordProfile through the owning TrackRecordFragment as a
 * two-argument Compose function, choosing the item or the editor view by mode and deriving the
 * changed flags from the stored flags.
 */
package app.dispatch4;

import app.track5.TrackRecordProfile;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

public final class ItemCallback implements kotlin.jvm.functions.Function2 {
    public final int flags;
    public final int mode;
    public final TrackRecordFragment owner;
    public final TrackRecordProfile profile;

    /**
     * Argument order differs from field order: the third parameter becomes flags and the fourth
     * becomes mode.
     */
    public ItemCallback(TrackRecordFragment fragment, TrackRecordProfile trackRecordProfile, int n, int n2) {
        int n3 = n2;
        this.mode = n3;
        this.owner = fragment;
        this.profile = trackRecordProfile;
        this.flags = n;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        int n2 = this.flags;
        Composer composer = (Composer) obj;

        ((Integer) obj2).getClass();
        // Bit 0 is always set on flags before calling updateChangedFlags, so flags 6 becomes
        // updateChangedFlags(7).
        int n3 = ComposerUtils.updateChangedFlags(n2 | 1);
        // Mode 0 draws the profile item, and every other mode draws the editor.
        switch (this.mode) {
            case 0: {

                this.owner.ComposeProfileItem(this.profile, composer, n3);
                break;
            }
            default: {

                this.owner.ComposeProfileEditor(this.profile, composer, n3);
            }
        }
        // Returns Unit whichever mode ran.
        return Unit.INSTANCE;
    }
}
