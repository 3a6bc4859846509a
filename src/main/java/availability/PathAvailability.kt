package availability

import com.dradenia.android.library.attachments.data.Attachment

/**
 * Availability check of an attachment in the attachments grid: an attachment is available when
 * its url is among [availablePaths] (remote urls and local files that exist, collected by the
 * caller). The grid marks an unavailable attachment with a warning image.
 *
 * [kind] is the callback kind the caller passes (21 = attachment availability, the only kind).
 */
class PathAvailability(
    private val availablePaths: Set<String>,
    private val kind: Int
) : (Any?) -> Boolean {

    override fun invoke(item: Any?): Boolean {
        val attachment = item as? Attachment ?: return false
        return availablePaths.contains(attachment.url)
    }
}
