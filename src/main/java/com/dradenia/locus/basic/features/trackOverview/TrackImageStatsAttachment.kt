/*
 * Describes a gallery photo attachment for a track's image stats, holding a URL, a title and a
 * choice of custom background. The two action methods read the track from the gallery view model's
 * saved state rather than from the attachment itself, and show a short info toast when it is gone.
 * The menu offers two photo pick actions that differ only in the mode passed (0 or 1).
 * Serialization writes URL, title, a background type code and, only for a selected photo, its URI;
 * readObject reads them back in that same order.
 */
package com.dradenia.locus.basic.features.trackOverview

import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import app.gallery.CustomBackgroundState
import app.gallery.DefaultSelection
import app.gallery.EmptySelection
import app.gallery.PhotoPickAction
import app.gallery.PhotoSource
import app.gallery.SelectedPhoto
import app.gallery.model.GalleryViewModel
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track4.TrackUtils2
import app.ui6.AnnotatedText
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.dialog.BaseDrawerActivity
import weltatra.android.locus.R
import app.gallery.TrackImageStatsLauncher
import app.util5.ObjectReader
import app.util5.ObjectWriter
import app.attachments.AttachmentType
import com.dradenia.android.library.attachments.data.Attachment

/**
 * With no arguments the attachment has an empty URL and title and the default background.
 */
class TrackImageStatsAttachment(
    override var url: String = "",
    private var title: String = "",
    private var customBackgroundState: CustomBackgroundState = DefaultSelection.INSTANCE
): Attachment() {

    override val description: String = ""

    // preview is taken from the current URL
    override val urlPreview: String
        get() = url

    override val type: AttachmentType = AttachmentType.PHOTO

    override val headlineText: AnnotatedText
        get() = AnnotatedText(title)

    /**
     * Show actions available for the track of this attachment.
     */
    fun openTrackActions(
        navController: NavController,
        viewModel: GalleryViewModel,
        photoSource: PhotoSource,
        author: String?
    ) {
        // The track comes from the view model's saved state handle, so an attachment outlives its
        // track only as far as that state does.
        val track = TrackUtils2.getTrackFromSavedState(viewModel.savedStateHandle)
        if (track == null) {
            ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                text = "T:Track no longer available"
            }.show(0L)
            return
        }
        // The URI is passed only when a photo was selected as background; empty or default
        // selections pass null.
        val uri = (customBackgroundState as? SelectedPhoto)?.uri
        TrackImageStatsLauncher.showTrackActions(navController, track, photoSource, uri, author)
    }

    /**
     * Show the image stats of this attachment's track from [activity]; the gallery's photo actions
     * call this, with a null [photoSource] when the picture is not to be chosen at once.
     */
    fun showStats(
        activity: FragmentActivity,
        viewModel: GalleryViewModel,
        photoSource: PhotoSource?,
        author: String?
    ) {
        val track = TrackUtils2.getTrackFromSavedState(viewModel.savedStateHandle)
        // as in openTrackActions: without the track a short toast is shown and nothing opens
        if (track == null) {
            ToastBuilder(MessageType.INFO, ToastDuration.SHORT).apply {
                text = "T:Track no longer available"
            }.show(0L)
            return
        }
        val uri = (customBackgroundState as? SelectedPhoto)?.uri
        // Same launcher as openTrackActions, but driven by the activity instead of a
        // NavController, and the photo source may be null here.
        TrackImageStatsLauncher.showTrackActions(activity, track, photoSource, uri, author)
    }

    /**
     * The getter builds a new lambda on each access; the test tag follows the URL, so a URL of
     * "a.jpg" gives "a.jpg_optionsButton".
     */
    override val trailingContent: (@Composable RowScope.(Attachment) -> Unit)?
        get() = {
            Icon(
                imageVector = Icons.Rounded.MoreVert,
                contentDescription = null,
                modifier = Modifier.testTag("${urlPreview}_optionsButton"),
            )
        }

    /**
     * Exposes openTrackActions as a function value with the same four parameters.
     */
    val trackActionItems: (navController: NavController, viewModel: GalleryViewModel, photoSource: PhotoSource, author: String?) -> Unit
        get() = { navController, viewModel, photoSource, author ->
            openTrackActions(navController, viewModel, photoSource, author)
        }

    /**
     * The attachment's menu: take a photo or pick one as the background of the track's stats.
     */
    override val dropdownMenuItems: (BaseDrawerActivity, GalleryViewModel) -> List<OptionalItem>
        get() = { activity, viewModel ->
            listOf(
                OptionalItem(
                    ResourceImage(resId = R.drawable.ic_photo_add), null,
                    AnnotatedText(R.string.take_photo), false, false,
                    PhotoPickAction(this, activity, viewModel, 0), 26,
                ),
                OptionalItem(
                    ResourceImage(resId = R.drawable.ic_photo_select), null,
                    AnnotatedText(R.string.pick_photo), false, false,
                    PhotoPickAction(this, activity, viewModel, 1), 26,
                ),
            )
        }

    override fun writeObject(dw: ObjectWriter) {
        dw.writeString(url)
        dw.writeString(title)

        // EmptySelection is written as 1, SelectedPhoto as 2, and any other state, such as
        // DefaultSelection, as 0.
        val stateType = when (customBackgroundState) {
            is EmptySelection -> 1
            is SelectedPhoto -> 2
            else -> 0
        }
        dw.writeInt(stateType)

        // The URI string follows only code 2, and readObject reads it only for code 2, so both
        // sides must keep this pairing.
        if (customBackgroundState is SelectedPhoto) {
            // The explicit cast is needed because a mutable property cannot be smart cast after
            // the check.
            val selected = customBackgroundState as SelectedPhoto
            dw.writeString(selected.uri.toString())
        }
    }

    override fun readObject(version: Int, dr: ObjectReader) {
        url = dr.readString()
        title = dr.readString()
        val n = dr.readInt()
        // Any code other than 1 or 2 falls back to the default background without reading further
        // data.
        customBackgroundState = when (n) {
            1 -> EmptySelection.INSTANCE
            2 -> SelectedPhoto(Uri.parse(dr.readString()))
            else -> DefaultSelection.INSTANCE
        }
    }

    /**
     * readObject does not branch on the version it is given.
     */
    override fun getVersion(): Int {
        // Increase this version with each reading configuration change
        return 0
    }

    /**
     * Equality covers URL, title and background state only; description and type are fixed for
     * every instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackImageStatsAttachment) return false

        if (url != other.url) return false
        if (title != other.title) return false
        if (customBackgroundState != other.customBackgroundState) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal attachments share a hash code.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + customBackgroundState.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackImageStatsAttachment(url=$url, title=$title, customBackgroundState=$customBackgroundState)"
    }


}
