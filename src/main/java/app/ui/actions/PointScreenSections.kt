@file:JvmName("PointScreenSections")

package app.ui.actions

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.dialog.BaseDrawerActivity
import app.navigation.GuidanceUtils
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.SectionTitle
import components.Label
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import points.isLodging
import points.isWaypointGc
import searchitems.formatDistance
import uiutils.UiUtils
import weltatra.android.locus.R

// The sections of the point sheet's scrolling column (PointScreenContent), in the order that
// column emits them. Each is written from its name and the point parts that the point screen
// already has (PointDetailsUi, PointDetailsParts); a section with nothing to show for the point
// draws nothing.

/** Under the sheet's title: the point's labels and its categories. */
@Composable
fun titleSection(viewModel: PointDetailViewModel, point: Point) {
    PointDetailsUi.LabelsSection(point)
    PointDetailsUi.PointListSection(viewModel, point)
}

/** The point's description (its HTML shown as text), when it has one. */
@Composable
fun descriptionSection(point: Point) {
    val description = point.b(30)
    if (!description.isNullOrBlank()) {
        HtmlText(R.string.description, description, point, true)
    }
}

/**
 * The point's actions. From its callers: the guidance the point screens start
 * (GuidanceUtils.startGuide, "in the form the point screens call it").
 */
@Composable
fun actionsSection(viewModel: PointDetailViewModel, point: Point) {
    PointDetailsUi.ActionButton(R.drawable.ic_guide_on, AnnotatedText(R.string.guide_on, arrayOf()), true) {
        GuidanceUtils.startGuide(point, null, false)
    }
}

/**
 * Stepping through the points of the track that the point belongs to (the factory stores a track
 * parent for such points); other points have nothing to step through.
 */
@Composable
fun navigationSection(activity: BaseDrawerActivity, point: Point, viewModel: PointDetailViewModel) {
    if (point.e("default") is Track) {
        PointDetailsUi.NavigationToolbar(viewModel)
    }
}

/** The point's photos: the add-photo button with its hint. */
@Composable
fun attachmentsSection(point: Point) {
    PointDetailsUi.PhotoAddButton(point)
}

/** Where the point is: its coordinates (in the chosen coordinate format), the photo tip and its opening hours. */
@Composable
fun locationSection(point: Point) {
    Column {
        SectionTitle(AnnotatedText(R.string.coordinates, arrayOf()))
        Label(AnnotatedText(app.ui.infopanel.InfoPanel.formatCoordinates(point.G0.E0, point.G0.Z, false).toString()))
    }
    PointDetailsUi.CoordinatesSection(point)
    PointDetailsUi.OpeningHoursWeek(point)
}

/**
 * The point's tools: for a geocache, the geocaching tools (PointDetailsUi.GeocacheSection, a
 * dialog) behind a button, as the point screen's geocache menu button (ic_gc_menu) opens them.
 */
@Composable
fun toolsSection(activity: BaseDrawerActivity, point: Point, viewModel: PointDetailViewModel) {
    if (point.H0 == null) {
        return
    }
    val shown = remember(point.id) { mutableStateOf(false) }
    PointDetailsUi.ActionButton(R.drawable.ic_gc_menu, AnnotatedText(R.string.geocaching, arrayOf()), true) {
        shown.value = true
    }
    if (shown.value) {
        PointDetailsUi.GeocacheSection(activity, viewModel, point) { shown.value = false }
    }
}

/** The distance to the point from the user's last location (the tracker's, as the point list measures it). */
@Composable
fun statsSection(viewModel: PointDetailViewModel, point: Point) {
    val from = viewModel.userLocation ?: altitude.LocationTracker.getLastLocation(true)
    val metres = from.distanceTo(point.G0).toDouble()
    Column {
        SectionTitle(AnnotatedText(R.string.distance, arrayOf()))
        Label(AnnotatedText(formatDistance(metres)))
    }
}

/**
 * The point's further content: a geocache's notes, a lodging's booking and the reviews; with
 * [expanded] false (the map's collapsed sheet) only the notes and the booking.
 */
@Composable
fun contentSection(viewModel: PointDetailViewModel, expanded: Boolean, point: Point) {
    val activity = UiUtils.findActivity(LocalContext.current, true) as? BaseDrawerActivity ?: return
    if (point.isWaypointGc && point.H0 != null) {
        PointDetailsUi.NotesSection(activity, point)
    }
    if (point.isLodging()) {
        PointDetailsUi.BookingSection(activity, viewModel, point)
    }
    if (expanded) {
        PointDetailsUi.ReviewsSection(activity, point)
    }
}
