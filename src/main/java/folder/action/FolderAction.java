/*
 * Function0 whose result depends on kind. Kind 0 returns the folder's computed icon and kind 1 its
 * computed image. Every other kind finds the current activity through AppContextHolder and opens
 * the folder for browsing, but only when that activity is a MyLibraryActivity. If the current
 * activity is another screen or is not resumed, nothing changes and Unit2 is returned.
 */
package folder.action;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.dialog.BaseDrawerActivity;

import app.values.Unit2;

import app.context.AppContextHolder;

import app.folder.HandleSelectedFragment;

import app.library.MyLibraryViewModel;

import kotlin.jvm.functions.Function0;

public final class FolderAction implements Function0 {
    /**
     * Set at construction and never changed; it picks the branch taken in invoke.
     */
    public final int kind;
    public final Folder folder;

    public FolderAction(Folder folder, int i) {
        this.kind = i;
        this.folder = folder;
    }

    /**
     * The fragment argument is not stored, so this builds the same action as the two-argument
     * constructor.
     */
    public FolderAction(HandleSelectedFragment handleSelectedFragment, Folder folder, int i) {
        this.kind = i;
        this.folder = folder;
    }

    @Override
    public final Object invoke() {
        MyLibraryActivity activity = null;
        switch (this.kind) {
            case 0:
                return Folder.computeIcon(this.folder);
            case 1:
                return Folder.computeImage(this.folder);
            case 2: {
                // Opens this folder in the current library screen, if that screen is resumed.
                BaseDrawerActivity current = AppContextHolder.getCurrentActivity();
                MyLibraryActivity libraryActivity;
                if (current instanceof MyLibraryActivity) {
                    libraryActivity = (MyLibraryActivity) current;
                } else {
                    libraryActivity = null;
                }
                if (libraryActivity != null) {
                    // A library screen that is not resumed leaves activity null, so the call below
                    // is skipped.
                    if (libraryActivity.isScreenResumed()) {
                        activity = libraryActivity;
                    }
                    if (activity != null) {
                        // Puts the library view model into browse mode for this folder's id, with
                        // a fixed second argument of 2.
                        activity.getViewModel().setModeBrowse(this.folder.getId(), 2);
                    }
                }
                return Unit2.INSTANCE;
            }
            // Any kind other than 0, 1 and 2 does exactly what kind 2 does.
            default: {
                BaseDrawerActivity current = AppContextHolder.getCurrentActivity();
                MyLibraryActivity libraryActivity;
                if (current instanceof MyLibraryActivity) {
                    libraryActivity = (MyLibraryActivity) current;
                } else {
                    libraryActivity = null;
                }
                if (libraryActivity != null) {
                    if (libraryActivity.isScreenResumed()) {
                        activity = libraryActivity;
                    }
                    if (activity != null) {
                        activity.getViewModel().setModeBrowse(this.folder.getId(), 2);
                    }
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
