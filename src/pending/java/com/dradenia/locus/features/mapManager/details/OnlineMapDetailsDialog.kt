/*
 * Shows the details of one online map, either as a standalone dialog with optional confirm buttons
 * or as an inline view placed inside another screen. The map id and an optional action code travel
 * in the fragment arguments. onAttach looks up the map in MapProviderCatalog before any view is
 * built, and both onCreateDialog and onCreateView build their content through createScreen.
 * createScreen defines an anonymous DetailScreen whose callbacks fill the title, body, basic,
 * online, offline and description sections from the shared onlineMap field. When the action code
 * is 1 or 2, confirming marks the map as confirmed and posts an OnlineMapAction event carrying
 * that same code.
 */
package com.dradenia.locus.features.mapManager.details

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TableLayout

import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R

import java.io.File

import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import common.DetailScreen
import common.DetailPanelState
import common.DurationFormatter
import org.greenrobot.eventbus.EventBus as EventBusProvider
import common.Events
import common.FeatureFlag
import o.IconFactory
import app.context.FormatUtils as InputFields
import common.ActivityNavigator
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import common.ListFormatter
import o.Logger
import app.dialog.BaseDrawerActivity as LocusActivity
import common.MapBounds
import common.MapInfoFormatter
import common.MapProviderCatalog
import o.MaterialDialog
import common.NumberFormatter
import common.OnlineMapStore
import common.ReflectionUtils
import o.ShTitleView
import o.StringResolver
import common.ViewUtils3
import common.reset

class OnlineMapDetailsDialog : DialogFragmentEx() {

    companion object {

        /**
         * Opens the details as a dialog under a fixed tag. The action code decides whether Confirm
         * and Cancel buttons appear (only for 1 or 2) and whether the limitations warning body
         * appears (for any non-zero value).
         */
        fun show(act: LocusActivity, mapId: Int, action: Int) {
            val d = OnlineMapDetailsDialog()
            val args = Bundle()
            args.putInt("mapId", mapId)
            args.putInt("action", action)
            d.arguments = args
            act.showDialog(d, "DIALOG_TAG_ONLINE_MAP_DETAIL")
        }

        /**
         * Prepare inline dialog.
         */
        fun newInstance(mapId: Int): OnlineMapDetailsDialog {
            // No action argument is stored here, so action stays 0: the inline screen never gets
            // buttons or the limitations warning.
            val d = OnlineMapDetailsDialog()

            // insert arguments
            val args = Bundle()
            args.putString("KEY_DISPLAY_STYLE", DisplayStyle.INLINE.name)
            args.putInt("mapId", mapId)
            d.arguments = args

            return d
        }
    }

    /** Action to be done on current map */
    private var action = 0

    /** Current online map */
    private lateinit var onlineMap: MapBounds

