package app.ui.actions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import app.context.FormatUtils
import app.context.IntentHelper
import app.dialog.BaseDrawerActivity
import app.files2.FileUtils
import app.locus.util2.ClipboardHelper
import app.ui6.AnnotatedText
import app.ui6.Avatar
import app.ui6.ComponentsKt.Companion.SectionTitle
import app.ui6.RemoteUriImage
import app.ui6.ResourceImage
import com.dradenia.android.library.drariNoV2.domain.model.LabelsData
import components.ImageButton
import components.Label
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData
import rows.StaticButton
import tools.replaceImagePaths
import web.WebContent
import weltatra.android.locus.R

/**
 * The name under which the geocache offliner lists the image [url] in the cache's offline images
 * page: the last part of the URL, HTML-encoded (see GcOfflinizerService.appendImageHtml).
 */
fun FileUtils.offlineName(url: String): String =
    TextUtils.htmlEncode(url.substring(url.lastIndexOf('/') + 1))

/**
 * A text item of the point detail: its title and the text. A static HTML text is shown with its
 * markup rendered as plain text; any other text is shown as it is.
 */
@Composable
fun HtmlText(@StringRes title: Int, text: String, point: Point, asStaticHtml: Boolean) {
    val shown = if (asStaticHtml) {
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
    } else {
        text
    }
    Column {
        SectionTitle(AnnotatedText(title))
        Label(AnnotatedText(shown))
    }
}

/** The geocache notes of the point, as the notes card shows them. */
@Composable
fun NotesText(text: String) {
    Label(AnnotatedText(text))
}

/** The notes card's button: opens the point's geocaching notes for editing (BookingSearchAction 0). */
@Composable
fun NotesButtons(activity: BaseDrawerActivity, point: Point) {
    Row {
        ImageButton(
            image = ResourceImage(R.drawable.ic_edit),
            onClick = { BookingSearchAction(activity, point, 0).invoke() }
        )
    }
}

/** Searches Booking.com for the lodging [point] (BookingSearchAction 1). */
fun openBooking(activity: BaseDrawerActivity, point: Point) {
    BookingSearchAction(activity, point, 1).invoke()
}

/**
 * The geocache code dialog's rows: open the geocache's web page elsewhere, then, under a
 * "Clipboard" header, copy the cache code, the basic info of the point or the geocache's URL.
 * Each action closes the dialog ([onDone]) first, then acts (CopyCodeAction,
 * GeocachingOpenAction).
 */
@Composable
fun CacheCodeContent(activity: BaseDrawerActivity, data: GeocachingData, point: Point, onDone: () -> Unit) {
    val open = remember { mutableStateOf(true) }
    if (!open.value) {
        SideEffect { onDone() }
    }
    Column {
        CodeRow(R.string.open_in_elsewhere, R.drawable.ic_web, GeocachingOpenAction(activity, data, open, 0))
        SectionTitle(AnnotatedText(R.string.clipboard))
        CodeRow(R.string.cache_code, R.drawable.ic_clipboard, CopyCodeAction(activity, point, open, 1))
        CodeRow(R.string.basic_info, R.drawable.ic_clipboard, CopyCodeAction(activity, point, open, 0))
        CodeRow(R.string.gc_url, R.drawable.ic_web, GeocachingOpenAction(activity, data, open, 1))
    }
}

@Composable
private fun CodeRow(@StringRes text: Int, image: Int, action: () -> Any?) {
    StaticButton(
        text = AnnotatedText(text),
        image = ResourceImage(image),
        modifier = Modifier.clickable { action() }
    )
}

/**
 * The place's labels (attributes) as their icons, one 32 dp image with 2 dp padding per label, in
 * label order (LambdaDispatcher 7 draws the same row).
 */
@Composable
fun AttributesContent(labels: LabelsData) {
    for (label in labels.labels) {
        Avatar(
            image = RemoteUriImage(label.icon),
            modifier = Modifier.padding(2.dp).size(32.dp)
        )
    }
}

/**
 * The contact dialog's rows for the contact [text] (a web address) of the point: open it in the
 * browser, or copy it to the clipboard. Each action closes the dialog ([onDone]) first.
 */
