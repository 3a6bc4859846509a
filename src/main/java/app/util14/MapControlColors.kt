package app.util14

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import weltatra.android.locus.R

/**
 * The colours of the small map-screen controls (the visibility toggle of GeoDataComposables), packed
 * as IconSurface takes them (a Color's value): an active control shows [accentGreenBase] on the
 * Material 3 background ([m3Background]), an inactive one the Material 3 on-surface colour
 * ([m3OnSurface]) on the surface that map controls lie on ([mapSurfaceBackground]).
 */
@Immutable
class MapControlColors(
    val accentGreenBase: Long,
    val m3OnSurface: Long,
    val m3Background: Long,
    val mapSurfaceBackground: Long,
)

/**
 * [MapControlColors] of the Material 3 colour scheme in force, with the app's base green
 * (R.color.green_medium) as the active accent.
 */
val colors: MapControlColors
    @Composable
    get() {
        val scheme = MaterialTheme.colorScheme
        return MapControlColors(
            accentGreenBase = colorResource(R.color.green_medium).packed(),
            m3OnSurface = scheme.onSurface.packed(),
            m3Background = scheme.background.packed(),
            mapSurfaceBackground = scheme.surface.packed(),
        )
    }

private fun Color.packed(): Long = value.toLong()
