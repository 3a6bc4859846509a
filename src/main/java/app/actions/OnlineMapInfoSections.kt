/*
 * Fills the sections of a detail screen for the online map held by an OnlineMapDetailFragment. The
 * base DetailScreen calls these overrides to build a summary line, a description block, basic info
 * (id, regions, usage types, zooms, tile size), online cache info and offline download info. Each
 * section reads fields from fragment.onlineMap and its sqlProvider and webProvider, so the
 * fragment must already have resolved its map. Rows go into a TableLayout through the shared
 * addInfoRow, addViewRow and addSpacer helpers.
 */
package app.actions

import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TableLayout
import app.actions.DetailScreen
import app.ads.appendImage
import app.camera4.CameraUtils
import app.compass.calibration.DeviceUtils
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.context.TextFormatUtils.toSpannable
import app.dispatch8.OnlineMapUtils
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.store.items.ItemRegistry
import app.ui4.ViewUtils
import app.util10.ArrayFactory
import app.views.hideViewWithCallback
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import java.io.File
import weltatra.android.locus.R
import strings.StringConcat

/**
 * Holds the fragment rather than the map, so the map and action are read from the fragment each
 * time a section is built.
 */
class OnlineMapInfoSections(val fragment: OnlineMapDetailFragment) : DetailScreen() {


    companion object {

        /**
         * Formats a duration given in hours as one table row, used for both cache timeout rows.
         */
        private fun addDurationRow(fragment: OnlineMapDetailFragment, layout: TableLayout,
                                     hours: Int, label: String) {
        
            // build value
            val value = if (hours == Int.MAX_VALUE) {
                // Int.MAX_VALUE is the marker for no time limit.
                ResourceUtils.getStringRes(R.string.unlimited)
            } else if (hours < 24) {
                // Under 24 hours the whole hour count is shown, e.g. 5 gives the x_hours text with
                // "5".
                ResourceUtils.getStringFormat(hours.toString(), R.string.x_hours)
            } else {
                // Longer durations are shown in days with one decimal, e.g. 36 hours gives 36 /
                // 24.0 = 1.5 days.
                ResourceUtils.getStringFormat(
                    FormatUtils.formatDecimal(hours / 24.0, 1),
                    R.string.x_days
                )
            }
        
            // add row
            addInfoRow(fragment.requireContext(), layout, label, value, true)
        }
        
    }

    override fun createExtraSection(header: SubHeader): View? {
        return ViewUtils.createTextLayout(
            44,
            fragment.requireActivity(),
            SpannableStringBuilder().apply {
                // The text holds the server URL and then the display name. An empty URL is skipped
                // so the text starts with the name.
                val serverUrl = fragment.onlineMap.serverUrl
                if (serverUrl.isNotEmpty()) {
                    // Two HTML line breaks separate the URL from the name, so the text layout is
                    // expected to render HTML.
                    append(serverUrl).append("<br /><br />")
                }
                append(fragment.onlineMap.buildDisplayName())
            }.toString()
        ).apply {
            header.isDrawLine = true
        }
    }

    /**
     * Adds a store button as a table row whose label is textRes. Clicking it sends action 1
     * through ActionClickListener.
     */
    private fun addShopButton(layout: TableLayout, textRes: Int) {
        val button = (View.inflate(fragment.requireContext(), R.layout.view_button_outlined, null) as Button).apply {
            // Caps the button width at 192 dp, converted to pixels.
            setMaxWidth(DisplayUtils.getDpPixels2(192f).toInt())
            setText(ResourceUtils.getStringRes(R.string.locus_shop))
            setCompoundDrawables(
                IconBuilder().setResource(R.drawable.ic_store)
                    .buildDrawable(), null, null, null)
            setOnClickListener(ActionClickListener(fragment, 1))
        }
        addViewRow(fragment.requireContext(), layout, ResourceUtils.getStringRes(textRes), button, -1)
    }

