/*
 * Click callback bound to a host fragment and a folder. Depending on kind, invoke either asks the
 * host's view model to select the folder by id, or posts the folder as the chooser result and
 * closes the fragment.
 */
package app.folder;

import android.os.Bundle;

import com.dradenia.android.library.dbData.domain.model.Folder;

import app.fragment.FragmentResults;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class FolderResultAction implements Function0 {
    public final int kind;
    public final ChooseFolderFragment host;
    public final Folder folder;

    public FolderResultAction(ChooseFolderFragment chooseFolderFragment, Folder folder, int i) {
        this.kind = i;
        this.host = chooseFolderFragment;
        this.folder = folder;
    }

    // kind 1 returns the chosen folder as fragment result, other kinds select the folder
    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit2 unit2 = Unit2.INSTANCE;
        Folder folder = this.folder;
        ChooseFolderFragment chooseFolderFragment = this.host;
        switch (kind) {
            case 0:
                chooseFolderFragment.createViewModel().selectFolder(folder.getId());
                return unit2;
            // Listeners for chfdResultKey receive success set to true and the folder id under
            // resultId. The result is set before dismiss is called.
            case 1:
                {
                    long id = folder.getId();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", true);
                    bundle.putLong("resultId", id);
                    FragmentResults.setFragmentResult(chooseFolderFragment, "chfdResultKey", bundle);
                    chooseFolderFragment.dismiss();
                    return unit2;
                }
            // Any kind other than 0 and 1, including the 2 used by the folder list, behaves like
            // kind 0.
            default:
                chooseFolderFragment.createViewModel().selectFolder(folder.getId());
                return unit2;
        }
    }
}
