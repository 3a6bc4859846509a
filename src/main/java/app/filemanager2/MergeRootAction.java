/*
 * Handles actions on the old-app-dir page. Type 0 starts merging from the directory path passed in
 * the fragment arguments, and any other type goes back. Type 0 returns false and the others return
 * true.
 */
package app.filemanager2;

import app.filemanager2.FileManagerPages;

import app.dashboard.DbQueryTask;
import app.filemanager.RootMoveActions;
import app.storage.StorageRoots;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.features.fileManager.FileManagerActivity;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class MergeRootAction implements Function1 {
    public final OldAppDirFragment fragment;
    public final int type;

    public MergeRootAction(OldAppDirFragment oldAppDirFragment, int i) {
        this.type = i;
        this.fragment = oldAppDirFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        OldAppDirFragment oldAppDirFragment = this.fragment;
        switch (this.type) {
            case 0:
                obj.getClass();
                // The "mergeRootFromPath" argument is required. If it is missing, the getClass()
                // call throws NullPointerException.
                String string = oldAppDirFragment.requireArguments().getString("mergeRootFromPath");
                string.getClass();
                int i2 = FileManagerActivity.DEFAULT_VALUE;
                FileManagerActivity activity = oldAppDirFragment.getFileManagerActivity();
                PrefBoolean prefBoolean = RootMoveActions.rootMoveInProgress;
                String alternativeAppDataPath2 = RootMoveActions.getAlternativeAppDataPath2();
                // A blank alternative app data path opens the generic merge-from page. A non-blank
                // one that is the same location as the source opens page 23 with DbQueryTask kind
                // 10 built on the path. Any other non-blank path also falls back to merge-from.
                if (StringsKt.isBlank(alternativeAppDataPath2)) {
                    FileManagerPages.openMergeFrom(activity, string, false);
                } else {
                    if (StorageRoots.isSameLocation(string, alternativeAppDataPath2)) {
                        activity.openPage(23L, (Function1) new DbQueryTask(string, 10));
                    } else {
                        FileManagerPages.openMergeFrom(activity, string, false);
                    }
                }
                return Boolean.FALSE;
            // Checks the argument for null and then goes back, reporting true.
            default:
                obj.getClass();
                oldAppDirFragment.getFileManagerActivity().onBackPressed();
                return Boolean.TRUE;
        }
    }
}
