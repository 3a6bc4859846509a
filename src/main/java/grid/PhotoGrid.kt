package grid

import android.graphics.BitmapFactory
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.activity.compose.ManagedActivityResultLauncher
import app.picker.SelectPhotoParams
import app.resource.FileItem
import app.resource.ResourceLoading
import app.ui6.AnnotatedText
import capture.CaptureLauncher
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia
import permission.PermissionRequester
import weltatra.android.locus.R

/** The photo upload's grid: a vertical grid of [columns] with the [content] items. */
@Composable
fun PhotoGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    content: LazyGridScope.() -> Unit,
) {
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        content = content,
    )
}

/**
 * The items of the photo upload's gallery grid, in this order: a tile that takes a new photo with
 * the camera into the file the screen prepares for [pickLauncher] ([onTakePhoto], only where the
 * device has a camera: [capture]), a tile that picks a
 * JPEG from the device's files ([cameraLauncher], the screen's GET_CONTENT picker), then the
 * geotagged photos taken around the point ([galleryPhotos]; [selectedPhotos] are marked, a tap
 * runs [onPhotoClick]). While the media scan ([mediaState]) runs, a progress bar stands in for
 * them, and a hint when none were found. Without the media permissions ([permissionRequester]) a
 * tile that asks for them replaces the photos.
 */
fun LazyGridScope.photoGridItems(
    permissionRequester: PermissionRequester,
    selectedPhotos: MutableState<List<GeotaggedMedia>>,
    capture: CaptureLauncher,
    pickLauncher: ManagedActivityResultLauncher<*, *>,
    cameraLauncher: ManagedActivityResultLauncher<*, *>,
    mediaState: State<FileItem>,
    galleryPhotos: State<List<GeotaggedMedia>>,
    onPhotoClick: (GeotaggedMedia) -> Unit,
    onTakePhoto: (ManagedActivityResultLauncher<*, *>) -> Unit,
) {
    if (capture.isAvailable) {
        item(key = "TAKE_PHOTO") {
            ActionTile(R.drawable.ic_photo, R.string.take_photo) { onTakePhoto(pickLauncher) }
        }
    }
    item(key = "SELECT_PHOTO") {
        ActionTile(R.drawable.ic_image, R.string.pick_photo) {
            @Suppress("UNCHECKED_CAST")
            (cameraLauncher as ManagedActivityResultLauncher<Any?, *>).launch(SelectPhotoParams(2, arrayOf("image/jpeg")))
        }
    }
    if (!permissionRequester.isGranted) {
        item(key = "SUGGEST_PHOTOS") {
            ActionTile(R.drawable.ic_images, R.string.suggest_photos) { permissionRequester.launch() }
        }
        return
    }
    val scan = mediaState.value
    val photos = galleryPhotos.value
    when {
        scan is ResourceLoading -> item(key = "GEOTAGGED_MEDIA_PROGRESS", span = { GridItemSpan(maxLineSpan) }) {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                scan.message?.let { Text(it.toString(), style = MaterialTheme.typography.bodySmall) }
                LinearProgressIndicator(
                    progress = { scan.progress / 100f },
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
                )
            }
        }
        photos.isEmpty() -> item(key = "GEOTAGGED_MEDIA_EMPTY_HINT", span = { GridItemSpan(maxLineSpan) }) {
            Text(
                AnnotatedText(R.string.no_reliable_suggestions).value,
                Modifier.fillMaxWidth().padding(16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        else -> items(photos, key = { it.id }) { media ->
            PhotoTile(media, media in selectedPhotos.value) { onPhotoClick(media) }
        }
    }
}

/** A square tile with an icon over its label that runs [onClick]. */
@Composable
private fun ActionTile(icon: Int, label: Int, onClick: () -> Unit) {
    Column(
        Modifier
            .aspectRatio(1f)
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(painterResource(icon), contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.height(8.dp))
        Text(
            AnnotatedText(label).value,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/** A square tile with the media's stored thumbnail, bordered when [selected]. */
@Composable
private fun PhotoTile(media: GeotaggedMedia, selected: Boolean, onClick: () -> Unit) {
    val thumbnail = remember(media.id, media.thumbnail) {
        media.thumbnail?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.asImageBitmap()
    }
    val border = if (selected) Modifier.border(BorderStroke(3.dp, MaterialTheme.colorScheme.primary)) else Modifier
    Box(
        Modifier
            .aspectRatio(1f)
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .then(border)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        if (thumbnail != null) {
            Image(thumbnail, contentDescription = media.name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            Icon(painterResource(R.drawable.ic_image), contentDescription = media.name)
        }
    }
}