    override fun createAttachmentsView(): View? {
        // With action 0 there is no attachment view. Any other action shows a warning hint about
        // online map limitations.
        return if (fragment.action == 0) {
            null
        } else {
            LinearLayout(fragment.requireActivity()).apply {
                // The hint is inflated with empty text, and the callback then sets the limitations
                // string as its secondary text.
                DeviceUtils.inflateColoredHintView(R.layout.view_styled_colored_hint_warning, this, "") {
                    it.setTextSec(ResourceUtils.getStringRes(R.string.online_map_limitations))
                }
            }
        }
    }

    override fun bindSummary(header: SubHeader, summary: SummaryBinder) {
        // The summary header is hidden, so only the icon and name line remain.
        header.hideViewWithCallback(null)
        summary.setMap(fragment.onlineMap)
        summary.setSummary(fragment.onlineMap.run {
            SpannableStringBuilder().apply {
                // insert map icon
                appendImage(
                    iconDrawable,
                    DefaultOptions.ICON,
                    ImageSpan.ALIGN_CENTER
                )
                // add space between icon and name
                append("  ")
                // insert map name and variant name
                if (name != "Blank") {
                    // For a map named "Blank" the name and variant are left out, and the summary
                    // is just the icon and two spaces.
                    append(name).append(" - ").append(variant)
                }
            }
        })
    }

    /**
     * Zoom levels are shown shifted down by 8, e.g. stored minZoom 10 and maxZoom 25 appear as "2
     * - 17".
     */
    override fun fillBasicInfo(header: SubHeader, layout: TableLayout) {
        // add descriptor
        header.text = ResourceUtils.getStringRes(R.string.basic_info)

        // add ID of map
        if (ItemRegistry.getBasicItem().isAvailable) {
            // The numeric map id is shown only when the basic store item reports itself available.
            addInfoRow(fragment.requireContext(), layout, "Map ID", fragment.onlineMap.mapId.toString(), true)
        }

        // get list of all regions
        val regionsSeq = OnlineMapUtils.appendNames(StringBuilder(), fragment.onlineMap.hosts, true)
        // The regions text comes from the names of the map's hosts, joined by
        // OnlineMapUtils.appendNames.
        addInfoRow(fragment.requireContext(), layout, ResourceUtils.getStringRes(R.string.countries), regionsSeq, true)
        
        // get list of all types
        val typeSeq = OnlineMapUtils.getMapTypeNames(fragment.onlineMap.sources)
        addInfoRow(fragment.requireContext(), layout, ResourceUtils.getStringRes(R.string.usage), typeSeq, true)
        
        // add available zoom levels
        addInfoRow(fragment.requireContext(), layout, ResourceUtils.getStringRes(R.string.zooms),
            "${fragment.onlineMap.minZoom - 8} - ${fragment.onlineMap.maxZoom - 8}", true)

        // add tile size
        addInfoRow(fragment.requireContext(), layout, ResourceUtils.getStringRes(R.string.tile_size),
            if (ResourceUtils.getBooleanRes(R.bool.param_state_public_version, true)) {
                // The public-version flag chooses the format: it shows only the pixel size through
                // prependInt, otherwise it shows "<tileSize>px / <scaleFactor>".
                CameraUtils.prependInt(fragment.onlineMap.tileSize, "px")
            } else {
                "${fragment.onlineMap.tileSize}px / ${fragment.onlineMap.scaleFactor}"
            }, true)
    }

