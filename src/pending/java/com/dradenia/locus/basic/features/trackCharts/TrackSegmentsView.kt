/*
 * Builds a titled stripe of colored track segments from a Track, with segments classed either by
 * way type or by surface type. setContent picks one of two builders, which return three parallel
 * lists of segments, colors and string resources. It then walks the track's index positions,
 * keeping a running computeDistance total, and turns each segment that starts at an index into a
 * SegmentStripe placed at that distance. The stripes go to the inner stripe view, and the same
 * lists go to the hint button's click listener. The child views are looked up once during
 * construction, and every other method relies on them.
 */
package com.dradenia.locus.basic.features.trackCharts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import app.track.RoadSurface as SurfaceType
import attributes.TrackSegment
import attributes.TrackSegmentsExtractor
import app.track.RoadClass as WayType

import colors.AppColors

import com.dradenia.android.library.core.gui.views.SubHeader

import geo.computeDistance

import images.BitmapImage

import java.io.InvalidObjectException

import locus.api.objects.geoData.Track

import weltatra.android.locus.R

import sg0.k_2

import stripes.SegmentStripe
import stripes.SegmentsHintClickListener

import trackstyles.SegmentColors

import views.setPaddings

class TrackSegmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val subHeader: SubHeader
    private val hintButton: ImageButton
    private val stripeView: TrackSegmentsStripeView

    /**
     * Passed to the stripe view on each setContent call, so a change takes effect only on the next
     * setContent.
     */
    var colorUndefined: Int = AppColors.getColorUndefined()

    init {
        // Inflating into this layout must come first; until it does, the three findViewById
        // lookups below have no children to find.
        View.inflate(context, R.layout.track_segments_view_inner, this)
        subHeader = findViewById(R.id.subheader_title)
        hintButton = findViewById(R.id.button_hint)
        stripeView = findViewById(R.id.track_segments_stripe_view)
    }

    fun setTitle(@StringRes title: Int) {
        subHeader.setText(title)
    }

    /**
     * Throws InvalidObjectException for any segmentsType other than the two handled, before any
     * view is touched.
     */
    fun setContent(track: Track, segmentsType: Int) {
        // 124 = way types, 125 = surface types
        val segmentData = when (segmentsType) {
            124 -> createWayTypeSegmentsData(track)
            125 -> createSurfaceTypeSegmentsData(track)
            else -> throw InvalidObjectException("Type $segmentsType is not yet supported")
        }

        // The three lists share indexes: entry k of each describes the same segment, so a single
        // segmentIndex reads all three.
        val segments = segmentData.first
        val stripeColors = segmentData.second
        val descriptionResources = segmentData.third

        val segmentStripes = mutableListOf<SegmentStripe>()
        var segmentStartDistance = 0.0
        // Runs over every index except the last, adding the distance from entry i to entry i+1
        // after the segment check, so segmentStartDistance is the distance summed up to index i;
        // gaps of 10 and 15 give a segment starting at index 2 a start of 25.
        for (i in 0 until (track.l.size - 1)) {
            // indexOfFirst yields -1 when no segment starts at i, and takeIf turns that into null
            // so let skips it; if several segments share a start index, only the first becomes a
            // stripe.
            val segmentIndex = segments.indexOfFirst { it.startIndex == i }.takeIf { it >= 0 }
            segmentIndex?.let {
                val stripe = SegmentStripe(
                    segmentStartDistance,
                    segments[segmentIndex].length(),
                    stripeColors[segmentIndex],
                    descriptionResources[segmentIndex]
                )
                segmentStripes.add(stripe)
            }
            segmentStartDistance += track.E(i).computeDistance(track.E(i + 1))
        }

        stripeView.setStripes(segmentStripes, track.I.d, colorUndefined)
        // The listener receives the same filtered segments, colors and names as the stripes, so
        // the hint lists exactly what is drawn.
        hintButton.setOnClickListener(
            SegmentsHintClickListener(
                segments,
                track,
                this,
                stripeColors,
                descriptionResources
            )
        )
    }

    fun setSegmentClickable(listener: k_2) {
        // Replaces any listener set earlier; the stripe view holds only one.
        stripeView.selectionListener = listener
    }

    /**
     * Set selection at given distance into view.
     */
    fun setSelection(distance: Double) {
        stripeView.setSelection(distance)
    }

    /**
     * Set start and end padding of the stripes view.
     */
    fun setStripesPadding(start: Int, end: Int) {
        stripeView.setPaddings(start = start, end = end)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun createColorIcon(@ColorInt color: Int): BitmapImage {
            // 24 * 2f is 48, so the icon is a 48 by 48 ARGB_8888 bitmap filled entirely with the
            // given color.
            val x2 = (24 * 2f).toInt()
            val y2 = (24 * 2f).toInt()
            val bitmap = Bitmap.createBitmap(x2, y2, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawColor(color)

            return BitmapImage(bitmap)
        }
    }

    /**
     * Keeps only segments whose way type is not UNDEFINED, pairing each kept segment with its
     * color and label resource at the same index.
     */
    private fun createWayTypeSegmentsData(track: Track): Triple<List<TrackSegment>, List<Int>, List<Int>> {
        val const = 3

        val way = TrackSegmentsExtractor(track, const).segments
        val wayFiltered = mutableListOf<Pair<TrackSegment, WayType>>()
        // Filtering before the three maps keeps all three lists the same length and in the
        // extractor's order.
        way.forEach { value ->
            if (value.second != WayType.UNDEFINED) {
                wayFiltered.add(value)
            }
        }
        val wayRef = wayFiltered.map { it.first }
        val wayColors = wayFiltered.map { SegmentColors.getWayTypeColor(it.second) }
        val wayNames = wayFiltered.map { val resource = when (it.second) {
            WayType.MOTORWAY -> R.string.track_way_type_motorway
            WayType.PRIMARY -> R.string.track_way_type_primary
            WayType.SECONDARY -> R.string.track_way_type_secondary
            WayType.TERTIARY -> R.string.track_way_type_tertiary
            WayType.UNCLASSIFIED -> R.string.track_way_type_unclassified
            WayType.RESIDENTIAL -> R.string.track_way_type_residential
            WayType.TRACK -> R.string.track_way_type_track
            WayType.CYCLEWAY -> R.string.track_way_type_cycleway
            WayType.PATH -> R.string.track_way_type_path
            WayType.STEPS -> R.string.track_way_type_steps
            WayType.UNDEFINED -> R.string.unknown
        }
            resource
        }

        return Triple(wayRef, wayColors, wayNames)
    }

    /**
     * Follows the same steps as the way-type builder, but reads surface types and takes colors
     * from getSurfaceColor.
     */
    private fun createSurfaceTypeSegmentsData(track: Track): Triple<List<TrackSegment>, List<Int>, List<Int>> {
        val const = 1

        val surface = TrackSegmentsExtractor(track, const).segments
        val surfaceFiltered = mutableListOf<Pair<TrackSegment, SurfaceType>>()
        // Segments with an UNDEFINED surface are dropped here, so no stripe or hint entry is made
        // for them.
        surface.forEach { value ->
            if (value.second != SurfaceType.UNDEFINED) {
                surfaceFiltered.add(value)
            }
        }
        val surfaceRef = surfaceFiltered.map { it.first }
        val surfaceColors = surfaceFiltered.map { SegmentColors.getSurfaceColor(it.second) }
        val surfaceNames = surfaceFiltered.map { val resource = when (it.second){
            SurfaceType.ASPHALT -> R.string.track_surface_asphalt
            SurfaceType.COMPACTED -> R.string.track_surface_compacted
            SurfaceType.CONCRETE -> R.string.track_surface_concrete
            SurfaceType.GRAVEL -> R.string.track_surface_gravel
            SurfaceType.GROUND -> R.string.track_surface_ground
            SurfaceType.METAL -> R.string.track_surface_metal
            SurfaceType.SAND -> R.string.track_surface_sand
            SurfaceType.PAVING_STONES -> R.string.track_surface_paving_stones
            SurfaceType.UNPAVED -> R.string.track_surface_unpaved
            SurfaceType.WOOD -> R.string.track_surface_wood
            SurfaceType.UNDEFINED -> R.string.unknown
        }
            resource
            }

        return Triple(surfaceRef, surfaceColors, surfaceNames)
    }
}
