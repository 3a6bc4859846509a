package app.filemanager2;

import android.os.Bundle;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.locus.rootdir.RootDir;
import app.locus.rootdir.RootDirHelper;

public final class MergeViewModel extends EventViewModel {
    public final RootDir rootDir;
    public final UiStateHolder titleState;
    public final UiStateHolder contentState;
    public final String mergeFromPath;

    public MergeViewModel(Bundle bundle) {
        String string = bundle.getString("mergeRootFromPath");
        // A missing mergeRootFromPath becomes an empty string, so mergeFromPath is never null.
        this.mergeFromPath = string == null ? "" : string;
        RootDirHelper rootDirHelper = RootDirHelper.INSTANCE;
        // The default root directory is read once at construction.
        this.rootDir = RootDirHelper.getDefaultAppRootDir();
        this.titleState = new UiStateHolder();
        this.contentState = new UiStateHolder();
    }
}