    /**
     * Builds the online section from sqlProvider. It covers usage status and whether tiles can be
     * cached, then, only if caching is enabled, the cache size on disk and its timeouts.
     */
    override fun fillAdditionalInfo(header: SubHeader, layout: TableLayout) {
            
        // add descriptor
        header.text = ResourceUtils.getStringRes(R.string.online)
        header.isDrawLine = true
        
        // add basic data
        fragment.onlineMap.sqlProvider.apply {
            
            // Both hour values are captured before the rows are built; they are compared below to
            // decide whether a second timeout row is needed.
            val cacheTimeout = validHours
            val cacheTimeoutMax = maxHours

            // online status
            if (hasSubsStoreItemIds()) {
                // The order sets the precedence: a subscription item always reads as subscription,
                // even when limitThreads is 0. Otherwise limitThreads 0 means no online use.
                addInfoRow(fragment.requireContext(), layout, ResourceUtils.getStringRes(R.string.online_usage),
                    toSpannable(ResourceUtils.getStringRes(R.string.subscription), true), true)
            } else if (limitThreads == 0) {
                addInfoRow(fragment.requireContext(), layout, ResourceUtils.getStringRes(R.string.online_usage),
                    toSpannable(ResourceUtils.getStringRes(R.string.no), false), true)
            } else {
                addInfoRow(fragment.requireContext(), layout, ResourceUtils.getStringRes(R.string.online_usage),
                    toSpannable(ResourceUtils.getStringRes(R.string.yes), true), true)
            }
            
            // can be cached (not shown for maps without online usage)
            if (hasSubsStoreItemIds() || limitThreads != 0) {
                // This row is shown only when the map is used online. maxHours of at least 1 means
                // yes, e.g. maxHours 0 gives no.
                addInfoRow(fragment.requireContext(), layout, ResourceUtils.getStringRes(R.string.can_be_cached),
                    if (maxHours >= 1) ResourceUtils.getStringRes(R.string.yes) else ResourceUtils.getStringRes(R.string.no),
                    true)
            }

            // exit if cache is disabled
            if (maxHours < 1) {
                // Leaves only the apply block, and the function then ends, so the spacer, size and
                // timeout rows are skipped when maxHours is below 1.
                return@apply
            }

            // add spacer
            DetailScreen.addSpacer(fragment.requireContext(), layout)

            // size of the online map cache
            val cachePath = fragment.onlineMap.getDatabasePath()
            // A missing database file has length 0. coerceAtLeast keeps the value from going
            // negative.
            val cacheSize = File(cachePath).length().coerceAtLeast(0L)
            // Bytes are converted to MiB with one decimal, e.g. 5,242,880 bytes gives 5.0 before
            // the " MB" suffix.
            var cacheText = FormatUtils.formatDecimal(cacheSize / 1024.0 / 1024.0, 1) + " MB"
            // A positive tile limit is appended in parentheses after the size; 0 or less shows the
            // size alone.
            if (maxItems > 0) {
                cacheText = ArrayFactory.concat(
                    cacheText, " (",
                    ResourceUtils.getStringFormat(maxItems, R.string.cache_max_X_tiles), ")")
            }
            addInfoRow(fragment.requireContext(), layout,
                ResourceUtils.getStringRes(R.string.cache), cacheText, true)

            // cache timeout
            addDurationRow(fragment, layout, cacheTimeout, ResourceUtils.getStringRes(R.string.cache_timeout))
            // The maximum timeout gets its own row only when it differs from the regular one.
            if (cacheTimeout != cacheTimeoutMax) {
                addDurationRow(fragment, layout, cacheTimeoutMax,
                    ResourceUtils.getStringRes(R.string.cache_timeout_max))
            }

        }
    }

