package app.about

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import app.dialog.BaseDrawerActivity
import app.context.ResourceUtils
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.AttachType
import locus.api.objects.extra.LabelTextContainer
import locus.api.objects.geoData.GeoData
import weltatra.android.locus.R
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.locus.util2.AppModules
import app.geo2.DefaultMapEventListener
import app.geo2.MapEventListener
import app.map.util.ApplyMapPadding
import app.map.action.MapViewState
import app.values.EmptyContent
import f30.MapBase
import app.list.ListBuilder

// The extra-links list of the first commit's GeoDataComposables (the email, phone and web links of a
// point, under a divider header): no file calls addExtraLinks, and its app.list.ListBuilder with
// addHeader/addItem and the EmailItem, PhoneItem and UrlItem rows are declared nowhere. Out of the
// build, lines unchanged.

internal val defaultProvider: @Composable () -> Unit = {
    HorizontalDivider()
}

// EXTRA Links (email, phone, www..)
internal fun addExtraLinks(result: ListBuilder, gd: GeoData, g: BaseDrawerActivity) {
    // No extra data means nothing is added.
    val extra = gd.e ?: return
    // The header is added only when at least one email, phone or URL exists.
    if ((extra.j(AttachType.EMAIL).size + extra.j(AttachType.PHONE).size + extra.j(AttachType.URL).size) == 0) return
    result.addHeader(defaultProvider)

    // e-mails
    for (link in extra.j(AttachType.EMAIL))
        result.addItem { EmailItem(g, link) }

    // phones
    for (link in extra.j(AttachType.PHONE))
        result.addItem { PhoneItem(g, link) }

    // links
    for (link in extra.j(AttachType.URL)) {
        // A new ref each iteration, so each item lambda captures its own link.
        val linkFixed = Ref.ObjectRef<LabelTextContainer>()
        linkFixed.element = link

        val name = link.label
        val url = link.text
        // Blank-named OpenStreetMap or Wikipedia links get a localized label. Other blank names
        // are kept as they are.
        if (name.isNullOrBlank()) {
            if (url.contains("www.openstreetmap.org/", false))
                linkFixed.element = LabelTextContainer(ResourceUtils.getStringRes(R.string.more_on_openstreetmap), url)
            else if (url.contains("wikipedia.org/", false))
                linkFixed.element = LabelTextContainer(ResourceUtils.getStringRes(R.string.more_on_wikipedia), url)
        }
        result.addItem { UrlItem(g, linkFixed.element) }
    }
}

// The map with floating buttons of the first commit's GeoDataComposables: its map (f30.MapBase with
// app.map.action.MapViewState, ApplyMapPadding, app.values.EmptyContent and
// AppModules.getMapCenter) belongs to another version's Compose map, declared nowhere; its only
// caller is BackupTrackLambda, which no file builds (ScreenContentLambda case 5 is FloatingMenu's
// own restart scope). Out of the build, lines unchanged.

@Composable
internal fun FloatingMenu(
    contentPadding: PaddingValues,
    eventListener: MapEventListener = DefaultMapEventListener,
    mapContent: Any? = EmptyContent,
    onMapReady: (MapViewState) -> Unit,
    buttons: @Composable ColumnScope.() -> Unit
) {
    // Remembered so the map keeps its state across recompositions. onMapReady and ApplyMapPadding
    // receive this same instance.
    val mapState = remember { MapViewState.create(AppModules.getMapCenter(), 0f, 7) }

    Box(Modifier.fillMaxSize()) {
        MapBase(mapState, false, eventListener, Modifier.fillMaxSize(), mapContent) { onMapReady(mapState) }

        var fabVisible by remember { mutableStateOf(true) }
        val fabAlpha by animateFloatAsState(if (fabVisible) 1f else 0f, label = "floatingActionButtonsAlpha")

        // Measured with unbounded height so the real height of the buttons is known, then reported
        // clamped to the space available.
        Column(
            Modifier
                .align(Alignment.BottomEnd)
                .padding(8.dp)
                .padding(contentPadding)
                .graphicsLayer { alpha = fabAlpha }
                // buttons fade out when they do not fit into the available height
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
                    // For example, 400 px of buttons in 300 px of space sets fabVisible to false
                    // and the column fades out.
                    fabVisible = placeable.height <= constraints.maxHeight
                    // The reported height never exceeds the incoming maximum, so the column does
                    // not overflow the box.
                    layout(placeable.width, placeable.height.coerceAtMost(constraints.maxHeight)) {
                        placeable.place(0, 0)
                    }
                }
        ) {
            buttons()
        }
    }

    ApplyMapPadding(mapState, contentPadding)
}
