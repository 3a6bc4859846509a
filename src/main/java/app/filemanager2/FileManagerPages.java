package app.filemanager2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenia.locus.features.fileManager.FileManagerActivity;

import kotlin.Unit;

/**
 * The file manager's pages as its items and buttons open them (the first commit calls these the
 * static helpers {@code b_2.i0}, {@code h0}, {@code e0} and {@code f0} of FileManagerActivity's
 * companion). The page numbers are those of {@link FileManagerActivity#openPage}; a page started as
 * a new activity gets them by its "pageId" extra, and the activity copies every extra into the
 * page's arguments.
 */
public final class FileManagerPages {

    private FileManagerPages() {
    }

    /**
     * Page 1, PageMoveRootFragment (titled "set root dir"), where the user picks the new root
     * directory. From its callers: the home page's root-directory item (ActivityCommand 0) and the
     * "change directory" button of the limited-access page (BackPressAction 0).
     */
    public static void openSetRootDir(FileManagerActivity activity) {
        activity.openPage(1L, null);
    }

    /**
     * Page 3, PageMergeRootFromFragment: merge the app data of {@code path} (empty: the user picks
     * the folder) into the app's root. From its callers: the home page's "merge from" item
     * (ActivityCommand 1: no path, flag set) and the old app directory page's "change directory"
     * (MergeRootAction 0: the old directory, flag clear). Judgement call: the flag allows the copy;
     * the move is always allowed, so the data of an old directory of this app is moved, without the
     * choice (the merge page goes straight to the one allowed action). The alternative app's page
     * (DbQueryTask case 10) allows both in the same way.
     */
    public static void openMergeFrom(FileManagerActivity activity, String path, boolean copyAllowed) {
        activity.openPage(3L, args -> {
            args.putString("mergeRootFromPath", path);
            args.putBoolean("copyActionAllowed", copyAllowed);
            args.putBoolean("moveActionAllowed", true);
            return Unit.INSTANCE;
        });
    }

    /**
     * Starts the file manager on page 20, PageLimitedAccessFragment (the app's root lies where the
     * system limits the access: the user is asked to move it), then the caller may finish. From its
     * callers: the home page's debug item "Show 'PAGE_FORCE_MOVE_ROOT_INFO'" (ActivityCommand 4) and the
     * main menu's item 15 (MainMenuClickListener).
     */
    public static void startLimitedAccess(Activity from) {
        start(from, 20L, null);
    }

    /**
     * Starts the file manager on page 21, OldAppDirFragment, which offers to take over the data of
     * the old app directory {@code path} (the page reads it as "mergeRootFromPath"). From its
     * callers: the home page's debug item "Show 'PAGE_INFO_A11_OFFER_MERGE_OLD'" (ActivityCommand 5,
     * "/sdcard/Locus") and the start-up check of free old directories (picker.BackgroundWorker).
     */
    public static void startOldAppDir(Activity from, String path) {
        Bundle extras = new Bundle();
        extras.putString("mergeRootFromPath", path);
        start(from, 21L, extras);
    }

    private static void start(Activity from, long pageId, Bundle extras) {
        Intent intent = new Intent(from, FileManagerActivity.class);
        intent.putExtra("pageId", pageId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }
}
