package app.compose3;

import com.dradenia.android.library.dbData.domain.model.Folder;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.compose.foundation.lazy.LazyListState;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.helpers.AppHelpers;
import app.ui.common.CommonUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Mode 0 renders a list item from an LazyListState and a settings scope. Any other mode renders a
 * folder row from a Folder and a Boolean.
 */
public final class FolderLambda implements Function4 {
    public final int mode;
    public final Function1 onAction;

    public FolderLambda(int mode, final Function1 onAction) {
        this.mode = mode;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(final Object p0, final Object p1, final Object p2, final Object p3) {
        switch (this.mode) {
            case 0: {
                final LazyListState itemState = (LazyListState)p0;
                final PaddingValues composeSettingsScope = (PaddingValues)p1;
                final Composer composer = (Composer)p2;
                final int index = (Integer)p3;
                int n;
                // When bits 0x6 of the incoming flags are clear, the first argument is checked
                // here: 4 if changed, 2 if not. Bits 0x30 are handled the same way for the second
                // argument, giving 32 or 16.
                if ((index & 0x6) == 0x0) {
                    n = (((ComposerImpl) composer).changed(itemState) ? 4 : 2) | index;
                }
                else {
                    n = index;
                }
                if ((index & 0x30) == 0x0) {
                    n |= ((ComposerImpl) composer).changed(composeSettingsScope) ? 32 : 16;
                }
                // shouldRun is false only when the bits under 0x93 equal 0x92. That means both
                // arguments read as unchanged (2 and 16), 0x80 is set, and bit 0 is clear. For
                // example, n = 0x92 gives false.
                final boolean shouldRun = (n & 0x93) != 0x92;
                final ComposerImpl composerImpl = (ComposerImpl) composer;
                if (runtime.ComposerUtils.shouldExecute(composerImpl, n & 0x1, shouldRun)) {
                    // Shifting left by 3 moves the two argument fields, bits 1 to 6, up to bits 4
                    // to 9. For example, n = 0x24 becomes 0x120.
                    CommonUtils.LazyColumn(null, itemState, composeSettingsScope, null, null, null, false, null, this.onAction, composerImpl, n << 3 & 0x3F0, 505);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            // from its callers: the folder-row mode (any mode but 0) is built by no site (the only
            // construction, in ActionDialogKtUnresolved, is mode 0); it stands in FolderLambdaUnresolved.
            default:
                throw new IllegalArgumentException("FolderLambda mode " + this.mode);
        }
    }
}
