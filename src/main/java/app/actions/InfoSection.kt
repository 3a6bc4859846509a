/*
 * Builds the sections of a detail screen for one of four sources: a local map file, a WMS service,
 * a WMTS service or a single map item. The `type` value picks the branch in every override, and
 * `item`, `owner` and `extra` are cast to classes that depend on that type. Each hook either fills
 * the `SubHeader` and `TableLayout` it is given, returns a finished `View`, hides its section or
 * falls back to `DetailScreen`. The companion helper builds the language choices that the
 * local-map basic info turns into a spinner. If a caller pairs a type with objects of other
 * classes, the casts throw `ClassCastException` when the section is built.
 */
package app.actions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.Spinner
import android.widget.TableLayout
import androidx.fragment.app.Fragment

import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.android.library.attachments.presentation.feature.panel.AttachmentsPanelView
import com.dradenia.locus.maps.services.entities.ServiceIdentification
import com.dradenia.locus.maps.services.wms.objects.WmsService

import app.attachments.AttachmentType
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.context.TextFormatUtils
import app.countries2.CountryFlags
import app.dispatch2.FileMap
import entries.ItemEntry
import kotlinx.coroutines.flow.flowOf
import androidx.compose.ui.unit.Dp
import app.geocaching.mapitems.MapItemsDetailFragment
import graphics.BitmapUtils
import app.items.MapItemContent
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.locus.intents.IntentApiHelper
import app.map.camera.ZoomValue
import app.map.codec.MapSourceType
import app.map.codec.MbtilesMap
import app.map.codec.OfflineSqliteMap
import app.map.layers.OnlineManager
import app.maps.wmts.WmtsProvider
import app.store.items.ItemRegistry
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import mapfile.MapFileInfo
import app.locus.background.AppLanguage
import app.locus.background.PaidStorage
import wms.WmsProvider

import weltatra.android.locus.R

import java.io.File
import java.util.ArrayList

/**
 * Each override reads `type` first, so the constructors fix the section layout for the lifetime of
 * the object; type 3 is the map-item case that the attachment, description and file hooks check
 * for explicitly.
 */
class InfoSection : DetailScreen {

    // 0 = local map, 1 = WMS, 2 = WMTS, other = map items detail
    val type: Int
    /**
     * Per type, the three fields hold: 0 a `FileMap`, a `LocalMapDetailFragment` and an optional
     * `MapFileInfo`; 1 a `WmsService`, a `WmsProvider` and a `WsMapDetailFragment`; 2 a
     * `ServiceIdentification`, a `WmtsProvider` and a `WsMapDetailFragment`; 3 a nullable
     * `MapItemContent`, a `MapItemsDetailFragment` and an `ItemEntry`.
     */
    val item: Any?
    val owner: Any?
    val extra: Any?

    companion object {

        // Appends one spinner entry for a language code to `items` and reports whether that code
        // is the active one, ignoring case. An empty code becomes the local-language entry. A
        // known code gets its display name and a flag, falling back to the default icon when no
        // flag bitmap loads. An unknown code shows the raw code as its title.
        @JvmStatic
        fun addLanguageOption(
            code: String,
            activeCode: String,
            items: ArrayList<ListItemParams>
        ): Boolean {
            // default icon
            val drawable = R.drawable.var_empty_48
            // A single entry object is filled on every path that reaches the add below, so each
            // accepted code adds exactly one row.
            val item = ListItemParams(0L)

            // on invalid or no locale, skip language selection
            if (code.equals("zxx", true)) {
                // Returning false here adds nothing, so the caller's list indices and selection
                // stay consistent; the comparison ignores case, so "ZXX" is also skipped.
                return false
            }

            // check for empty (local) option
            if (!code.isNullOrBlank()) {
                val language = AppLanguage.findByCode(code)
                if (language != null) {
                    item.title = language.displayName
                    val bitmap = CountryFlags.loadFlagBitmap(language.flagCode)
                    // When a flag bitmap exists it is wrapped in a drawable; otherwise the empty
                    // placeholder icon keeps the row aligned with rows that do have flags.
                    item.extra = if (bitmap != null) BitmapUtils.createBitmapDrawable(bitmap, null) else drawable
                } else {
                    item.title = code
                    item.extra = drawable
                }
            } else {
                item.title = ResourceUtils.getStringRes(R.string.local_language)
                item.extra = drawable
            }

            // set payload
            item.payload = code
            // The raw code, including an empty string for the local option, is kept as the payload
            // so a selection can be mapped back to the code to store.
            items.add(item)

            // return information about active language
            return code.equals(activeCode, true)
        }
    }

