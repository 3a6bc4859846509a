/*
 * Draws the trailing part of one folder row in the chooser: a check badge when the row's folder is
 * the selected one, then a divider, then an OK icon button. Pressing the button returns the folder
 * as the fragment result. The button is enabled only when the folder is both active and enabled.
 */
package app.folder;

import com.dradenia.android.library.dbData.domain.model.Folder;

import weltatra.android.locus.R;

import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.values.Unit2;
import compose.runtime.ComposerSlots;
import compose.runtime.UiComposer;
import compose.runtime.UiComposerImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FolderItemContent implements Function2 {
    public final long $selectedId;
    public final Folder $item;
    public final boolean $isActive;
    public final boolean $isEnabled;
    public final ChooseFolderFragment host;

    public FolderItemContent(long j, Folder folder, boolean z, boolean z2, ChooseFolderFragment chooseFolderFragment) {
        this.$selectedId = j;
        this.$item = folder;
        this.$isActive = z;
        this.$isEnabled = z2;
        this.host = chooseFolderFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        int intValue = ((Number) obj2).intValue();
        // The body runs unless the low two flag bits equal 2. With flags 2, shouldExecute may skip
        // straight to the group end.
        boolean shouldRun = (intValue & 3) != 2;
        int i = intValue & 1;
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        if (composerImpl.shouldExecute(i, shouldRun)) {
            long j = this.$selectedId;
            Folder folder = this.$item;
            if (j == folder.getId()) {
                // Both branches open and close a replace group with distinct keys. The else group
                // stays empty, so the badge can appear or disappear while later slots keep their
                // positions.
                composerImpl.startReplaceGroup(-671279016);
                AvatarKt.OkBadge(composerImpl, 0);
                composerImpl.endGroup(false);
            } else {
                composerImpl.startReplaceGroup(-671196370);
                composerImpl.endGroup(false);
            }
            ComponentsKt.Divider(0, 1, 0L, composerImpl);
            ResourceImage image = new ResourceImage(R.drawable.ic_ok, 6, null);
            boolean z2 = this.$isActive && this.$isEnabled;
            ChooseFolderFragment chooseFolderFragment = this.host;
            // A bitwise OR is used rather than || so that changedInstance runs for both the host
            // and the folder on every pass. The action is rebuilt when either of them changes.
            boolean changedInstance = composerImpl.changedInstance(chooseFolderFragment) | composerImpl.changedInstance(folder);
            Object rememberedValue = composerImpl.rememberedValue();
            if (changedInstance || rememberedValue == ComposerSlots.EMPTY) {
                // Kind 1 posts a success bundle with this folder's id and then dismisses the host.
                rememberedValue = new FolderResultAction(chooseFolderFragment, folder, 1);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            ComponentsKt.iconButton(image, null, null, z2, null, null, (Function0) rememberedValue, composerImpl, 0, 54);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
