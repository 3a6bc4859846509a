package app.compose3;

import com.dradenia.android.library.dbData.domain.model.Folder;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.helpers.AppHelpers;
import kotlin.Unit;

/**
 * The folder-row mode (any mode but 0) of {@link FolderLambda}: no site in the program builds it
 * (FolderLambda's only construction, in ActionDialogKtUnresolved, is mode 0). It calls
 * app.helpers.AppHelpers.FolderRow, which this version does not have. Moved here unchanged; this
 * file stays out of the build.
 */
final class FolderLambdaUnresolved {

    public final Object invoke(final Object p0, final Object p1, final Object p2, final Object p3) {
        switch (this.mode) {
            default: {
                final Folder folder = (Folder)p0;
                final boolean booleanValue = (Boolean)p1;
                final Composer composer = (Composer)p2;
                final int index = (Integer)p3;
                int n;
                if ((index & 0x6) == 0x0) {
                    final boolean changed;
                    // Bit 0x8 switches the folder check from changed to changedInstance.
                    if ((index & 0x8) == 0x0) {
                        changed = ((ComposerImpl) composer).changed(folder);
                    }
                    else {
                        changed = ((ComposerImpl) composer).changedInstance(folder);
                    }
                    n = (changed ? 4 : 2) | index;
                }
                else {
                    n = index;
                }
                if ((index & 0x30) == 0x0) {
                    n |= ((ComposerImpl) composer).changed(booleanValue) ? 32 : 16;
                }
                final boolean shouldRun = (n & 0x93) != 0x92;
                final ComposerImpl composerImpl = (ComposerImpl) composer;
                if (runtime.ComposerUtils.shouldExecute(composerImpl, n & 0x1, shouldRun)) {
                    // Both argument fields (0xE and 0x70) are passed at their original positions,
                    // with Folder.$stable OR'ed in.
                    final int n4 = Folder.$stable | (n & 0xE) | (n & 0x70);
                    AppHelpers.FolderRow(folder, booleanValue, this.onAction, composerImpl, n4, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
