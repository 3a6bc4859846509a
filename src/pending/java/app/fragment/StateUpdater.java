/*
 * Restart callback that re-invokes one of the owner's composables with the captured padding and
 * flags. Kind 0 calls PhotoIcon, and every other kind calls DeleteConfirmDialog.
 */
package app.fragment;

import androidx.compose.foundation.layout.PaddingValues;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;
import runtime.ComposerUtils;

public final class StateUpdater implements Function2 {

    public final DeleteBravaLioPhotoFragment owner;
    public final PaddingValues state;
    /**
     * Holds the changed flags of the original call; the invoke parameter named flags shadows this
     * field, so the body reads this.flags.
     */
    public final int flags;
    public final int kind;
    public StateUpdater(final DeleteBravaLioPhotoFragment owner, final PaddingValues state, final int flags, final int kind ) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object compos, final Object flags) {
        switch (kind) {
            case 0:
            {
                ((Integer) flags).getClass();
                final androidx.compose.runtime.Composer compos2 = (androidx.compose.runtime.Composer) compos;
                final DeleteBravaLioPhotoFragment lam = owner;
                final PaddingValues lam2 = state;
                final int int1 = this.flags;
                // Bit 0 is forced on before updateChangedFlags, so captured flags 0x10 enter it as
                // 0x11, and 0x11 stays 0x11.
                final int int4 = ComposerUtils.updateChangedFlags(int1 | 1);
                lam.PhotoIcon(lam2,compos2,int4);
            }
            return Unit2.INSTANCE;
            default:
            {
                ((Integer) flags).getClass();
                final androidx.compose.runtime.Composer compos2 = (androidx.compose.runtime.Composer) compos;
                final DeleteBravaLioPhotoFragment lam = owner;
                final PaddingValues lam2 = state;
                final int int1 = this.flags;
                final int int4 = ComposerUtils.updateChangedFlags(int1 | 1);
                lam.DeleteConfirmDialog(lam2,compos2,int4);
            }
            	return Unit2.INSTANCE;
        }
    }
}
