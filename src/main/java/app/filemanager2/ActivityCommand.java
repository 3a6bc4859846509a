/*
 * Runnable that performs one file-manager navigation step on the fragment's FileManagerActivity,
 * chosen by the type given at construction. Types 0, 1, 4 and 5 start flows through
 * FileManagerPages. Types 2, 3 and 7 open pages by id. Type 6 and every other value show a
 * move-success screen. The activity is fetched again at each use, so the fragment must still be
 * attached when run() executes.
 */
package app.filemanager2;

import app.filemanager2.FileManagerPages;

import com.dradenia.locus.features.fileManager.FileManagerActivity;

public final class ActivityCommand implements Runnable {
    public final int type;
    public final FileManagerFragment fragment;

    public ActivityCommand(FileManagerFragment fileManagerFragment, int i) {
        this.type = i;
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void run() {
        FileManagerFragment fileManagerFragment = this.fragment;
        // Mapping: 0 opens set-root-dir, 1 opens merge-from with an empty path, and 2, 3 and 7
        // open pages 4, 22 and 10. Any value outside 0–7, such as 8, lands in default and shows
        // the move-success exit screen.
        switch (this.type) {
            case 0:
                int i2 = FileManagerActivity.DEFAULT_VALUE;
                FileManagerPages.openSetRootDir(fileManagerFragment.getFileManagerActivity());
                break;
            case 1:
                int i3 = FileManagerActivity.DEFAULT_VALUE;
                FileManagerPages.openMergeFrom(fileManagerFragment.getFileManagerActivity(), "", true);
                break;
            case 2:
                int i4 = FileManagerActivity.DEFAULT_VALUE;
                fileManagerFragment.getFileManagerActivity().openPage(4L, null);
                break;
            case 3:
                int i5 = FileManagerActivity.DEFAULT_VALUE;
                fileManagerFragment.getFileManagerActivity().openPage(22L, null);
                break;
            case 4:
                int i6 = FileManagerActivity.DEFAULT_VALUE;
                // Types 4 and 5 close the file manager right after starting the next flow, so the
                // user does not return to it.
                FileManagerPages.startLimitedAccess(fileManagerFragment.getFileManagerActivity());
                fileManagerFragment.getFileManagerActivity().finish();
                break;
            case 5:
                int i7 = FileManagerActivity.DEFAULT_VALUE;
                FileManagerPages.startOldAppDir(fileManagerFragment.getFileManagerActivity(), "/sdcard/Locus");
                fileManagerFragment.getFileManagerActivity().finish();
                break;
            case 6:
                // Calls showMoveSuccessRestart with true, while the default branch calls
                // showMoveSuccessExit.
                fileManagerFragment.getFileManagerActivity().showMoveSuccessRestart(true);
                break;
            case 7:
                int i8 = FileManagerActivity.DEFAULT_VALUE;
                fileManagerFragment.getFileManagerActivity().openPage(10L, null);
                break;
            default:
                fileManagerFragment.getFileManagerActivity().showMoveSuccessExit();
                break;
        }
    }
}
