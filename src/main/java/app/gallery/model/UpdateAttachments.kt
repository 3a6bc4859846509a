/*
 * Bus event replacing a gallery's list; a null size keeps the page count.
 */
package app.gallery.model

import app.ui4.ElmeVioEvent
import com.dradenia.android.library.attachments.data.Attachment

data class UpdateAttachments(
    val parentUuid: String,
    val attachments: ArrayList<Attachment>,
    val attachmentsSize: Int?
) : ElmeVioEvent
