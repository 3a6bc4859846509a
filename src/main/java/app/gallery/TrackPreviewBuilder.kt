/*
 * Renders a track preview view off screen. It inflates the preview layout under a forced day-mode
 * theme context, fills in the map bitmap, activity label, licence or description text, the
 * optional chart and the stats list, and then adds the view to the activity's decor view. The
 * ViewVisibility value decides the layout: any value other than VISIBLE widens the map to cover
 * the panel width, HIDDEN drops the stats, and only VISIBLE keeps the divider. build() returns
 * nothing; it hands the inflated view and the decor group back through the two Ref holders.
 */
package app.gallery

import app.persistent3.setContent
import app.activity5.ActivityRegistry
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import app.dialog.BaseDrawerActivity
import app.track.ui.TrackContentLambda
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.dashboard3.DashboardItems
import app.settings.AppSettings
import app.map.util.LocusUtils
import app.net2.HtmlUtils
import app.graphics.IconBuilder
import app.activity2.BaseDragPanel
import app.activity2.ListItem
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Track
import app.notify2.SqliteHelper
import weltatra.android.locus.R
import app.chart.track.TrackItemAdapter
import app.chart.track.TrackStatsItems
import app.connectivity.StringUtils
import app.context.DisplayUtils
import app.ui4.ViewUtils
import app.views.ViewUtils as ViewExtensions

/**
 * Every input comes in through the constructor, and build() is the only entry point; mapSize
 * supplies the mapWidth, panelWidth and pageHeight used for sizing.
 */
