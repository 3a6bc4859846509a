package com.dradenia.locus.basic.features.pointScreenEdit

import app.attachments.AttachmentType
import app.attachments.detail.AttachmentAction
import app.attachments.detail.AttachmentHost
import app.base.BaseApplication
import app.getlocation.SourceOption
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import com.dradenia.locus.gui.custom.attachments.AttachmentsPanelEditableView
import pointeditor.PointScreenEditCallback
import utils.IconDrawableCache
import utils.IconProvider

/**
 * Names the point edit screen uses for members that stand elsewhere under other names.
 */

/**
 * Shows [value] as the panel's current location without notifying [GetLocationPanelView.onResult]
 * (the screen sets its listener afterwards), as [GetLocationPanelView.setResultAndState] does.
 */
internal fun GetLocationPanelView.applyResult(value: GetLocationValue) {
    setResultAndState(value)
}

/** The id a location source is stored under in a [GetLocationValue] (MY_LOCATION, SCREEN_CENTER, ...). */
internal val SourceOption.sourceId: String
    get() = id

/**
 * The app's point icons by name (file names, URLs and stored icons), loaded through IconLoader's
 * cache: the point icon button shows the icon named in the point's data with it.
 */
internal val BaseApplication.resourcesWrapper: IconDrawableCache
    get() = IconProvider.getInstance().getCache()

/**
 * The attachments panel as the point edit screen sets it up: at most [maxAttachmentCount] items,
 * [startAction] launched right away. [onPhotoAdded] (the screen's attachments callback) hears
 * each change of the list and each file the user wants deleted (deleted when the point is
 * saved); a long click on a photo hands it to [onForcePhotoAsIcon], which makes it the point
 * icon.
 */
internal fun AttachmentsPanelEditableView.set(
    attachments: List<BaseAttachment>,
    owner: AttachmentHost,
    maxAttachmentCount: Int,
    startAction: AttachmentAction?,
    onPhotoAdded: PointScreenEditCallback,
    onForcePhotoAsIcon: (String) -> Unit,
) {
    set(
        attachments,
        owner,
        limit = maxAttachmentCount,
        autoStart = startAction,
        onFileDeleteRequested = { url -> onPhotoAdded(url as Any?) },
        onAttachmentsChanged = onPhotoAdded,
        onLongClickAction = { url ->
            if (getEditedAttachments().any { it.url == url && it.type == AttachmentType.PHOTO }) {
                onForcePhotoAsIcon(url)
            }
        },
    )
}
