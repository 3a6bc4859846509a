package map;

import androidx.compose.runtime.MutableState;

/**
 * Folder picked in a Compose folder chooser. Kind 28 (app.browse.FolderChooserContent, the folder
 * field of DbFolderChooserView's sheet): the picked folder becomes the value of the chooser's
 * folder state, which DbFolderChooserView watches and hands on to its onSelected listener.
 * From its callers: FolderNameField's onResult is called with the Folder picked in the library's
 * folder picker (picker.FolderSelectAction).
 */
public final class FolderSelectCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final MutableState folderState;

    public FolderSelectCallback(int kind, MutableState folderState) {
        if (kind != 28) {
            throw new IllegalArgumentException("FolderSelectCallback: unknown kind " + kind);
        }
        this.kind = kind;
        this.folderState = folderState;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object folder) {
        folderState.setValue(folder);
        return kotlin.Unit.INSTANCE;
    }
}
