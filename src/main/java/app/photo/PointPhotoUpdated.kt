package app.photo

import java.util.Date

/**
 * Event (over the event bus) that a photo of the shown point was edited: the photo attachment
 * with uuid [id] now has [description] and was taken on [date]. PointDetailViewModel writes both
 * into the point's photo attachments (extra 315) and rebuilds the point detail.
 *
 * From its callers: the subscriber matches [id] against BravaLioPhotoAttachment.uuid and copies
 * [description] and [date] into the attachment's description and taken date; the taken date is the
 * attachment's `created` (PoiConverter.buildPoint stores a photo's taken date there).
 */
class PointPhotoUpdated(val id: String, val description: String, val date: Date?) {

    override fun toString(): String = "PointPhotoUpdated(id=$id, description=$description, date=$date)"
}