    /**
     * Builds the offline section from webProvider. maxItems decides the path: 0 means no daily
     * download quota, and any other value lists the limits and problematic zooms.
     */
    override fun fillFileInfo(header: SubHeader, layout: TableLayout) {
        header.text = ResourceUtils.getStringRes(R.string.offline)
        header.isDrawLine = true
        
        // add basic data
        fragment.onlineMap.webProvider.apply {
            
            // can be downloaded
            when (maxItems) {
                // Without a quota the first matching case wins: an area purchase gives a store
                // button, then subscription, then a paid tile item, and otherwise the text is
                // "no".
                0 -> {
                    if (fragment.onlineMap.areaInfo != null) {
                        addShopButton(layout, R.string.download)
                    } else if (fragment.onlineMap.webProvider.hasSubsStoreItemIds()) {
                        addInfoRow(fragment.requireContext(), layout,
                            ResourceUtils.getStringRes(R.string.downloadable),
                            toSpannable(ResourceUtils.getStringRes(R.string.subscription), true), true)
                    } else if (fragment.onlineMap.webProvider.hasPurchaseTileItem()) {
                        addInfoRow(fragment.requireContext(), layout,
                            ResourceUtils.getStringRes(R.string.downloadable),
                            toSpannable(ResourceUtils.getStringRes(R.string.paid), true), true)
                    } else {
                        addInfoRow(fragment.requireContext(), layout,
                            ResourceUtils.getStringRes(R.string.downloadable),
                            toSpannable(ResourceUtils.getStringRes(R.string.no), false), true)
                    }
                }
                else -> {

                    // add purchase button if needed
                    if (fragment.onlineMap.areaInfo != null) {
                        // Even when tiles can be downloaded, a map with areaInfo also gets a store
                        // button with its own label.
                        addShopButton(layout, R.string.map_also_downloadable_over_store)
                    }

                    // map is downloadable
                    addInfoRow(fragment.requireContext(), layout,
                        ResourceUtils.getStringRes(R.string.downloadable),
                        toSpannable(ResourceUtils.getStringRes(R.string.yes), true), true)

                    // add spacer
                    DetailScreen.addSpacer(fragment.requireContext(), layout)

                    // download limit per day
                    if (maxItems == Int.MAX_VALUE) {
                        // Int.MAX_VALUE means no daily limit, and then today's count is not shown.
                        addInfoRow(fragment.requireContext(), layout,
                            ResourceUtils.getStringRes(R.string.download_limit),
                            ResourceUtils.getStringRes(R.string.unlimited), true)
                    } else {
                        // With a finite limit, today's downloaded tile count is also shown,
                        // counted from the current time.
                        addInfoRow(fragment.requireContext(), layout,
                            ResourceUtils.getStringRes(R.string.download_limit),
                            ResourceUtils.getStringFormat(maxItems.toString(), R.string.x_tiles_per_day), true)
                        // online map today downloaded tiles
                        addInfoRow(fragment.requireContext(), layout,
                            ResourceUtils.getStringRes(R.string.downloaded),
                            "${fragment.onlineMap.getTodayDownloaded2(System.currentTimeMillis())} " +
                                    ResourceUtils.getStringRes(R.string.tiles), true)
                    }

                    // download limit per time
                    addInfoRow(fragment.requireContext(), layout,
                        ResourceUtils.getStringRes(R.string.speed_limit),
                        ResourceUtils.getStringFormat(
                            fragment.onlineMap.webProvider.effectiveLimitThreads().toString(), R.string.x_tiles_at_once),
                        true)

                    // find if there are problems with zoom levels
                    var problems = ""
                    // Collects every zoom in minZoom..maxZoom whose shifted value (zoom - 8)
                    // appears in levels. The first match has no separator and later ones get ", ".
                    // The inner break stops after the first match for a zoom. For example, zooms
                    // 8..10 with levels [1] give "1".
                    for (zoom in fragment.onlineMap.minZoom..fragment.onlineMap.maxZoom) {
                        // A null levels list skips every zoom, so problems stays empty and no
                        // warning row is added.
                        val levels = fragment.onlineMap.levels ?: continue
                        for (level in levels) {
                            if (level == zoom - 8) {
                                problems = StringConcat.concatObject(
                                    if (problems.isEmpty()) {
                                        (zoom - 8)
                                    } else {
                                        ", " + (zoom - 8)
                                    },
                                    problems
                                )
                                break
                            }
                        }
                    }
                    // show warning for problematic levels
                    if (problems.isNotEmpty()) {
                        // The warning row appears only if at least one zoom matched.
                        addInfoRow(fragment.requireContext(), layout,
                            ResourceUtils.getStringRes(R.string.no_downloadable),
                            problems, true)
                    }

                }
            }

        }
    }

}
