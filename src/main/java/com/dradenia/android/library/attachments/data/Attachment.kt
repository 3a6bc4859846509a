package com.dradenia.android.library.attachments.data

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.attachments.AttachmentType
import locus.api.objects.Storable
import app.ui6.AnnotatedText
import app.ui6.OptionalItem
import app.dialog.BaseDrawerActivity
import app.gallery.model.GalleryViewModel
import app.ui6.ContentHolder
import java.util.Date

/**
 * Represents general attachment. Subclasses of this class
 * represent all required attachment items.
 */
abstract class Attachment : Storable() {

    /**
     * Attachment type.
     */
    abstract val type: AttachmentType
    
    /**
     * Link pointing directly to resource.
     */
    abstract val url: String
    
    /**
     * Link pointing to the preview of the resource.
     */
    abstract val urlPreview: String
    
    /**
     * General description.
     */
    abstract val description: String

    /**
     * Time the attachment was created; kinds that keep one override this, the others have none.
     */
    open val created: Date?
        get() = null
    
    /**
     * Action called on attachment click.
     */
    open val onClick: (Context.(Attachment, Int) -> Unit)?
        get() = null
    
    /**
     * Action called when attachment is shown.
     */
    open val onShow: (() -> Unit)?
        get() = null
    
    /**
     * Return headline text of attachment item.
     */
    open val headlineText: AnnotatedText
        get() = AnnotatedText(description)
    
    /**
     * Return supporting text of attachment item.
     */
    open val supportingText: AnnotatedText?
        get() = null
    
    /**
     * Return leading content of attachment item.
     */
    open val leadingContent: (@Composable BoxScope.() -> Unit)?
        get() = null
    
    /**
     * Return trailing content of attachment item.
     */
    open val trailingContent: (@Composable RowScope.(Attachment) -> Unit)?
        get() = null
    
    /**
     * Return dropdown menu items.
     */
    open val dropdownMenuItems: (BaseDrawerActivity, GalleryViewModel) -> List<OptionalItem>
        get() = { _, _ -> emptyList() }

    /**
     * Flag is panel enabled or not.
     */
    open val panelEnabled: Boolean
        get() = true

    /**
     * Panel state icon content.
     */
    open val panelStateImage: ContentHolder?
        get() = null

    /**
     * Preview url if defined, otherwise url of the resource itself.
     * @return best preview url for displaying image
     */
    val bestUrlPreview: String
        get() {
            // A urlPreview that StringUtils treats as blank falls back to the full resource url.
            // For example, urlPreview "" with url "/data/a.jpg" yields "/data/a.jpg". Any
            // non-blank preview is returned unchanged, so a caller always gets one of the two
            // links and never has to check for an empty preview itself.
            return if (urlPreview.isNullOrBlank()) {
                url
            } else {
                urlPreview
            }
        }
    
}
