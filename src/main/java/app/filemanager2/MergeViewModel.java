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
        // The default root directory is read once at construction.
        this.rootDir = RootDirHelper.getDefaultAppRootDir();
        this.titleState = new UiStateHolder();
        this.contentState = new UiStateHolder();
    }

    /**
     * State of the source directory check: loading while it runs, ErrorInfo 12526 for a directory
     * that can't be merged, success with the directory found (CoroutineTaskRunner task 16).
     */
    public UiStateHolder getPendingItems() {
        return titleState;
    }

    /**
     * State of the copy or move itself (CalcAndStartAction reports its progress and error here);
     * cleared when a new source directory passes the check.
     */
    public UiStateHolder getPendingErrors() {
        return contentState;
    }

    /**
     * Path of the root directory to merge from (argument "mergeRootFromPath"; empty when none was
     * given): the folder picker of the source step starts there.
     */
    public String getMergeRootPath() {
        return mergeFromPath;
    }

    /**
     * Root directory that the data is merged into (the default app root read at construction);
     * the merge page checks its free space before it offers a copy or a move.
     */
    public RootDir getTargetStorage() {
        return rootDir;
    }
}