    /**
     * WMTS detail: the item is the provider's identification and the fragment goes into `extra`,
     * because the type-2 branches take their `Context` from `extra`, not `owner`.
     */
    constructor(provider: WmtsProvider, view: WsMapDetailFragment) : super() {
        this.item = provider.identification
        this.owner = provider
        this.extra = view
        this.type = 2
    }

    /**
     * WMS detail: the item is the parsed service and the provider is kept as owner for its
     * `serviceKey` in the summary.
     */
    constructor(provider: WmsProvider, view: WsMapDetailFragment) : super() {
        this.item = provider.service
        this.owner = provider
        this.extra = view
        this.type = 1
    }

    /**
     * Generic constructor used for local maps and map items; the caller must supply a type that
     * matches the classes of `item`, `owner` and `extra`.
     */
    constructor(item: Any?, owner: Fragment, extra: Any?, type: Int) : super() {
        this.type = type
        this.item = item
        this.owner = owner
        this.extra = extra
    }

    /**
     * Returns an optional view shown under `head`, or null to leave the section empty. Map sources
     * show a text block and switch the header line on only when there is text. Any other type
     * hides the header and returns a spacer.
     */
    override fun createExtraSection(head: SubHeader): View? {
        var view: View? = null
        when (type) {
            0 -> {
                // prepare merged description
                val sb = StringBuilder()

                // add description from underlying map implementation
                val fm = item as FileMap
                // Only MBTiles files carry the metadata map read here. Its description and legend
                // are appended back to back before any item text.
                if (fm is MbtilesMap) {
                    val metadata = fm.metadata
                    var tempString = metadata.get("description") as String?
                    if (tempString != null && tempString.isNotEmpty()) {
                        sb.append(tempString)
                    }
                    tempString = metadata.get("legend") as String?
                    if (tempString != null && tempString.isNotEmpty()) {
                        sb.append(tempString)
                    }
                }

                // add description from item
                if (!fm.description.isNullOrBlank()) {
                    // A blank line is inserted only when earlier text exists, so the merged text
                    // never starts with separators.
                    if (sb.length > 0) {
                        sb.append("\n\n")
                    }
                    sb.append(fm.description)
                }

                // add description from list - only if different from the
                // original one
                val descText = fm.getDescriptionText()
                // The list description is skipped when it equals the file description. For
                // example, metadata "A", description "B" and list text "B" give "A\n\nB".
                if (!descText.isNullOrBlank() && descText != fm.description
                ) {
                    if (sb.length > 0) {
                        sb.append("\n\n")
                    }
                    sb.append(descText.toString())
                }

                // save short description if available
                if (sb.toString().isNotEmpty()) {
                    // The header line and the text view are produced together, so an empty merged
                    // text leaves both off and returns null.
                    head.setDrawLine(true)

                    val activity = (owner as LocalMapDetailFragment).act
                    // `owner` must be a `LocalMapDetailFragment` here; its activity supplies the
                    // context for the text layout.
                    view = ViewUtils.createTextLayout(44, activity, sb.toString())
                }
            }

            1 -> {
                val ws = item as WmsService
                if (ws.abstractText.isNotEmpty()) {
                    head.setDrawLine(true)

                    val c: Context
                    // `requireContext` throws if the fragment in `extra` is not attached at this
                    // point.
                    c = (this.extra as WsMapDetailFragment).requireContext()
                    view = ViewUtils.createTextLayout(44, c, ws.abstractText)
                }
            }

            2 -> {
                val si = item as ServiceIdentification
                if (si.serviceType.isNotEmpty()) {
                    head.setDrawLine(true)

                    val c: Context
                    c = (this.extra as WsMapDetailFragment).requireContext()
                    view = ViewUtils.createTextLayout(44, c, si.serviceType)
                }
            }

            else -> {
                // For map items the header is hidden and only a blank spacer is returned.
                head.setVisibility(View.GONE)

                // prepare view
                val activity = (owner as MapItemsDetailFragment).act
                val root = LinearLayout(activity)

                val space = Space(
                    (owner as MapItemsDetailFragment).act
                )
                // The spacer height is the floating action button layout size, so the last content
                // can be scrolled clear of a button of that size.
                val height = ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size)
                space.setLayoutParams(
                    AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height
                    )
                )
                root.addView(space)
                view = root
            }
        }

        return view
    }

    /**
     * For type 3, shows the item's images, minus the first when there are several, followed by its
     * videos. For example, 3 images and 2 videos give 4 tiles, and a single image with no video
     * keeps that image. Other types use the parent view.
     */
    override fun createAttachmentsView(): View? {
        when (type) {
            3 -> {
                val content = item as MapItemContent?
                if (content != null) {
                    // images, without the first one if more are available
                    val attachments = ArrayList<BaseAttachment>(content.imageAttachments)
                    // The first image is removed only when at least one other remains, so an item
                    // with one image still shows it.
                    if (attachments.size > 1) {
                        attachments.removeAt(0)
                    }

                    // add videos
                    attachments.addAll(content.attachments.filter { i -> i.type == AttachmentType.VIDEO })

                    // create attachment view
                    if (attachments.isNotEmpty()) {
                        val activity = (owner as MapItemsDetailFragment).act
                        val v = AttachmentsPanelView(activity, null)
                        v.setPadding(0, ResourceUtils.getDimenPixels(R.dimen.component_padding_half), 0, 0)
                        // The list is wrapped in a one-shot flow, and the tiles are 128 dp in both
                        // width and height.
                        v.set(
                            flowOf(
                                attachments,
                            ), null, null, Dp(128f), Dp(128f)
                        )
                        return v
                    }
                }
                // Type 3 returns null, not the parent view, when there is no content or nothing to
                // show.
                return null
            }
        }

        // fall back to parent view for other types
        return super.createAttachmentsView()
    }

    /**
     * For type 3, returns a text view of the item's description, or null when it is null or blank;
     * other types defer to the parent.
     */
    override fun createDescriptionView(): View? {
        when (type) {
            3 -> {
                val content = item as MapItemContent?
                val desc = content?.description
                if (!desc.isNullOrBlank()) {
                    val activity = (owner as MapItemsDetailFragment).act
                    return ViewUtils.createTextLayout(activity, desc, null, false)
                }
                return null
            }
        }

        // fall back to parent view for other types
        return super.createDescriptionView()
    }

    /**
     * Sets the summary map and title, or for map items only resizes the summary container.
     */
    override fun bindSummary(head: SubHeader, summary: SummaryBinder) {
        when (type) {
            0 -> {
                // For a local map, the header is hidden through the helper rather than by setting
                // its visibility directly.
                IntentApiHelper.hideViewWithCallback(head, null)
                val m = item as FileMap

                val onlineMap = m.descriptionText
                // The map is passed to the summary only when its `mapId` is above 10; otherwise
                // null is passed.
                summary.setMap(
                    if (onlineMap.mapId > 10) onlineMap else null
                )

                // A map not attached to its fragment gets a breadcrumb title, for example "Region
                // > Map"; an attached map shows its own title alone.
                if ((owner as LocalMapDetailFragment).attached) {
                    summary.setTitle(m.title)
                } else {
                    summary.setTitle(
                        ((owner as LocalMapDetailFragment).title + " > " + m.title)
                    )
                }
            }

            1 -> {
                head.setVisibility(View.GONE)

                // Both service types show the map that `OnlineManager` returns for 1 as their
                // summary map, titled with the provider's `serviceKey`.
                summary.setMap(OnlineManager.INSTANCE.getMap(1))
                summary.setTitle(
                    (owner as WmsProvider).serviceKey
                )
            }

            2 -> {
                IntentApiHelper.hideViewWithCallback(head, null)

                summary.setMap(OnlineManager.INSTANCE.getMap(1))
                summary.setTitle(
                    (owner as WmtsProvider).serviceKey
                )
            }

            else -> {
                head.setVisibility(View.GONE)
                // Map items replace the summary with a container fixed at 160 dp; its existing
                // layout params are changed in place, then set again.
                val pixels = DisplayUtils.getDpPixels2(160f).toInt()
                val container = summary.container
                val lp = container.getLayoutParams()
                lp.height = pixels
                container.setLayoutParams(lp)
            }
        }
    }

    /**
     * Local maps get a language spinner when the map file info lists languages; otherwise the
     * header and table are hidden. Services always hide the section. For map items, the header and
     * table are stored on the fragment and are not filled here.
     */
    override fun fillBasicInfo(head: SubHeader, root: TableLayout) {
        when (type) {
            0 -> {
                // check for correct data
                val mfi = extra as MapFileInfo?
                val languagePreference = mfi?.languagePreference
                // A null `MapFileInfo` or an empty language list hides both views and returns
                // before anything is added.
                if (languagePreference.isNullOrEmpty()) {
                    IntentApiHelper.hideViewWithCallback(head, null)
                    IntentApiHelper.hideViewWithCallback(root, null)
                    return
                }
                head.setText(ResourceUtils.getStringRes(R.string.pref_map_vector_language))
                head.setDrawLine(false)

                // get list of available languages, insert empty, local one
                val m = item as FileMap
                val f = owner as LocalMapDetailFragment
                // `dropLastWhile` removes trailing empty parts, so "en,de," becomes ["en", "de"].
                // Empty parts in the middle are kept and become extra local-language rows.
                val languages =
                    languagePreference.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The stored preference is read per map, using the map key inside the preference
                // key, with an empty default. An empty value means the local option.
                val preferred = PaidStorage.prim.getPref(
                    "",
                    "KEY_S_MAP_" + m.mapKey + "_LANG_PREFERRED"
                ) as String
                val list = ArrayList<ListItemParams>()
                // The local option is always at index 0, so `sel` starting at 0 already selects it
                // when nothing else matches.
                addLanguageOption("", preferred, list)
                var sel = 0
                for (i in languages) {
                    // `sel` is taken from the list size after each add, so skipped codes do not
                    // shift it. For example, the list [local, en, de] with "de" preferred gives
                    // `sel` = 2. With duplicate matches, the last one wins.
                    if (addLanguageOption(i, preferred, list)) {
                        sel = list.size - 1
                    }
                }

                // create spinner
                val spinner = View.inflate(f.act, R.layout.view_simple_spinner, null) as Spinner
                spinner.setAdapter(ListItemAdapter2(f.act, list))
                // The selection is set before the listener is attached.
                spinner.setSelection(sel)
                spinner.setOnItemSelectedListener(SpinnerSelectionListener(0, list, m))

                DetailScreen.addFullWidthView(f.act, root, spinner, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // WMS and WMTS services show no basic info.
            1, 2 -> {
                IntentApiHelper.hideViewWithCallback(head, null)
                IntentApiHelper.hideViewWithCallback(root, null)
            }

            else -> {
                (owner as MapItemsDetailFragment).itemInfoTitle = head
                (owner as MapItemsDetailFragment).itemInfoTable = root
            }
        }
    }

    /**
     * Local maps list file facts, taken from `MapFileInfo` when present and from the map's own
     * zoom levels and metadata when not. WMS lists contact and fee rows, WMTS lists provider, web
     * page, terms of use and fees, and map items hide the section.
     */
    override fun fillAdditionalInfo(head: SubHeader, root: TableLayout) {
        when (type) {
            0 -> {
                val f = owner as LocalMapDetailFragment

                // basic info
                head.setText(R.string.info)
                head.setDrawLine(false)

                val mfi = extra as MapFileInfo?
                val mf = item as FileMap

                // add whole file information
                if (mfi != null) {
                    // create SQLite map version
                    val mfSql = if (mf is OfflineSqliteMap) mf else null

                    // The date comes only from `MapFileInfo`, so it appears only on this branch.
                    DetailScreen.addInfoRow(
                        f.act, root,
                        ResourceUtils.getStringRes(R.string.date),
                        FormatUtils.formatDate(
                            mfi.mapDate
                        ), true
                    )

                    // check advanced info
                    if (ItemRegistry.getPremiumPlusItem().isAvailable()) {
                        // Projection and creator rows are added only while the premium-plus item
                        // is available.
                        DetailScreen.addInfoRow(
                            f.act, root,
                            ResourceUtils.getStringRes(R.string.map_projection),
                            mfi.projection, true
                        )
                        DetailScreen.addInfoRow(
                            f.act, root,
                            ResourceUtils.getStringRes(R.string.created_by),
                            mfi.createdBy, true
                        )
                    }

                    // set web page for DRADENIA maps
                    if (mfSql != null && (mfSql.mapType === MapSourceType.DRADENIA)
                    ) {
                        // The web-page button appears only for SQLite maps whose source type
                        // matches the constant checked above; `DetailClickListener` gets the
                        // fragment and action 0.
                        val but = View.inflate(f.act, R.layout.view_button_outlined, null) as Button
                        but.setText(ResourceUtils.getStringRes(R.string.web_page))
                        but.setOnClickListener(DetailClickListener(f, 0))
                        DetailScreen.addViewRow(
                            f.act, root, ResourceUtils.getStringRes(R.string.legend),
                            but, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }

                    // total size
                    val url =
                        if (mfSql != null) mfSql.databaseFile else null
                    // The reported size adds the database file to the map file when that database
                    // exists as a regular, non-empty file. For example, 100 MB plus a 20 MB
                    // database shows 120 MB.
                    var fileSize = mf.file.length()
                    if (url != null && url.isFile && url.length() > 0) {
                        fileSize += url.length()
                    }
                    DetailScreen.addInfoRow(
                        f.act, root, ResourceUtils.getStringRes(R.string.size),
                        FormatUtils.formatBytesDefault(6, fileSize), true
                    )

                    // This row's context comes from `requireContext`, while neighbouring rows use
                    // the fragment's activity.
                    DetailScreen.addInfoRow(
                        f.requireContext(), root,
                        ResourceUtils.getStringRes(R.string.tile_size),
                        "${mf.getTileSizeMeters()}px", true
                    )

                    if (mfSql != null) {
                        // Addresses count as present when `addressDbVersion` is positive; the
                        // boolean passed to `toSpannable` differs between yes and no.
                        val s = if (mfSql.addressDbVersion > 0) {
                            TextFormatUtils.toSpannable(ResourceUtils.getStringRes(R.string.yes), true)
                        } else {
                            TextFormatUtils.toSpannable(ResourceUtils.getStringRes(R.string.no), false)
                        }
                        DetailScreen.addInfoRow(
                            f.act,
                            root,
                            ResourceUtils.getStringRes(R.string.addresses),
                            s,
                            true
                        )

                        // file with DrariNo
                        var poiPath = mf.file.absolutePath
                        // The replacement ignores case, so "/maps/region.osm.map" becomes
                        // "/maps/region.poiv2.db". A path without that suffix stays unchanged and
                        // fails the suffix check below, unless it already ends in it.
                        poiPath = poiPath.replace(".osm.map", ".poiv2.db", true)

                        // check v2 drarino file
                        if (poiPath.endsWith(".poiv2.db", true) && File(poiPath).exists()) {
                            // A V2 file beside the map takes priority; `poiDbVersion` is consulted
                            // only when no such file exists.
                            DetailScreen.addInfoRow(
                                f.act, root, ResourceUtils.getStringRes(R.string.drarino),
                                TextFormatUtils.toSpannable(ResourceUtils.getStringRes(R.string.yes) + " (V2)", true), true
                            )
                        } else {
                            // check v1 drarino file
                            if (mfSql.poiDbVersion > 0) {
                                DetailScreen.addInfoRow(
                                    f.act, root, ResourceUtils.getStringRes(R.string.drarino),
                                    TextFormatUtils.toSpannable(ResourceUtils.getStringRes(R.string.yes) + " (V1)", true), true
                                )
                            } else {
                                DetailScreen.addInfoRow(
                                    f.act, root, ResourceUtils.getStringRes(R.string.drarino),
                                    TextFormatUtils.toSpannable(ResourceUtils.getStringRes(R.string.no), false), true
                                )
                            }
                        }
                    }
                } else {
                    // generate zoom level info
                    var zooms = ""
                    // Zoom labels are joined with ", " once the text is non-blank. For example,
                    // three levels can give "6, 7, 8".
                    for (m in mf.zoomLevels) {
                        if (!zooms.isBlank()) {
                            zooms += ", "
                        }
                        // The `-1` passed to `ZoomValue` means only its `level` is used here.
                        val zv = ZoomValue(m.zoom, -1)
                        val zl = m.config
                        // When the computed level matches the configured one, the label is that
                        // level minus 8, so level 14 shows "6". Otherwise the configured name is
                        // used, or the raw configured level when the name is blank.
                        zooms += if (zv.level == zl.zoomLevel) (zv.level - 8).toString()
                        else if (!zl.name.isBlank()) zl.name
                        else zl.zoomLevel.toString()
                    }

                    // basic information
                    DetailScreen.addInfoRow(
                        f.act, root, ResourceUtils.getStringRes(R.string.zooms), zooms, true
                    )
                    val fileSize = mf.getFileSize()
                    // `getFileSize` returns -1 when no size is known, and then the size row is
                    // left out.
                    if (fileSize != -1L) {
                        DetailScreen.addInfoRow(
                            f.act,
                            root,
                            ResourceUtils.getStringRes(R.string.size),
                            FormatUtils.formatBytesDefault(6, fileSize),
                            true
                        )
                    }
                    DetailScreen.addInfoRow(
                        f.requireContext(), root,
                        ResourceUtils.getStringRes(R.string.tile_size),
                        "${mf.getTileSizeMeters()}px", true
                    )
                    // Version and image format are read from MBTiles metadata and cast to
                    // `CharSequence`, so a missing key passes null to the row.
                    if (mf is MbtilesMap) {
                        val metadata = mf.metadata

                        DetailScreen.addInfoRow(
                            f.act, root, ResourceUtils.getStringRes(R.string.version),
                            metadata.get("version") as CharSequence?, true
                        )
                        DetailScreen.addInfoRow(
                            f.act, root, ResourceUtils.getStringRes(R.string.images),
                            metadata.get("format") as CharSequence?, true
                        )
                    }
                }
            }

            1 -> {
                head.setText(ResourceUtils.getStringRes(R.string.info))

                val context: Context?
                val f = this.extra as WsMapDetailFragment
                context = f.requireContext()
                // Rows are added in a fixed order; several of them receive null values.
                val service: WmsService = item as WmsService
                // The service holds no contact address type, state, post code or country, so
                // those rows stay hidden.
                DetailScreen.addInfoRow(
                    context, root, ResourceUtils.getStringRes(R.string.contact),
                    service.contactPerson, true
                )
                DetailScreen.addInfoRow(
                    f.requireContext(), root,
                    ResourceUtils.getStringRes(R.string.contact_address),
                    null, true
                )
                DetailScreen.addInfoRow(
                    f.requireContext(), root,
                    ResourceUtils.getStringRes(R.string.address),
                    service.contactAddress, true
                )
                DetailScreen.addInfoRow(
                    f.requireContext(), root,
                    ResourceUtils.getStringRes(R.string.city),
                    service.contactCity, true
                )
                DetailScreen.addInfoRow(
                    f.requireContext(), root,
                    ResourceUtils.getStringRes(R.string.state),
                    null, true
                )
                DetailScreen.addInfoRow(
                    f.requireContext(), root,
                    ResourceUtils.getStringRes(R.string.post_code),
                    null, true
                )
                DetailScreen.addInfoRow(
                    f.requireContext(), root,
                    ResourceUtils.getStringRes(R.string.country),
                    null, true
                )

                // A phone value may be "name|number", split at the first "|". For example,
                // "Office|555" links "tel:555" with the text "Office", and a value with no "|"
                // uses the number as its text.
                if (service.contactPhone != null) {
                    var name = ""
                    var site: String = service.contactPhone!!
                    if (site.contains("|")) {
                        val index = site.indexOf("|")
                        name = site.substring(0, index)
                        site = site.substring(index + 1)
                    }
                    if (name.isEmpty()) name = site
                    val text = "<a href=\"tel:" + site + "\">" + name + "</a>"
                    // The row is created with the placeholder "X", and its value view is then
                    // given the HTML link text asynchronously.
                    val tv = DetailScreen.addInfoRow(
                        f.requireContext(), root,
                        ResourceUtils.getStringRes(R.string.phone), "X", true
                    )
                        .valueView
                    ViewHelper.setTextAsync(tv, text, null, 10)
                }

                if (service.contactEmail != null) {
                    var name = ""
                    var site: String = service.contactEmail!!
                    if (site.contains("|")) {
                        val index = site.indexOf("|")
                        name = site.substring(0, index)
                        site = site.substring(index + 1)
                    }
                    if (name.isEmpty()) name = site
                    // The email value uses the same "name|address" split as the phone, and links
                    // with a mailto: scheme.
                    val text = "<a href=\"mailto:" + site + "\">" + name + "</a>"
                    val tv = DetailScreen.addInfoRow(
                        f.requireContext(), root,
                        ResourceUtils.getStringRes(R.string.email), "X", true
                    )
                        .valueView
                    ViewHelper.setTextAsync(tv, text, null, 10)
                }

                DetailScreen.addInfoRow(
                    f.requireContext(), root,
                    ResourceUtils.getStringRes(R.string.fees),
                    service.fees, true
                )
            }

            2 -> {
                val si = item as ServiceIdentification
                val f = this.extra as WsMapDetailFragment

                // basic info
                head.setText(ResourceUtils.getStringRes(R.string.info))

                // provider info
                val provider = (owner as WmtsProvider).provider
                // With no provider block, neither the contact row nor the web-page row is added.
                if (provider != null) {
                    DetailScreen.addInfoRow(
                        f.requireContext(), root,
                        ResourceUtils.getStringRes(R.string.contact),
                        provider.providerName, true
                    )

                    // web page
                    var site: String? = provider.providerSite
                    // A blank site is treated like a missing one, so no empty link row is created.
                    if (site.isNullOrBlank()) {
                        site = null
                    }
                    if (site != null) {
                        var name = ""
                        if (site.contains("|")) {
                            val index = site.indexOf("|")
                            name = site.substring(0, index)
                            site = site.substring(index + 1)
                        }
                        if (name.isEmpty()) name = site
                        if (!site.contains("://")) {
                            site = "http://$site"
                        }
                        // The link carries `target="_blank"`, and its text is set into the row's
                        // value view with the same placeholder-then-async approach as above.
                        val text = "<a href=\"" + site + "\" target=\"_blank\">" + name + "</a>"
                        val tv = DetailScreen.addInfoRow(
                            f.requireContext(), root,
                            ResourceUtils.getStringRes(R.string.web_page), "X", true
                        )
                            .valueView
                        ViewHelper.setTextAsync(tv, text, null, 10)
                    }
                }

                // get terms of use
                var termsOfUseUrl: String? = si.accessConstraints
                if (termsOfUseUrl.isNullOrBlank()) {
                    termsOfUseUrl = null
                }
                if (termsOfUseUrl != null) {
                    // parse website and title
                    var name = ""
                    if (termsOfUseUrl.contains("|")) {
                        val index = termsOfUseUrl.indexOf("|")
                        name = termsOfUseUrl.substring(0, index)
                        termsOfUseUrl = termsOfUseUrl.substring(index + 1)
                    }
                    if (name.isEmpty()) name = termsOfUseUrl
                    if (!termsOfUseUrl.contains("://")) {
                        termsOfUseUrl = "http://$termsOfUseUrl"
                    }

                    val text =
                        "<a href=\"" + termsOfUseUrl + "\" target=\"_blank\">" + name + "</a>"
                    val tv = DetailScreen.addInfoRow(
                        f.requireContext(), root,
                        ResourceUtils.getStringRes(R.string.terms_of_use), "X", true
                    )
                        .valueView
                    ViewHelper.setTextAsync(tv, text, null, 10)
                }

                DetailScreen.addInfoRow(
                    f.requireContext(), root,
                    ResourceUtils.getStringRes(R.string.fees),
                    si.keywords, true
                )
            }

            else -> {
                // Map items hide the whole additional-info section.
                head.setVisibility(View.GONE)
                root.setVisibility(View.GONE)
            }
        }
    }

    /**
     * For type 3, lists the name, size and last-modified time of the file behind the item; other
     * types defer to the parent.
     */
    override fun fillFileInfo(head: SubHeader, root: TableLayout) {
        when (type) {
            3 -> {
                // `extra` must be an `ItemEntry` for type 3; its file supplies the name, while
                // size and time are read from `document`.
                val f = this.extra as ItemEntry
                val file = f.file

                head.setText(ResourceUtils.getStringRes(R.string.file))

                val fragment = owner as MapItemsDetailFragment
                DetailScreen.addInfoRow(
                    fragment.act, root,
                    ResourceUtils.getStringRes(R.string.name),
                    file.name, true
                )
                DetailScreen.addInfoRow(
                    fragment.act, root,
                    ResourceUtils.getStringRes(R.string.size),
                    FormatUtils.formatBytesDefault(6, file.document.length()), true
                )
                // The last-updated time is formatted from the document's `lastModified` value; the
                // leading flags are passed through to `FormatUtils` unchanged.
                DetailScreen.addInfoRow(
                    fragment.act, root,
                    ResourceUtils.getStringRes(R.string.last_updated),
                    FormatUtils.formatDateTimeSpanned(
                        30,
                        file.document.lastModified(), null, false
                    ), true
                )
            }

            else -> super.fillFileInfo(head, root)
        }
    }
}
