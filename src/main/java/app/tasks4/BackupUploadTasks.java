/*
 * Builds a queue task that uploads backup files to a chosen storage. Its notification text names
 * the first file and the storage, and ActionUploadStorage receives all the arguments and does the
 * upload.
 */
package app.tasks4;

import com.dradenia.locus.features.tasksQueue.actions.ActionUploadStorage;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.context.ResourceUtils;
import app.file.StorageFile;
import app.filebrowser.model.FileEntry;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class BackupUploadTasks {

    /**
     * listFiles must hold at least one StorageFile; an empty list throws
     * IndexOutOfBoundsException, and a first element of another type throws ClassCastException.
     */
    public static TaskAction createUploadTask(String title, ArrayList listFiles, FileEntry storageRootNew,
            String subFolder, boolean stringPass, boolean stringIncludeGps) {
        TaskAction action = new TaskAction();
        action.setTitle(title);

        // get info output
        String fileName = ((StorageFile) listFiles.get(0)).getName();
        String storageName;
        // storageId 0 uses the local storage string resource and 1 to 3 use fixed service names,
        // so for example 2 gives "Google Drive"; any other id leaves the name null inside the
        // formatted text.
        switch (storageRootNew.storageId) {
            case 0:
                storageName = ResourceUtils.getStringRes(R.string.storage_local);
                break;
            case 1:
                storageName = "Dropbox";
                break;
            case 2:
                storageName = "Google Drive";
                break;
            case 3:
                storageName = "OneDrive";
                break;
            default:
                storageName = null;
                break;
        }
        action.setInfo(ResourceUtils.getStringFormat(new Object[]{fileName, storageName},
                R.string.backup_content_notify_desc_X));
        action.setIconRes(R.drawable.ic_update);

        action.setAction(new ActionUploadStorage(storageRootNew, subFolder, listFiles, stringPass, stringIncludeGps));
        return action;
    }
}
