package iconactions

import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity

/**
 * Icon actions of the point edit screen, picked by [kind]:
 * - 12: the user asked to use a photo of the attachments panel as the point icon: its preview
 *   becomes the icon without the question that a picked photo gets otherwise.
 */
class IconUpdateAction(
    private val activity: PointScreenEditActivity,
    private val kind: Int
) : (String) -> Unit {

    override fun invoke(photoPath: String) {
        when (kind) {
            // handled as a new file, which applies the icon directly
            12 -> activity.handlePhotoAdded(photoPath, true)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