@Composable
fun ContactContent(text: String, point: Point, onDone: () -> Unit) {
    val context = LocalContext.current
    Column {
        StaticButton(
            text = AnnotatedText(R.string.open),
            image = ResourceImage(R.drawable.ic_web),
            modifier = Modifier.clickable {
                onDone()
                IntentHelper.viewUri(context, text)
            }
        )
        StaticButton(
            text = AnnotatedText(R.string.clipboard),
            image = ResourceImage(R.drawable.ic_clipboard),
            modifier = Modifier.clickable {
                onDone()
                ClipboardHelper.copyWithToast(context.findActivity(), text)
            }
        )
    }
}

/** The activity that [this] context stands for (a Compose context may wrap it). */
private fun Context.findActivity(): Activity {
    var current: Context = this
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    throw IllegalStateException("no activity in $this")
}

/**
 * The geocache listing of [data]: its short and long description, separated by a rule when both
 * have content, with the links of images stored offline pointed at the local files (as
 * PointDetailsUi.showListingDialog builds it). Read off the main thread.
 */
suspend fun loadListingContent(data: GeocachingData): String = withContext(Dispatchers.IO) {
    val texts = data.d()
    val shortText = texts[0].trim()
    val longText = texts[1].trim()
    val text = StringBuilder()
    if (WebContent.hasContent(shortText)) {
        text.append(shortText)
    }
    if (WebContent.hasContent(longText)) {
        if (text.isNotEmpty()) {
            text.append("<br /><hr /><br />")
        }
        text.append(longText)
    }
    if (text.isEmpty()) "" else replaceImagePaths(data.b, text.toString())
}

/**
 * The geocache dialog's body: the date the cache was hidden, the listing (its text, and a button
 * that opens the full listing), the images (the generated page [images] and the offline page
 * [imagesAuto], when there are any) and the geocache actions: notes, logging a visit (not for a
 * cache from a GPX file, [isGpx]), adding to the calendar, logging a trackable and the offliner.
 * Each action closes the dialog ([backAction]) first (GcActionRunnable, GcImagesDialogOpener).
 */
@Composable
fun GeocacheContent(
    data: GeocachingData,
    point: Point,
    images: Bundle?,
    imagesAuto: Bundle?,
    listingText: String,
    backAction: () -> Unit,
    activity: BaseDrawerActivity,
    isGpx: Boolean,
    viewModel: PointDetailViewModel
) {
    Column {
        StaticButton(
            title = AnnotatedText(R.string.cache_hidden),
            text = AnnotatedText(FormatUtils.formatDate(data.Z)),
            image = ResourceImage(R.drawable.ic_calendar)
        )
        if (listingText.isNotBlank()) {
            HtmlText(R.string.listing, listingText, point, true)
            PointDetailsUi.ActionButton(R.drawable.ic_gc, AnnotatedText(R.string.listing)) {
                backAction()
                PointDetailsUi.showListingDialog(activity, point)
            }
        }
        if (images != null) {
            PointDetailsUi.ActionButton(R.drawable.ic_image, AnnotatedText(R.string.images)) {
                GcImagesDialogOpener(backAction, images, activity, 0).invoke()
            }
        }
        if (imagesAuto != null) {
            PointDetailsUi.ActionButton(R.drawable.ic_images, AnnotatedText(R.string.images)) {
                GcImagesDialogOpener(backAction, imagesAuto, activity, 1).invoke()
            }
        }
        PointDetailsUi.ActionButton(R.drawable.ic_gc_note, AnnotatedText(R.string.notes)) {
            GcActionRunnable(backAction, activity, point, 1).invoke()
        }
        if (!isGpx) {
            PointDetailsUi.ActionButton(R.drawable.ic_field_notes, AnnotatedText(R.string.log_your_visit)) {
                GcActionRunnable(backAction, activity, point, 2).invoke()
            }
        }
        PointDetailsUi.ActionButton(R.drawable.ic_calendar, AnnotatedText(R.string.add_to_calendar)) {
            GcActionRunnable(backAction, activity, point, 3).invoke()
        }
        PointDetailsUi.ActionButton(R.drawable.ic_gc_item_trackable, AnnotatedText(R.string.log_trackable)) {
            GcActionRunnable(backAction, activity, point, 4).invoke()
        }
        PointDetailsUi.ActionButton(R.drawable.ic_download, AnnotatedText(R.string.offline)) {
            GcActionRunnable(backAction, activity, point, 0).invoke()
        }
    }
}
