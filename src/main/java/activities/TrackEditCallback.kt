/*
 * Picks one of four actions on a track edit screen by `kind`: moving the track to another folder,
 * confirming, cancelling, or asking before a delete. Confirm and cancel both post an
 * `OnTaskResult` keyed by the meta's `sourceId` on the default `EventBus` and then finish the
 * activity. The folder branch only edits meta and refreshes the preview, and it returns `Unit`
 * while every other branch returns false.
 */
package activities

import app.dispatch20.MultiActionListener
import android.app.Activity
import android.content.Intent
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity
import app.ui4.DialogBuilder
import app.ui4.DialogType
import org.greenrobot.eventbus.EventBus
import app.event.OnTaskResult
import app.locus.util2.LocusUtils.getText

class TrackEditCallback(
    val activity: TrackScreenEditActivity,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // new folder selected for the track
            0 -> {
                // `p1` must be a non-null `Long` here, or the cast throws.
                val folderId = p1 as Long

                val meta = activity.meta
                // Only a real change of folder sets `hasChanges`, so picking the same folder again
                // leaves the flag and the preview as they were.
                if (meta.folderId != folderId) {
                    activity.hasChanges = true
                    meta.folderId = folderId
                    activity.updateStylePreview()
                }
                return Unit
            }

            // confirm: store values and hand the result back
            1 -> {
                // When `getText` returns null for the name field, nothing is saved or posted and
                // the screen stays open.
                if (getText(activity.etName, true) != null) {
                    // The fields are copied into meta first, so that `asBytes` below serialises
                    // the edited values.
                    activity.saveFieldsToMeta()

                    val intent = Intent()
                    intent.putExtra("changed", activity.hasChanges)
                    intent.putExtra("meta", activity.meta.asBytes)
                    EventBus.getDefault().post(
                        OnTaskResult(
                            activity.meta.sourceId,
                            Activity.RESULT_OK,
                            intent
                        )
                    )
                    activity.finish()
                }
                false
            }

            // cancel
            2 -> {
                EventBus.getDefault().post(
                    OnTaskResult(
                        activity.meta.sourceId,
                        Activity.RESULT_CANCELED,
                        null
                    )
                )
                activity.finish()
            }

            // ask before deleting
            else -> {
                // No delete happens here; the dialog's positive button runs `MultiActionListener`
                // with action 3.
                val db = DialogBuilder(activity, DialogType.DELETE, null)
                db.setMessageItemName(activity.meta.deleteMessage)
                db.positiveListener = MultiActionListener(activity, 3)
                DialogBuilder.postPositiveAction(db)
            }
        }

        return false
    }
}