    /**
     * Resolving the map here means onlineMap is assigned before onCreateDialog or onCreateView
     * read it. A missing mapId argument falls back to -1 through Bundle.getInt.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // read arguments
        arguments?.let {
            // A missing map leaves onlineMap unassigned, which the check below handles.
            MapProviderCatalog.findMap(it.getInt("mapId", -1))?.let { map -> onlineMap = map }
            // Without an "action" argument the current value (0) is kept, which is always the case
            // for instances made by newInstance.
            action = it.getInt("action", action)
        }

        // properly initialized and registered map?
        if (!this::onlineMap.isInitialized) {
            // Every section below reads the lateinit onlineMap, so when no map was found the
            // fragment logs the problem and dismisses itself instead of building views.
            Logger.warn("onAttach($ctx), map not initialized")
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // if inline, only an empty dialog is returned
        if (displayStyle() == DisplayStyle.INLINE) {
            // In inline mode the content comes from onCreateView, so the Dialog returned here gets
            // no view of its own.
            return Dialog(requireActivity())
        }

        val builder = MaterialDialog.Builder(context, true)
        builder.setTitle(StringResolver.getS(R.string.online_maps))
        builder.setView(createScreen())
        if (action == 1 ||
            action == 2
        ) {
            // The map is stored as confirmed before the event is posted, so anything handling
            // OnlineMapAction already sees the confirmed state. The action code is passed on
            // unchanged.
            builder.setPositiveButton(R.string.confirm) { _, _, _ ->
                OnlineMapStore.markConfirmed(onlineMap, true)
                EventBusProvider.getDefault().post(Events.OnlineMapAction(onlineMap, action))
                true
            }
            builder.setNegativeButton(R.string.cancel) { _, _, _ -> true }
        }
        return builder.create(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inline mode returns a view here; in dialog mode the screen was already given to the
        // builder, so null is returned.
        return if (displayStyle() == DisplayStyle.INLINE) {
            createScreen()
        } else {
            null
        }
    }

    /**
     * Creates detail screen of the online map.
     */
    private fun createScreen(): View {
        val p = object : DetailScreen() {

            override fun populate(shOverview: ShTitleView, mImage: DetailPanelState) {
                // map cover
                shOverview.reset()
                mImage.setMap(onlineMap)

                // fill basic informations
                mImage.setInfo(MapInfoFormatter.format(onlineMap, true))
            }

            override fun createBody(): View? {
                // A body is shown only while an action is pending: it holds a warning hint about
                // online map limitations. Action 0 gives no body at all.
                if (action == 0) {
                    return null
                }
                val container = LinearLayout(activity)
                ColoredHintView.create(container, "") {
                    setTextSec(StringResolver.getS(R.string.online_map_limitations))
                    setIcon(R.drawable.ic_warning)
                }
                return container
            }

            // Fills the basic table. The zoom row shows each stored zoom minus 8, so a map with
            // zooms 10 to 18 shows "2 - 10". Countries and usage codes are formatted as lists.
            override fun fillBasicInfo(lhTitle: ShTitleView, table: TableLayout) {
                // title
                lhTitle.setText(StringResolver.getS(R.string.basic_info))

                // flag resolved through reflection
                val flagHolder = (ReflectionUtils.resolveClass(4, 23, '\uc669') as Class<*>)
                    .getField("\u03b9").get(null)
                // The flag is reached through reflection. An exception thrown inside the invoked
                // method is unwrapped to its cause before rethrowing, so callers see the original
                // error rather than the reflection wrapper.
                val flag = try {
                    (ReflectionUtils.resolveClass(4, 23, '\uc669') as Class<*>)
                        .getMethod("\u0131").invoke(flagHolder) as FeatureFlag
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The raw map id row appears only when this flag is enabled.
                if (flag.isEnabled()) {
                    addRow(context, table, "Map ID", onlineMap.id().toString())
                }

                // zoom levels
                addRow(
                    context, table, StringResolver.getS(R.string.zooms),
                    StringBuilder()
                        .append(onlineMap.minZoom() - 8)
                        .append(" - ")
                        .append(onlineMap.maxZoom() - 8)
                )

                // countries
                val countries = ListFormatter.format(onlineMap.countries(), true)
                addRow(context, table, StringResolver.getS(R.string.countries), countries)

                // usage
                val usageCodes = ListFormatter.formatUsage(onlineMap.usageCodes())
                addRow(context, table, StringResolver.getS(R.string.usage), usageCodes)
            }

            override fun fillOnlineInfo(shTitle: ShTitleView, table: TableLayout) {
                // title
                shTitle.setText(StringResolver.getS(R.string.online))
                shTitle.setDrawLine(true)

                // timeout settings
                val os = onlineMap.onlineSettings()
                val timeoutMax = os.maxTimeout()
                val timeout = os.timeout()

                // basic info
                val allowed: Boolean
                // Online usage is allowed for subscriptions. Otherwise an access value of 0 means
                // not allowed and any other value means allowed. The result only controls whether
                // the "can be cached" row is shown.
                if (os.isSubscription()) {
                    addRow(
                        context, table, StringResolver.getS(R.string.online_usage),
                        NumberFormatter.formatFlag(
                            StringResolver.getS(R.string.subscription),
                            true
                        )
                    )
                    allowed = true
                } else {
                    if (os.access() == 0) {
                        addRow(
                            context, table, StringResolver.getS(R.string.online_usage),
                            NumberFormatter.formatFlag(
                                StringResolver.getS(R.string.no),
                                false
                            )
                        )
                        allowed = false
                    } else {
                        addRow(
                            context, table, StringResolver.getS(R.string.online_usage),
                            NumberFormatter.formatFlag(
                                StringResolver.getS(R.string.yes),
                                true
                            )
                        )
                        allowed = true
                    }
                }

                // cache info is only for allowed online usage
                if (allowed) {
                    // can be cached flag
                    if (os.canBeCached()) {
                        addRow(
                            context, table, StringResolver.getS(R.string.can_be_cached),
                            StringResolver.getS(R.string.yes)
                        )
                    } else {
                        addRow(
                            context, table, StringResolver.getS(R.string.can_be_cached),
                            StringResolver.getS(R.string.no)
                        )
                    }
                }

                // cache size and timeouts only for cacheable maps
                if (os.canBeCached()) {
                    // for cached maps add small header
                    addHeader(context, table)

                    // size of cache file
                    val file = File(onlineMap.filePath())
                    // The header and cache rows depend only on canBeCached, not on the allowed
                    // flag above. File.length gives 0 for a missing file, and the clamp keeps any
                    // negative value out. Example: 5,242,880 bytes becomes 5 MB before being
                    // formatted to one decimal.
                    val size = file.length().let {
                        if (it < 0) 0L else it
                    }
                    val cacheString = StringBuilder()
                        .append(InputFields.formatDecimal(size.toDouble() / 1024 / 1024, 1))
                        .append(" MB")
                    // The tile cap is appended only when it is positive, giving for example "5.0
                    // MB (…)". Zero or a negative value leaves just the size.
                    if (os.cacheMaxTiles() > 0) {
                        cacheString
                            .append(" (")
                            .append(StringResolver.getS(R.string.cache_max_X_tiles, os.cacheMaxTiles()))
                            .append(")")
                    }
                    addRow(
                        context, table, StringResolver.getS(R.string.cache),
                        cacheString
                    )

                    // fill timeouts
                    fun addTimeRow(time: Int, label: CharSequence) {
                        addRow(
                            context, table, label,
                            DurationFormatter.format(time)
                        )
                    }
                    addTimeRow(timeout, StringResolver.getS(R.string.cache_timeout))
                    // The maximum timeout gets its own row only when it differs from the current
                    // timeout; equal values produce a single row.
                    if (timeout != timeoutMax) {
                        addTimeRow(timeoutMax, StringResolver.getS(R.string.cache_timeout_max))
                    }
                }
            }

            // A download limit of 0 means the map can't be downloaded by tile limit. Exactly one
            // row or button is then chosen, in priority order: store product, subscription, paid,
            // otherwise "no". The method returns early, so no header or limit rows follow. Any
            // non-zero limit shows an optional store button, then "yes", then the limit details.
            override fun fillOfflineInfo(shTitle: ShTitleView, table: TableLayout) {
                // title
                shTitle.setText(StringResolver.getS(R.string.offline))
                shTitle.setDrawLine(true)

                val os = onlineMap.offlineSettings()
                val downloadLimit = os.limit()
                if (downloadLimit == 0) {
                    if (onlineMap.storeProduct() != null) {
                        addShopButton(table, R.string.download)
                    } else if (os.isSubscription()) {
                        addRow(
                            context, table, StringResolver.getS(R.string.downloadable),
                            NumberFormatter.formatFlag(StringResolver.getS(R.string.subscription), true)
                        )
                    } else if (os.isPaid()) {
                        addRow(
                            context, table, StringResolver.getS(R.string.downloadable),
                            NumberFormatter.formatFlag(StringResolver.getS(R.string.paid), true)
                        )
                    } else {
                        addRow(
                            context, table, StringResolver.getS(R.string.downloadable),
                            NumberFormatter.formatFlag(StringResolver.getS(R.string.no), false)
                        )
                    }
                    return
                } else {
                    if (onlineMap.storeProduct() != null) {
                        addShopButton(table, R.string.map_also_downloadable_over_store)
                    }
                    addRow(
                        context, table, StringResolver.getS(R.string.downloadable),
                        NumberFormatter.formatFlag(StringResolver.getS(R.string.yes), true)
                    )
                }

                // add table header
                addHeader(context, table)

                // download limits
                if (downloadLimit == Int.MAX_VALUE) {
                    // Int.MAX_VALUE is treated as unlimited, and in that case no downloaded-count
                    // row is added.
                    addRow(
                        context, table, StringResolver.getS(R.string.download_limit),
                        StringResolver.getS(R.string.unlimited)
                    )
                } else {
                    addRow(
                        context, table, StringResolver.getS(R.string.download_limit),
                        StringResolver.getS(R.string.x_tiles_per_day, downloadLimit.toString())
                    )
                    // For a finite limit the per-day count is shown together with the number of
                    // tiles already downloaded, as counted at the current time.
                    addRow(
                        context, table, StringResolver.getS(R.string.downloaded),
                        "${onlineMap.downloadedTiles(System.currentTimeMillis())} ${StringResolver.getS(R.string.tiles)}"
                    )
                }

                // speed limit
                addRow(
                    context, table, StringResolver.getS(R.string.speed_limit),
                    StringResolver.getS(R.string.x_tiles_at_once, os.speedLimit().toString())
                )

                // unavailable zoom levels
                var noAvailableZooms = ""
                // Builds a comma-separated list of unavailable zooms, shifted by 8 like the zoom
                // row. For example, a range of 10 to 14 with 11 and 13 unavailable gives "3, 5".
                // An empty result adds no row.
                for (z in onlineMap.minZoom()..onlineMap.maxZoom()) {
                    if (!onlineMap.isZoomAvailable(z)) {
                        val remainder = if (noAvailableZooms.isEmpty()) (z - 8).toString() else ", ${(z - 8)}"
                        noAvailableZooms =
                            StringBuilder().append(noAvailableZooms).append(remainder).toString()
                    }
                }
                if (noAvailableZooms.isNotEmpty()) {
                    addRow(
                        context, table, StringResolver.getS(R.string.no_downloadable),
                        noAvailableZooms
                    )
                }
            }

            // Both callers add this button only after checking storeProduct() is non-null, which
            // the click handler relies on. The width is capped at 192 dp, converted to pixels.
            private fun addShopButton(table: TableLayout, labelTextResId: Int) {
                val button = View.inflate(
                    context,
                    R.layout.view_button_outlined, null
                ) as Button
                button.maxWidth = DensityUtils.dpToPx(192.0f).toInt()
                button.setText(StringResolver.getS(R.string.locus_shop))
                button.setCompoundDrawables(
                    IconFactory.create(R.drawable.ic_store)
                        .drawable(), null, null, null
                )
                button.setOnClickListener {
                    ActivityNavigator.openStore(activity!!, onlineMap.storeProduct()!!)
                }
                addViewRow(context, table, StringResolver.getS(labelTextResId), button)
            }

            // When the long description is non-empty, it is followed by two HTML break tags to
            // separate it from the short description. The short description is always appended,
            // even when the long one is empty.
            override fun createDescription(lhTitle: ShTitleView): View? {
                val sb = SpannableStringBuilder()
                onlineMap.description().let {
                    if (it.isNotEmpty()) {
                        sb.append(it).append("<br /><br />")
                    }
                }
                sb.append(onlineMap.shortDescription())
                lhTitle.setDrawLine(true)
                return ViewUtils3.createText(activity!!, sb.toString(), null, null, true, false)
            }
        }

        // create whole layout
        return p.createView(context)
    }
}
