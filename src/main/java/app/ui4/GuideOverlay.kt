package app.ui4

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import activities.content.ContentViews
import prefs.Preferences
import uiutils.UiUtils
import weltatra.android.locus.R

/**
 * Closes the overlay that [UiUtils.showOverlay] put over the activity (no-op outside of one).
 */
val LocalOverlayDismiss = staticCompositionLocalOf<() -> Unit> { {} }

/**
 * Shows [content] in a full-size overlay over the content of [activity]. Only one overlay is
 * shown at a time: while one is on screen, further requests are ignored. The content closes the
 * overlay through [LocalOverlayDismiss]; [onDismiss] (optional) runs once it is closed.
 */
fun UiUtils.showOverlay(activity: Activity, onDismiss: (() -> Unit)?, content: @Composable () -> Unit) {
    val root = ContentViews.getRoot(activity) as? ViewGroup ?: return
    for (i in 0 until root.childCount) {
        if (root.getChildAt(i).tag == OVERLAY_TAG) {
            return
        }
    }
    val overlay = ComposeView(activity)
    overlay.tag = OVERLAY_TAG
    val dismiss: () -> Unit = {
        val parent = overlay.parent as? ViewGroup
        if (parent != null) {
            parent.removeView(overlay)
            onDismiss?.invoke()
        }
    }
    overlay.setContent {
        CompositionLocalProvider(LocalOverlayDismiss provides dismiss) {
            content()
        }
    }
    root.addView(overlay, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
}

private const val OVERLAY_TAG = "guideOverlay"

/**
 * Guide hint pointing at a view: the screen is dimmed except for the view's rectangle
 * ([x], [y], [width], [height] in pixels, relative to the activity content), with the title
 * [titleRes] and the text [textRes] next to it. A tap closes the hint and turns its guide
 * preference ([Preferences.guide] of [guideId]) off, so it is not shown again.
 */
@Composable
fun ViewPositionHint(x: Int, y: Int, width: Int, height: Int, titleRes: Int, textRes: Int, guideId: String) {
    val dismiss = LocalOverlayDismiss.current
    val close = {
        Preferences.guide(guideId).setValueWithDefaults(false)
        dismiss()
    }
    val density = LocalDensity.current
    val marginPx = with(density) { 8.dp.toPx() }
    // dimmed background as the view-hint overlay screen has (dark grey, alpha 200 of 255)
    val scrim = colorResource(R.color.grey_dark).copy(alpha = 200f / 255f)
    val textColor = colorResource(R.color.text_light)

    Box(modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { close() }) {
        Canvas(modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)) {
            drawRect(scrim)
            // cut out the view, with a small margin around it
            drawRoundRect(
                    color = Color.Black,
                    topLeft = Offset(x - marginPx, y - marginPx),
                    size = Size(width + 2 * marginPx, height + 2 * marginPx),
                    cornerRadius = CornerRadius(marginPx, marginPx),
                    blendMode = BlendMode.Clear)
        }

        // texts below the view when it is in the upper half of the overlay, else above it
        HintTexts(titleRes, textRes, textColor, close, Modifier
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints.copy(minHeight = 0))
                    layout(constraints.maxWidth, constraints.maxHeight) {
                        val below = y + height / 2f < constraints.maxHeight / 2f
                        val top = if (below) {
                            (y + height + 2 * marginPx).toInt()
                        } else {
                            (y - 2 * marginPx).toInt() - placeable.height
                        }
                        placeable.place(0, top.coerceIn(0, (constraints.maxHeight - placeable.height).coerceAtLeast(0)))
                    }
                }
                .padding(horizontal = 24.dp, vertical = 8.dp))
    }
}

@Composable
private fun HintTexts(titleRes: Int, textRes: Int, textColor: Color, close: () -> Unit, modifier: Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        if (titleRes != 0) {
            Text(text = stringResource(titleRes), color = textColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        if (textRes != 0) {
            Text(text = stringResource(textRes), color = textColor, fontSize = 16.sp,
                    modifier = Modifier.padding(top = 8.dp))
        }
        TextButton(onClick = close, modifier = Modifier.padding(top = 8.dp)) {
            Text(text = stringResource(R.string.ok), color = textColor)
        }
    }
}
