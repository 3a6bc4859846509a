package app.dispatch

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ar.ArMarkerViewModel
import app.ar.compass.ArScreen
import app.ar.compass.MarkerDrawing
import app.ar.compass.RadarStyle
import app.functions.Func0
import app.hilt.ReportPhotoFragment
import com.dradenia.android.library.arView.domain.model.ArUiState
import runtime.ComposerUtils

// The restart block of a compiled composable: recomposition calls it with the composer, and it
// calls the composable again with the arguments it captured. The kinds that sites of the program
// build:
// - 16: MarkerDrawing.LocationButton (the AR screen's location button);
// - 17: RadarStyle.RadarView (the AR radar);
// - 18: ArScreen.ArViewContent (the AR screen's content);
// - 23: ReportPhotoFragment.setupContent (the photo report screen);
// - 24: ReportPhotoFragment.PhotoPreview (the reported photo).
// The first commit's class stands in ActionDispatcher.java (class ActionDispatcherUnbuiltCases),
// out of the build, with all its kinds; the kinds no site builds name fragments that are declared
// nowhere.
class ActionDispatcher(
    @JvmField val receiver: Any?,
    @JvmField val argValue: Any?,
    /** The caller's changed flags; passed on with the lowest bit (force) set. */
    @JvmField val changedBits: Int,
    @JvmField val caseIndex: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        val bits = changedBits
        when (caseIndex) {
            16 -> MarkerDrawing.LocationButton(
                receiver as ArUiState,
                argValue as Function1<*, *>,
                composer,
                ComposerUtils.updateChangedFlags(bits or 1)
            )

            17 -> RadarStyle.RadarView(
                receiver as ArUiState,
                argValue as Modifier,
                composer,
                ComposerUtils.updateChangedFlags(bits or 1)
            )

            18 -> ArScreen.ArViewContent(
                receiver as ArMarkerViewModel,
                argValue as Function0<*>,
                composer,
                ComposerUtils.updateChangedFlags(bits or 1)
            )

            23 -> {
                // setupContent is a composable that reads its composer itself: it runs as a
                // composable call on this composer.
                val fragment = receiver as ReportPhotoFragment
                @Suppress("UNCHECKED_CAST")
                val content = argValue as Func0
                val body: @Composable () -> Unit = { fragment.setupContent(content) }
                @Suppress("UNCHECKED_CAST")
                ((body as Any) as Function2<Composer, Int, Any?>).invoke(
                    composer,
                    ComposerUtils.updateChangedFlags(bits or 1)
                )
            }

            24 -> (receiver as ReportPhotoFragment).PhotoPreview(
                argValue as PaddingValues,
                composer,
                ComposerUtils.updateChangedFlags(bits or 1)
            )

            else -> throw IllegalStateException("case $caseIndex not written")
        }
    }
}
