/*
 * Back-press handler for the limited-access page. Type 0 redirects to the set-root-dir page and
 * returns false. Every other type delegates to the activity's onBackPressed and returns true.
 */
package app.filemanager2;

import app.filemanager2.FileManagerPages;

import com.dradenia.locus.features.fileManager.FileManagerActivity;

import kotlin.jvm.functions.Function1;

public final class BackPressAction implements Function1 {
    public final int type;
    public final PageLimitedAccessFragment fragment;

    public BackPressAction(PageLimitedAccessFragment pageLimitedAccessFragment, int i) {
        this.type = i;
        this.fragment = pageLimitedAccessFragment;
    }

    @Override
    public final Boolean invoke(Object obj) {
        // The argument is only checked for null; it is not used otherwise.
        obj.getClass();
        switch (this.type) {
            case 0:
                int i = FileManagerActivity.DEFAULT_VALUE;
                FileManagerPages.openSetRootDir(this.fragment.getFileManagerActivity());
                return Boolean.FALSE;
            default:
                this.fragment.getFileManagerActivity().onBackPressed();
                return Boolean.TRUE;
        }
    }
}
