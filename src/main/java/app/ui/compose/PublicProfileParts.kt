package app.ui.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.error.ErrorInfo
import app.ui6.AvatarSize
import app.ui6.RemoteUriImage
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoWorkInfoAttachment
import ui.ErrorView
import ui.RemoteImage
import weltatra.android.locus.R

/*
 * The pieces of the public profile screen (PublicProfileFragment) that it calls by name, written
 * from its calls and from the compiled photo cell (weather/ui/ComposableContentLambda, the "public
 * profile photo grid" case).
 */

/** Web addresses of the screens' help pages. */
object WWW {
    /**
     * Help page of the public profile. No file gives its address: a host under the reserved
     * `.example` domain, named after the manual (lead decision for addresses no file gives).
     */
    const val HELP_USER_PROFILE = "https://manual.example/user_profile"
}

/** Top-bar pieces the app's screens share. */
object App {
    /**
     * The top bar's info action: an info button at the bar's end that opens [infoUrl] (a help
     * page) in the browser.
     */
    @Composable
    fun InfoAction(infoUrl: String) {
        val uriHandler = LocalUriHandler.current
        Box(Modifier.fillMaxWidth().padding(horizontal = 4.dp), contentAlignment = Alignment.CenterEnd) {
            IconButton(onClick = { uriHandler.openUri(infoUrl) }) {
                Icon(painterResource(R.drawable.ic_info), contentDescription = null)
            }
        }
    }
}

/** A failed load: the [titleText] string over the error of [state] (ErrorView's icon and text). */
@Composable
fun ResultScreen(state: ErrorInfo, titleText: Int, modifier: Modifier = Modifier) {
    ErrorView(
        data = state,
        modifier = modifier,
        header = { Text(stringResource(titleText), style = MaterialTheme.typography.titleMedium) }
    )
}

/**
 * The profile's header: the user's avatar and name. From its only caller (which passes true):
 * [activatedMap] false draws the header dimmed, as a disabled entry; the first commit shows no
 * other use of it.
 */
@Composable
fun UserPhotoHeaderWithName(userIdentity: UserIdentity, modifier: Modifier = Modifier, activatedMap: Boolean) {
    Row(
        modifier = modifier.fillMaxWidth().padding(16.dp).alpha(if (activatedMap) 1f else 0.38f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        val avatarModifier = Modifier.size(56.dp).clip(CircleShape)
        if (userIdentity.avatarLink.isNotBlank()) {
            RemoteImage(RemoteUriImage(userIdentity.avatarLink), AvatarSize.UNSPECIFIED, ContentScale.Crop, avatarModifier)
        } else {
            Box(avatarModifier.background(MaterialTheme.colorScheme.surfaceVariant), contentAlignment = Alignment.Center) {
                Icon(painterResource(R.drawable.ic_account_circle), contentDescription = null)
            }
        }
        Column(Modifier.weight(1f)) {
            Text(
                // a user known only by the UUID has no name yet
                text = userIdentity.name.ifBlank { stringResource(R.string.user_profile) },
                style = MaterialTheme.typography.titleLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * One cell of the photo grid, as the compiled cell draws it: the photo [index] of [photos] (its
 * preview), 128 dp high and full cell width, that runs [onClick] when tapped. A photo still
 * uploading shows the upload icon at its top end; one waiting for approval the "to be approved"
 * label along its bottom. The selected photo ([selectedIndex]) gets a frame in the primary color.
 * [photosCount] is the user's total, which the compiled cell hands on to the photo viewer.
 */
@Composable
fun PhotoCard(photos: List<*>, photosCount: Int?, index: Int, selectedIndex: Int, onClick: () -> Unit) {
    val attachment = photos.getOrNull(index) as? Attachment
    val selected = index == selectedIndex
    Box(
        Modifier
            .fillMaxWidth()
            .height(128.dp)
            .then(if (selected) Modifier.border(2.dp, MaterialTheme.colorScheme.primary) else Modifier)
            .clickable(onClick = onClick)
    ) {
        if (attachment == null) {
            // a placeholder of a page not loaded yet
            return@Box
        }
        RemoteImage(RemoteUriImage(attachment.bestUrlPreview), AvatarSize.UNSPECIFIED, ContentScale.Crop, Modifier.fillMaxSize())
        if (attachment is BravaLioPhotoWorkInfoAttachment) {
            Icon(
                painterResource(R.drawable.ic_photo_upload),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopEnd).padding(top = 4.dp, end = 4.dp)
            )
        } else if (attachment is BravaLioPhotoAttachment &&
            attachment.state == BravaLioPhotoAttachment.State.VALIDATING_HUMAN
        ) {
            Text(
                text = stringResource(R.string.to_be_approved),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .padding(4.dp)
            )
        }
    }
}
