package app.ui.actions

import android.os.Bundle
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.account2.UserManager2
import app.auth4.LocusWorldUser
import app.bravalio.UploadBravaLioPhotoFragment
import app.bravalio.UserMode
import app.dialog.BaseDrawerActivity
import app.geocaching2.GeocachingUtils
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import components.Label
import components.StyledText
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import locus.api.objects.geoData.Point
import theme.ThemeSelector
import tools.getFeatureUid
import weltatra.android.locus.R

/**
 * Text of the photo tip in the point detail ([PointDetailsUi.CoordinatesSection]): the hint to add
 * a photo of the place, with the LoCoin icon (primary tint) inline as its argument, in the small
 * body style of the tertiary typography. This is the compiled constant content of the tip,
 * app.geocache4.WaypointPanelLambda kind 28, which the point detail's singletons
 * (ActionKeys.styleKey15) hold.
 */
@Composable
internal fun PhotoTipText() {
    val style = (ThemeSelector.tertiaryStyle.current as Typography).bodySmall
    StyledText(
        AnnotatedText(
            R.string.bravalio_upload_photo_hint_desc_alternative_X,
            arrayOf(AnnotatedText(ResourceImage(R.drawable.ic_locoin, 4, ThemeStyleLambda.STYLE_PRIMARY)))
        ),
        style
    )
}

/**
 * Title of the photo tip. From its callers: no string names the tip itself; the tip asks for a
 * photo of the place, so it takes the title of the screen it leads to (UploadBravaLioPhotoFragment's
 * top bar, R.string.add_photo).
 */
@Composable
internal fun PhotoTipTitle() {
    Label(AnnotatedText(R.string.add_photo))
}

/**
 * Pulses the add-photo button while the photo tip is active ([tipState]): three short grow and
 * shrink steps of the button's scale ([scale], animated over 150 ms by PhotoAddButton), each time
 * the tip becomes active. From its callers: LaunchedEffect(Unit) starts it once, so it follows the
 * tip state itself.
 */
internal suspend fun animatePhotoHint(tipState: MutableState<Boolean>, scale: MutableFloatState) {
    snapshotFlow { tipState.value }.collectLatest { active ->
        if (active) {
            repeat(3) {
                scale.floatValue = 1.2f
                delay(150)
                scale.floatValue = 1f
                delay(300)
            }
        }
        scale.floatValue = 1f
    }
}

/** Adds a photo of [point] from the gallery (the photo upload screen in its DEFAULT mode). */
internal fun pickPhoto(point: Point) = openPhotoUpload(point, UserMode.DEFAULT)

/** Takes a photo of [point] with the camera (the photo upload screen in its GEEK mode, which goes straight to the camera). */
internal fun takePhoto(point: Point) = openPhotoUpload(point, UserMode.GEEK)

/**
 * Opens the photo upload screen for [point] once the user is known, as the compiled opener of that
 * screen does (app.ui6.ComposeContentLambda kind 18, run by UserManager2.load like
 * ReviewDetailsNavigation): the point's id, name and location, the user's name and the [mode].
 */
private fun openPhotoUpload(point: Point, mode: UserMode) {
    UserManager2.load(null, null, { host: Any?, user: Any? ->
        val activity = host as BaseDrawerActivity
        val fragment = UploadBravaLioPhotoFragment()
        fragment.arguments = Bundle().apply {
            // as kind 18: a point linked to an OSM element (PointUtils.getOsmInfo) sends the
            // element's id with its type (node, way, relation; none for another kind), any other
            // point its own place id (getFeatureUid, the id reviews use) without a type
            val osm = app.geo.intent.PointUtils.getOsmInfo(point)
            val osmType = when (osm?.osmType) {
                app.osm.OsmLoElementType.NODE -> app.drarino.request.OsmElementType.NODE
                app.osm.OsmLoElementType.WAY -> app.drarino.request.OsmElementType.WAY
                app.osm.OsmLoElementType.RELATION -> app.drarino.request.OsmElementType.RELATION
                else -> null
            }
            if (osmType != null) {
                putString("type", osmType.name)
            }
            putLong("id", osm?.osmId ?: point.getFeatureUid())
            putString("point_name", point.name)
            putDouble("latitude", point.location.latitude)
            putDouble("longitude", point.location.longitude)
            putString("user_name", (user as LocusWorldUser).displayName)
            putSerializable("mode", mode)
        }
        GeocachingUtils.showDialogForClass(fragment, activity)
        Unit
    }, 3)
}
