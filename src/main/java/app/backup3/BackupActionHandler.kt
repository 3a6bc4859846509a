/*
 * Serves as one callback object for three unrelated listener interfaces, keeping three untyped
 * values that each callback casts to the types it needs. As an item-click listener it closes a
 * dialog and applies the chosen skin. As a point-update listener it reports the outcome and then
 * either moves or removes a point. As a dialog button listener it queues a backup upload to the
 * picked cloud path. Each callback works only when the object was built with the values it
 * expects; otherwise its casts fail.
 */
package app.backup3

import app.backup4.BackupContentDialog
import app.backup4.mapBackupCloudStorage
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick as ButtonListener
import app.geo.intent.PointUpdateListener
import app.geo.intent.PointUtils
import app.geo.intent.WaypointActions
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.tasks3.TaskQueue as TaskQueue2
import app.toast.MessageType
import app.toast.Toaster
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.wrapper.MultiTypeHolder
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity
import com.dradenia.locus.features.tasksQueue.actions.ActionUploadStorage
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import app.locus.background.PaidStorage
import app.tasks4.BackupUploadTasks

/**
 * Shared listener; the meaning of the three captured values depends on
 * which of the listener methods is used.
 */
class BackupActionHandler : ItemClickListener, PointUpdateListener, ButtonListener {

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(first: Any?, second: Any?, third: Any?) {
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Stores the list in third and the reference in second, the slots onClick reads them from.
     */
    constructor(dialog: BackupContentDialog, entries: ArrayList<*>, pathRef: Ref.ObjectRef<*>) {
        this.first = dialog
        this.third = entries
        this.second = pathRef
    }

    /**
     * Expects first to be the activity, second an array whose first dialog is closed, and third
     * the shown list, whose item at position gives the skin name from its title.
     */
    override fun onItemClick(parent: ListItemAdapter, item: ListItemParams, position: Int) {
        val activity = first as CustomUserActivity
        val dialogs = second as Array<AppDialog>
        val skinList = third as ArrayList<*>
        dialogs[0].dismiss()
        val skin = (skinList[position] as ListItemParams).title.toString()
        activity.loadSkin(skin)
        // Passes the name together with the "KEY_S_LAST_SELECTED" key to putPref.
        PaidStorage.prim.putPref(skin, "KEY_S_LAST_SELECTED")
    }

    /**
     * Expects first to be a holder of a Point, second the point to act on and third the target
     * folder. The update flag only picks which toast appears; the move or removal runs either way.
     */
    override fun onPointUpdated(point: Point, update: Boolean) {
        val holder = first as MultiTypeHolder
        val pointToMove = second as Point
        val folder = third as Folder
        if (update) {
            Toaster.showShort(R.string.process_successful)
        } else {
            Toaster.showUnsuccessful()
        }
        // Visibility is checked on the holder's point, not on pointToMove. When that point is
        // visible, pointToMove is moved into folder.id and the removal below is skipped.
        if (PointUtils.isPointVisible(holder.getItem() as Point)) {
            WaypointActions.movePointToGroup(
                null, pointToMove.a,
                folder.id, 1
            )
            return
        }
        WaypointActions.INSTANCE.removePointAndNotify(pointToMove, false)
    }

    /**
     * Returns false while no folder path is picked, so the click counts as unhandled. Otherwise it
     * saves the path, queues the upload and returns true.
     */
    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        val contentDialog = first as BackupContentDialog
        val folderRef = third as ArrayList<*>
        val pointRef = second as Ref.ObjectRef<*>
        val path = contentDialog.pickFolder.selectedPath
        if (path == null) {
            val message = ResourceUtils.getStringRes(R.string.backup_content_path_not_defined)
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
            toast.text = message
            toast.show(0L)
            return false
        }
        // The reference may hold null, which is passed on as folderId.
        val folderId = pointRef.element as String?
        mapBackupCloudStorage.setValue(path.toJson())
        val action: TaskAction = BackupUploadTasks.createUploadTask(
            ResourceUtils.getStringRes(R.string.backup_map_notify_title),
            folderRef,
            contentDialog.pickFolder.selectedPath!!,
            folderId,
            false,
            false
        )
        // lazily create the shared task queue
        if (TaskQueue2.instance == null) {
            // The lock and the second null check stop two threads that both saw null from each
            // creating a queue.
            synchronized(TaskQueue2.lock) {
                if (TaskQueue2.instance == null) {
                    TaskQueue2.instance = TaskQueue2()
                }
            }
        }
        TaskQueue2.instance!!.addTask(action, true, true)
        val message = ResourceUtils.getStringRes(R.string.backup_content_started)
        val toast = ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
        toast.text = message
        toast.show(0L)
        return true
    }
}
