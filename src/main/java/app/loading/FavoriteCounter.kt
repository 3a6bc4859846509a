package app.loading

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui6.AnnotatedText
import components.HorizontalSpace
import app.ui6.ImageIcon
import app.ui6.ResourceImage
import ui.AppText
import dagger.hilt.android.EntryPointAccessors
import java.text.DecimalFormat
import kotlinx.coroutines.flow.StateFlow
import weltatra.android.locus.R
import app.context.ResourceUtils
import theme.LocalAppColors

/**
 * Favorite toggle: a heart icon followed by the abbreviated count of favorites.
 */
object FavoriteCounter {

    /**
     * @param id             key of the favorite item, also used as the view model key
     * @param initialCount   count used to create the view model
     * @param initialFavorite favorite state used to create the view model
     * @param model          view model providing the count and state
     */
    @Composable
    fun Render(
        id: String,
        initialCount: Int,
        initialFavorite: Boolean,
        model: LoadViewModel = run {
            // The view model is keyed by id, so each item gets its own instance; the initial count
            // and state only matter when that instance is first created.
            val repository = EntryPointAccessors.fromApplication(LocalContext.current, FavoriteEntryPoint::class.java)
                .favoritesRepository()
            viewModel<LoadViewModel>(
                key = id,
                factory = LoadViewModelFactory(repository, id, initialCount, initialFavorite)
            )
        }
    ) {
        val count by (model.countState as StateFlow<Int>).collectAsState()
        val favorite by (model.enabledState as StateFlow<Boolean>).collectAsState()
        val loadState by model.loadState.collectAsState()
        val scale = remember { Animatable(1.0f) }
        val tint by animateColorAsState(
            if (favorite) Color(0xFFEC4A4E) else LocalAppColors.current.iconColor,
            tween(200)
        )

        // render heart icon, clickable only while idle
        val iconRes = if (favorite) R.drawable.ic_symbol_heart else R.drawable.ic_symbol_heart_outline
        // Any load state other than IDLE disables clicks, so a toggle cannot be sent while another
        // is in progress.
        val enabled = loadState == LoadState.IDLE
        ImageIcon(
            ResourceImage(iconRes, 4) { _: Any?, _: Any? -> tint },
            modifier = Modifier
                .graphicsLayer {
                    // Scale is read inside the graphics layer, so the bounce animation updates the
                    // layer without recomposing.
                    scaleX = scale.value
                    scaleY = scale.value
                }
                .composed {
                    Modifier.clickable(enabled = enabled) { model.toggleFavorite() }
                }
        )
        HorizontalSpace(4.dp)

        // compute abbreviated count text
        val strArr = arrayOf(
            " ",
            ResourceUtils.getString(R.string.thousands_abbreviation),
            ResourceUtils.getString(R.string.millions_abbreviation),
            ResourceUtils.getString(R.string.billions_abbreviation)
        )
        // Magnitude is the digit count minus one, e.g. 12345 gives 4 and group 1. A count of 0
        // gives an extremely negative magnitude and a negative count gives 0, so both use the
        // plain format.
        val magnitude = Math.floor(Math.log10(count.toDouble())).toInt()
        val groupIndex = magnitude / 3
        // Only counts of 1000 or more are abbreviated; groups stop at billions, so a larger
        // magnitude falls back to the full grouped number.
        val displayText = if (magnitude >= 3 && groupIndex < 4) {
            // Example: 1500000 has magnitude 6 and group 2, giving "1.5" followed by the millions
            // abbreviation.
            DecimalFormat("#0.0").format(count.toLong() / Math.pow(10.0, (groupIndex * 3).toDouble())) +
                strArr[groupIndex]
        } else {
            // Below 1000 the count is shown whole, e.g. 999.
            DecimalFormat("#,##0").format(count)
        }

        AppText(AnnotatedText(displayText), fontSize = 18.sp)

        // bounce the icon when the favorite state changes, not on first composition
        val animated = remember { mutableStateOf(false) }
        // The effect restarts whenever favorite changes. Its first run only sets the flag, so the
        // initial composition does not bounce.
        LaunchedEffect(favorite) {
            if (animated.value) {
                scale.animateTo(1.2f)
                scale.animateTo(1.0f)
            }
            animated.value = true
        }
    }
}