class TrackPreviewBuilder(
    private val context: BaseDrawerActivity,
    private val previewViewRef: Ref.ObjectRef<View?>,
    private val visibility: ViewVisibility,
    private val mapSize: TrackPreviewGenerator,
    private val mapBitmap: Bitmap,
    private val track: Track,
    private val description: CharSequence?,
    private val groupRef: Ref.ObjectRef<ViewGroup?>,
) {
    fun build() {
        // the preview is always rendered in day mode with a fixed density
        val previewContext = ContextThemeWrapper(context, R.style.Theme_Dradenia_App).apply {
            // Copies the activity's configuration, so the override changes only this wrapper and
            // not the activity's own resources.
            val configuration = Configuration(context.resources.configuration)
            // Clears only the night bits and sets NIGHT_NO, so the UI mode type bits stay as they
            // were; for example, a normal-type NIGHT_YES mode becomes normal-type NIGHT_NO.
            configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO
            configuration.densityDpi = 300
            // Has to run inside apply, before anything is inflated: ContextThemeWrapper rejects an
            // override once its resources have been created.
            applyOverrideConfiguration(configuration)
        }
        // Inflated with a null parent, so no container layout params apply; the real size is given
        // when the view is added to the decor view at the end.
        val previewView = View.inflate(previewContext, R.layout.view_track_preview_layout, null)
        previewViewRef.element = previewView

        val mapImageView = previewView.findViewById<ImageView>(R.id.view_map_preview)
        val chartComposeView = previewView.findViewById<ComposeView>(R.id.compose_view_chart)
        val chartInfoView = previewView.findViewById<TextView>(R.id.text_view_chart_info)
        val mapLicenceView = previewView.findViewById<TextView>(R.id.tv_map_licence)
        val activityView = previewView.findViewById<TextView>(R.id.text_view_activity)
        val nameView = previewView.findViewById<TextView>(R.id.text_view_name)
        val descriptionView = previewView.findViewById<TextView>(R.id.text_view_description)
        val trackStatsLayout = previewView.findViewById<LinearLayout>(R.id.linear_layout_track_stats)
        val dividerView = previewView.findViewById<View>(R.id.view_vertical_divider)

        if (visibility != ViewVisibility.VISIBLE) {
            // When the panel is not fully shown, the map spans both widths; for example, mapWidth
            // 800 and panelWidth 400 make a 1200 px image.
            mapImageView.layoutParams = mapImageView.layoutParams.apply { width = mapSize.mapWidth + mapSize.panelWidth }
        }

        mapImageView.setImageBitmap(mapBitmap)

        val activityType = ActivityRegistry.getActivity2(track.K0)
        // An id of 0 leaves the activity text view exactly as the layout defines it.
        if (activityType.id != 0) {
            val iconDrawable = activityType.iconRes
            val iconBuilder = IconBuilder().apply {
                resId = -1
                var iconRes = iconDrawable
                // Falls back to R.drawable.var_empty when the activity has no icon resource.
                if (iconRes == 0) iconRes = R.drawable.var_empty
                resId = iconRes
                // The tint is resolved from previewContext, so it follows the forced day theme
                // rather than the activity's current night mode.
                tintColor = app.context.ResourceUtils.getThemeColor(previewContext, R.attr.colorOnPrimary)
            }
            activityView.setCompoundDrawables(iconBuilder.buildDrawable(), null, null, null)
            activityView.setText(activityType.nameRes)
        }

        // Only non-empty text replaces the licence view's text; otherwise the layout's default
        // stays.
        if (StringUtils.hasText(description)) {
            mapLicenceView.text = description
        }

        if (FeatureFlags.getPhotoPref().get()) {
            if (!AppSettings.instance.isEnabled()) { // the track chart is a premium feature: the one premium lock (as PaidFeatures.trackCharts in TrackChartsPanel)
                o.ViewUtils.setInvisible(chartInfoView)
            } else {
                chartComposeView.setContent(app.persistent3.ComposableLambdaFactory.instance(TrackContentLambda(3, track), true, 2015766192))
            }
        } else {
            ViewExtensions.hide(chartInfoView, null)
        }

        nameView.text = track.b

        // Stats show for VISIBLE and for any other value except HIDDEN.
        val showStats = visibility != ViewVisibility.HIDDEN
        if (showStats) {
            val stats = TrackStatsItems.buildStatsItems(track)
            // Inserting at index 0 makes the created-date item the first entry, ahead of the
            // computed stats.
            stats.add(0, ListItem(DashboardItems.created.id.toLong(), ""))
            val iconSizePx = DisplayUtils.getDpPixels(64.0f).toInt()
            val adapter: BaseDragPanel = TrackItemAdapter(previewContext, stats, track, iconSizePx, 1)
            // Zero padding lets the stats items line up with the edges of trackStatsLayout.
            adapter.apply {
                paddingLeft = 0
                paddingTop = 0
                paddingRight = 0
                paddingBottom = 0
            }
            adapter.itemMargin = DisplayUtils.getDpPixels(2.0f).toInt()
            adapter.buildLayout() // a no-op until bindViews below gives the panel its views
            adapter.bindViews(trackStatsLayout, trackStatsLayout)
            ViewUtils.traverseViews(trackStatsLayout, DashboardItemCacheDisabler()) // this package's traversal for the stats (dashboard item) views
        } else {
            ViewExtensions.hide(trackStatsLayout, null)
        }

        // The divider is shown only for VISIBLE; every other value hides it.
        ViewExtensions.setVisibleOrHidden(dividerView, visibility == ViewVisibility.VISIBLE, null)

        val trackDescription = LocusUtils.getGeoDescription(track)
        var hasDescription = false
        if (StringUtils.hasText(trackDescription)) {
            hasDescription = true
            // Text longer than 640 characters is cut to its first 640 and " ..." is appended
            // before HTML conversion.
            val displayText = if (trackDescription.length > 640) {
                trackDescription.substring(0, 640) + " ..."
            } else {
                trackDescription
            }
            descriptionView.text = HtmlUtils.toSpannedDefault(displayText)
        } else {
            ViewExtensions.hide(descriptionView, null)
        }

        // A description always shows the side panel; without one, the panel follows showStats, so
        // HIDDEN with no description hides it.
        val showSidePanel = if (!hasDescription) {
            showStats
        } else {
            true
        }
        val category = LogCategory.GENERAL
        // The boolean is logged only when the GENERAL category's level value is at most 3.
        if (category.level.value <= 3) {
            SqliteHelper.logBoolean("showSidePanel: ", showSidePanel, Logger.instance ?: LoggerDefault, Logger.tag(category, null), null)
        }
        val sidePanel = previewView.findViewById<View>(R.id.linear_layout_side_panel)
        ViewExtensions.setVisibleOrHidden(sidePanel, showSidePanel, null)

        if (!showSidePanel) {
            // With no side panel, the promo view's background is made transparent.
            previewView.findViewById<View>(R.id.view_track_preview_promo).setBackgroundColor(Color.TRANSPARENT)
        }

        val decorView = context.window.decorView
        val decorGroup = decorView as ViewGroup
        groupRef.element = decorGroup

        // The preview is sized to (mapWidth + panelWidth) by pageHeight, whatever the inflated
        // layout declares.
        val params = FrameLayout.LayoutParams(
            mapSize.mapWidth + mapSize.panelWidth,
            mapSize.pageHeight
        )
        // A negative left margin equal to the full width places the preview entirely left of the
        // window, so it is laid out at full size without showing on screen.
        params.run { leftMargin = -(mapSize.mapWidth + mapSize.panelWidth) }
        decorGroup.addView(previewView, params)
    }
}
