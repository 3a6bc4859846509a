package pointeditor

import android.app.Activity
import android.content.Intent
import app.attachments.AttachmentType
import app.attachments.detail.AttachmentChangeType
import app.event.OnTaskResult
import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Callbacks of the point edit screen, picked by [kind]:
 * - 0: a location was picked in the coordinates panel: the screen is marked as changed;
 * - 1: a folder was picked in the folder chooser: it becomes the point's folder;
 * - 2: the "Save" button: the fields are validated and stored into the edited meta, files whose
 *   deletion was asked for in the attachments panel are deleted, the meta goes back to the
 *   caller in an [OnTaskResult] (as the "meta" extra that `readPointEditMeta` reads) and the
 *   screen closes; an invalid field keeps the screen open;
 * - 3: the "Cancel" button: the same as Back (with unsaved changes the discard question);
 * - 4: the attachments panel: a file the user wants deleted is remembered for the save, and a
 *   change of the list marks the screen as changed; the first photo added is offered as the
 *   point icon.
 */
class PointScreenEditCallback(
    private val activity: PointScreenEditActivity,
    private val kind: Int
) : (Any?) -> Unit, (String, AttachmentChangeType) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> activity.changed = true
            1 -> {
                activity.meta.folderId = value as Long
                activity.changed = true
            }
            2 -> save()
            3 -> activity.onBackPressedDispatcher.onBackPressed()
            4 -> {
                // a file the user asked to delete: deleted only when the point is saved
                val url = value as String
                if (!activity.filesToDelete.contains(url)) {
                    activity.filesToDelete.add(url)
                }
                activity.changed = true
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    override fun invoke(url: String, type: AttachmentChangeType) {
        if (kind != 4) {
            throw IllegalStateException("case $kind not written")
        }
        activity.changed = true
        if (type != AttachmentChangeType.ADD) {
            return
        }
        // the first photo of the point is offered as its icon
        val photos = activity.panelAttachments.getEditedAttachments()
            .filter { it.type == AttachmentType.PHOTO }
        if (photos.size == 1 && photos[0].url == url) {
            // a photo just taken is a file of the app's media folder; a picked one is a content URI
            activity.handlePhotoAdded(url, !url.startsWith("content:"))
        }
    }

    private fun save() {
        if (!activity.saveFields(true)) {
            return
        }
        for (path in activity.filesToDelete) {
            File(path).delete()
        }
        activity.filesToDelete.clear()
        val data = Intent().putExtra("meta", activity.meta.getAsBytes())
        EventBus.getDefault().post(OnTaskResult(activity.meta.requestCode, Activity.RESULT_OK, data))
        // nothing is left unsaved, so closing asks no question
        activity.changed = false
        activity.finish()
    }
}
