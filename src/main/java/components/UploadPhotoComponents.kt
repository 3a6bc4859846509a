package components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.content.CallbackMutableState
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import weltatra.android.locus.R

/**
 * A line of text in the caller's [color] and [style] (the point name over the caption field of
 * the photo upload).
 */
@Composable
fun LabelText(
    text: AnnotatedText,
    color: Color = Color.Unspecified,
    style: TextStyle = TextStyle.Default,
    modifier: Modifier = Modifier,
) {
    Text(text.value, modifier, color = color, style = style, inlineContent = text.inlineContent)
}

/**
 * The full-screen result of a step (error, done): the [illustration] with the [title] and the
 * first of [texts] below it, further [texts] as plain lines, the [buttons] under them, and a close
 * button at the top that runs [onClose].
 */
@Composable
fun InfoLayout(
    illustration: ContentHolder,
    title: AnnotatedText,
    vararg texts: AnnotatedText,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    buttons: @Composable () -> Unit,
) {
    Column(modifier.fillMaxSize()) {
        TopBar(onClose)
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ComponentsKt.IllustrationInfo(illustration, title, texts.firstOrNull(), Modifier)
            for (text in texts.drop(1)) {
                ComponentsKt.BodyText(text, Modifier.padding(horizontal = 24.dp, vertical = 4.dp))
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            buttons()
        }
    }
}

/**
 * The caption typed for a photo: a text field bound to [state] (a state over the view model's
 * caption flow, whose writes go to the flow).
 */
@Composable
fun CaptionTextField(state: CallbackMutableState, modifier: Modifier = Modifier) {
    OutlinedTextField(
        value = state.value as? String ?: "",
        onValueChange = { state.value = it },
        modifier = modifier.fillMaxWidth().padding(top = 8.dp),
        label = { Text(AnnotatedText(R.string.description).value) },
        maxLines = 4,
    )
}

/**
 * How a photo is loaded: [maxSize] is the longest side (px) it is decoded to, so a camera photo
 * fits the screen without its full resolution in memory; 0 takes the screen's longest side.
 */
class ImageOptions(@JvmField val maxSize: Int = 0)

/** A photo to show: [uri] (a file:// or content:// URI as text) loaded with [options]. */
class ImageSource(@JvmField val uri: String, @JvmField val options: ImageOptions = ImageOptions())

/**
 * Shows the photo of [source], decoded off the main thread and scaled down to its options' size;
 * a progress indicator shows while it loads, and nothing when it can't be read.
 */
@Composable
fun PhotoImage(
    source: ImageSource,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val maxSize = if (source.options.maxSize > 0) source.options.maxSize else with(density) {
        maxOf(configuration.screenWidthDp, configuration.screenHeightDp).dp.roundToPx()
    }
    // Unit while loading, then the decoded Bitmap or null when it can't be read.
    val bitmap by produceState<Any?>(Unit, source.uri, maxSize) {
        value = Unit
        value = withContext(Dispatchers.IO) { decodeScaled(context, Uri.parse(source.uri), maxSize) }
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        val image = bitmap
        if (image is Bitmap) {
            Image(image.asImageBitmap(), contentDescription = null, Modifier.fillMaxSize(), contentScale = contentScale)
        } else if (image == Unit) {
            CircularProgressIndicator()
        }
    }
}

/** Decodes [uri] with a power-of-two sample size that keeps its longest side near [maxSize]. */
private fun decodeScaled(context: android.content.Context, uri: Uri, maxSize: Int): Bitmap? = try {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
        sample *= 2
    }
    val options = BitmapFactory.Options().apply { inSampleSize = sample }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
} catch (e: Exception) {
    null
}

/** The navigation button of a [TopBar] with a title: a back arrow or a close cross. */
enum class TopBarType(@JvmField val icon: Int) {
    BACK(R.drawable.ic_arrow_complex_left),
    CLOSE(R.drawable.ic_close),
}

/**
 * Top bar of a screen step: the navigation button of [type] that runs [onNavigate], then the
 * one-line [title].
 */
@Composable
fun TopBar(type: TopBarType, title: AnnotatedText, modifier: Modifier = Modifier, onNavigate: () -> Unit) {
    Row(
        modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        androidx.compose.material3.IconButton(onClick = onNavigate) {
            androidx.compose.material3.Icon(androidx.compose.ui.res.painterResource(type.icon), contentDescription = null)
        }
        Text(
            title.value,
            Modifier.weight(1f).padding(start = 4.dp),
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            inlineContent = title.inlineContent,
            style = androidx.compose.material3.MaterialTheme.typography.titleLarge
        )
    }
}
