/*
 * Reports per-file progress for the directory copy in RootMoveActions.directoryAction2. Before
 * each file, onFileVisit asks the supplier whether work may go on and, if so, shows the file's
 * path relative to the task root as status. After each file, onFileProgress deletes the source in
 * move mode and adds the copied size to the running total of the shared TaskState. It republishes
 * the percentage only when the value changes.
 */
package app.filemanager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.file.FileUtils;
import app.file.StorageFile;
import app.graphics.TransferCallback;
import app.notify3.MoveDataTask;
import app.task.TaskState;

import globalservice.worker.WorkerRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DirectoryMoveCallback extends TransferCallback {
    public final TaskState context;
    public final boolean move;
    public final MoveDataTask progressHolder;
    /**
     * onFileVisit stops when this returns FALSE; directoryAction2 passes a supplier that is TRUE
     * while the view model is not stopped.
     */
    public final Function0 shouldStop;

    public DirectoryMoveCallback(Function0 function0, TaskState taskState, boolean z, MoveDataTask moveDataTask) {
        this.shouldStop = function0;
        this.context = taskState;
        this.move = z;
        this.progressHolder = moveDataTask;
    }

    @Override // app.graphics.TransferCallback
    public final void onFileProgress(StorageFile storageFile, StorageFile storageFile2) {
        if (this.move) {
            // In move mode each source file is deleted as soon as its copy is reported, so a move
            // stopped partway leaves files split between both trees.
            FileUtils.deleteQuietly(storageFile, true);
        }
        TaskState taskState = this.context;
        taskState.copied += storageFile2.document.length();
        TaskState taskState2 = this.context;
        long copied = taskState2.copied;
        int progress;
        if (copied > 0L) {
            // Any nonzero progress shows at least 1%: with total 1000, copied 5 gives 0, which is
            // raised to 1, and copied 500 gives 50.
            progress = Math.max(1, (int) (copied * 100L / taskState2.total));
        } else {
            progress = 0;
        }
        // Only a change of the whole percentage is stored, logged and submitted to the throttle,
        // so many small files do not submit once each.
        if (progress != this.progressHolder.progress) {
            this.progressHolder.progress = progress;
            if (LogCategory.CORE.minPriority.priority <= 3) {
                ILogger iLogger2 = Logger.instance;
                if (iLogger2 == null) {
                    iLogger2 = LoggerDefault.INSTANCE;
                }
                iLogger2.debug(Logger.buildTag(LogCategory.CORE, null), "progress: " + this.progressHolder.progress, null);
            }
            WorkerRegistry.serviceThrottle.submit(Unit.INSTANCE);
        }
    }

    @Override // app.graphics.TransferCallback
    public final boolean onFileVisit(StorageFile storageFile, StorageFile storageFile2) {
        // Once the supplier returns FALSE, this returns false without updating the status.
        if (!((Boolean) this.shouldStop.invoke()).booleanValue()) {
            return false;
        }
        StorageFile parent = storageFile2.getParent();
        String path2 = parent == null ? null : parent.getPath2();
        if (path2 == null) {
            path2 = "";
        }
        TaskState taskState = this.context;
        String path22 = taskState.root.getPath2();
        path22.getClass();
        // Status is the parent path with the root prefix cut off, a line break, then the name:
        // root /a, parent /a/maps and file x give "/maps", a line break, then "x". The parent path
        // must be at least as long as the root path.
        taskState.setStatus(new StringBuilder(path2.substring(path22.length())).append("\n").append(storageFile2.getName()).toString());
        return true;
    }
}
