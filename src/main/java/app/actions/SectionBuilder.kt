package app.actions

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView

import addmaps.MapDetailFragment

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.locus.maps.services.wms.objects.WmsService

import app.ui4.ViewUtils
import app.ui4.ViewHelper

import app.context.ResourceUtils
import app.context.FormatUtils

import weltatra.android.locus.R

import app.dispatch20.PathUtils

import app.listing.ListItemParams

import app.geocaching.actions.GcTrackableInfoFragment

import app.dialog.BaseDrawerActivity

import app.dispatch2.FileMap

import app.map.layers.OnlineManager

import app.countries2.CountryFlags

import app.sound.ActionClickListener

/**
 * Builds detail sections for several screens, selected by [kind].
 */
class SectionBuilder : DetailScreen {

    // id of type
    val kind: Int
    // invoker
    val source: Any
    // target
    val item: Any

    /**
     * Init for specific type of functionality.
     */
    constructor(source: LocalMapDetailFragment, item: List<FileMap>) : super() {
        // Kind 0 keeps the fragment as source and the map list as item. fillAdditionalInfo casts both back, so the
        // list must hold only FileMap entries.
        this.kind = 0
        this.source = source
        this.item = item
    }
    constructor(item: MapDetailFragment) : super() {
        // Kind 1 takes the service of the map info as source. createExtraSection and fillAdditionalInfo cast it to WmsService, so
        // another service type would fail there.
        this.kind = 1
        this.item = item
        this.source = item.mapInfo.service as Any
    }
    constructor(item: GcTrackableInfoFragment) : super() {
        // Kind 2 uses the fragment's activity as source for creating views. It must be a
        // BaseDrawerActivity.
        this.kind = 2
        this.item = item
        this.source = item.requireContext() as BaseDrawerActivity
    }

    /**
     * Customizable header section
     * @param header processed generated header
     * @return optional extra replacement view
     */
    override fun createExtraSection(header: SubHeader): View? {
        return when (kind) {
            1 -> {
                val wmsService = source as WmsService
                // An extra abstract view is returned only when the service has abstract text.
                // Otherwise the header gets no line.
                if (wmsService.abstractText.isNotEmpty()) {
                    header.setDrawLine(true)
                    return ViewUtils.createTextLayout((item as MapDetailFragment).host,
                            wmsService.abstractText, null, true)
                } else {
                    null
                }
            }
            2 -> {
                val fragment = item as GcTrackableInfoFragment
                if (fragment.trackable.goal.isNotEmpty()) {
                    header.setText(ResourceUtils.getStringRes(R.string.goal))
                    header.setDrawLine(true)
                    // The goal section exists only for a non-empty goal. Otherwise null is
                    // returned and the default is not used.
                    val view = ViewUtils.createTextLayout(60, source
                            as BaseDrawerActivity, fragment.trackable.goal)
                    // Only horizontal padding is added, to align the text with other rows.
                    view!!.setPadding(ResourceUtils.getDimenPixels(R.dimen.component_padding), 0,
                            ResourceUtils.getDimenPixels(R.dimen.component_padding), 0)
                    view
                } else {
                    null
                }
            }
            else -> super.createExtraSection(header)
        }
    }

    /**
     * Add description view to layout. In case that no description is available, nothing is
     * added into layout.
     * @return optional extra view
     */
    override fun createAttachmentsView(): View? {
        return when (kind) {
            2 -> {
                // process description
                val report = StringBuilder()
                val fragment = item as GcTrackableInfoFragment
                // add image if available
                if (!TextUtils.isEmpty(fragment.trackable.iconUrl)) {
                    report.append("<img src=\"").append(fragment.trackable.iconUrl)
                            .append("\" align=\"left\"/>")
                }

                // add description
                if (!TextUtils.isEmpty(fragment.trackable.description)) {
                    // move description a little
                    report.append("&nbsp;&nbsp;")
                    val description = fragment.trackable.description
                    var startIndex = 0
                    var endIndex = description.length - 1
                    var startFound = false
                    // Trims characters up to and including ' ' from both ends. It first advances
                    // startIndex to the first visible character, then moves endIndex back. For
                    // example, "  abc \n" keeps indices 2..4, giving "abc". If the text is all
                    // whitespace, startIndex passes endIndex and the appended part is empty.
                    while (startIndex <= endIndex) {
                        // remove white space from start (if needed)
                        val startChar = if (!startFound) description[startIndex] else
                            description[endIndex]
                        // While the start is still being searched, this tests the front character.
                        // Once it is found, it tests the back character instead.
                        val isStartWhiteSpace = startChar <= ' '
                        // decide what to do with current character
                        if (!startFound) {
                            if (!isStartWhiteSpace)
                                startFound = true
                            else
                                startIndex++
                        } else {
                            if (!isStartWhiteSpace)
                                break
                            else
                                endIndex--
                        }
                    }

                    // create description view
                    report.append(description.subSequence(startIndex, endIndex + 1).toString())
                }

                // create final view (if necessary)
                if (report.toString().isNotEmpty()) {
                    ViewUtils.createTextLayout(60, source as
                            BaseDrawerActivity, report.toString())
                } else {
                    null
                }
            }
            else -> super.createAttachmentsView()
        }
    }

    /**
     * Initialize header view.
     * @param header processed generated header
     * @param holder holder for header view
     */
    override fun bindSummary(header: SubHeader, holder: SummaryBinder) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 hide the generated header but still fill the holder with an icon
                // and a title.
                header.setVisibility(View.GONE)
                holder.setMap(OnlineManager.INSTANCE.getMap(1))
                holder.setTitle((source as LocalMapDetailFragment).title)
            }
            1 -> {
                header.setVisibility(View.GONE)
                holder.setMap(OnlineManager.INSTANCE.getMap(1))
                holder.setTitle((item as MapDetailFragment).mapInfo.service.title)
            }
            else -> {
                // For other kinds, both the header and the holder's view are hidden.
                header.setVisibility(View.GONE)
                holder.container.visibility = View.GONE
            }
        }
    }

    /**
     * Initialize section layout.
     * @param header processed generated header
     * @param layout layout ready for additional items
     */
    override fun fillBasicInfo(header: SubHeader, layout: TableLayout) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 show no section here. Their content is built in fillAdditionalInfo.
                header.visibility = View.GONE
                layout.visibility = View.GONE
            }
            1 -> {
                header.visibility = View.GONE
                layout.visibility = View.GONE
            }
            else -> {
                header.setText(ResourceUtils.getStringRes(R.string.basic_info))
                val srcActivity = source as BaseDrawerActivity
                val tbCode = ResourceUtils.getStringRes(R.string.tb_code)

                // add TB code as button
                val layoutTbCode = FrameLayout(srcActivity)
                val fragment = item as GcTrackableInfoFragment
                // The button is inflated without being attached, so the layout params of the frame
                // apply. It is added explicitly below.
                val viewButton = LayoutInflater.from(srcActivity).inflate(R.layout
                        .view_button_outlined, layoutTbCode, false) as Button
                viewButton.text = fragment.trackable.referenceCode
                viewButton.setOnClickListener(ActionClickListener(
                        7, layoutTbCode, fragment))
                layoutTbCode.addView(viewButton)
                // The frame with the code button is added as a custom value view of the row, not
                // as plain text.
                DetailScreen.addViewRow(srcActivity, layout, tbCode, layoutTbCode, -1)

                // add Trackable name
                DetailScreen.addInfoRow(srcActivity, layout, ResourceUtils.getStringRes(R.string.name), fragment.trackable
                        .name, true)

                // add release date if known
                if (fragment.trackable.releasedDate.time > 0) {
                    // A release time of zero or less is treated as unknown, and the row is
                    // skipped.
                    DetailScreen.addInfoRow(srcActivity, layout, ResourceUtils.getStringRes(R.string.date),
                            FormatUtils.formatDate(fragment.trackable.releasedDate.time), true)
                }

                // add original country
                DetailScreen.addInfoRow(srcActivity, layout, ResourceUtils.getStringRes(R.string.country), fragment.trackable
                        .originCountry, true)

                // add original owner
                DetailScreen.addInfoRow(srcActivity, layout, ResourceUtils.getStringRes(R.string.original_owner),
                        fragment.trackable.owner?.username ?: "", true)

                // add current owner
                DetailScreen.addInfoRow(srcActivity, layout, ResourceUtils.getStringRes(R.string.current_owner),
                        fragment.trackable.holder?.username ?: "", true)
            }
        }
    }

    /**
     * Initialize section layout.
     * @param header processed generated header
     * @param layout layout ready for additional items
     */
    override fun fillAdditionalInfo(header: SubHeader, layout: TableLayout) {
        when (kind) {
            0 -> {
                header.setText(ResourceUtils.getStringRes(R.string.basic_info))
                header.setDrawLine(true)
                val fragment = source as LocalMapDetailFragment

                // generate child items
                val context = fragment.requireContext()
                val childLayout = LinearLayout(context)
                childLayout.orientation = LinearLayout.VERTICAL
                for (map in (item as List<FileMap>)) {
                    // prepare object
                    val params = ListItemParams(0L)
                    params.setTitle(map.title)
                    // A flag bitmap is shown when the title matches a country. Otherwise the
                    // source type of the map is used as extra.
                    val bitmap = CountryFlags.loadFlagBitmap(map.title)
                    params.extra = if (bitmap == null) map.getSourceType() else bitmap
                    // Each row gets its own listener bound to its map, so a click opens that
                    // specific entry.
                    val listener = ViewClickHandler(0, fragment, map)

                    // add item to layout
                    val listItem = ListItemView(fragment.act)
                    listItem.setupFromItem(params)
                    listItem.setOnClickListener(listener)
                    childLayout.addView(listItem)
                }

                // add layout
                DetailScreen.addViewRow(fragment.act, layout,
                        ResourceUtils.getStringRes(R.string.maps), childLayout, -1)
            }
            1 -> {
                header.setText(ResourceUtils.getStringRes(R.string.info))
                val fragment = item as MapDetailFragment

                val wms = source as WmsService
                // The service holds no contact address type, state, post code or country, so
                // those rows stay hidden.
                DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.contact), wms.contactPerson, true)
                DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.contact_address), null, true)
                DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.address), wms.contactAddress, true)
                DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.city), wms.contactCity, true)
                DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.state), null, true)
                DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.post_code), null, true)
                DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.country), null, true)

                // add phone with possible link
                var s3: String? = wms.contactPhone
                if (s3 != null) {
                    var linkText: String
                    // The value may have the form "label|number", split at the first '|'. For
                    // example, "Office|+123" links "+123" with the text "Office".
                    if (s3.contains("|")) {
                        val pos = s3.indexOf("|")
                        linkText = s3.substring(0, pos)
                        s3 = s3.substring(pos + 1)
                    } else {
                        linkText = ""
                    }
                    // Covers both a value without '|' and one with an empty label, such as
                    // "|+123". The number itself is then shown as the link text.
                    if (linkText.isEmpty()) {
                        linkText = s3
                    }
                    val finalText = PathUtils.buildLink("<a href=\"tel:", s3, "\">", linkText, "</a>")
                    // The row is created with the text "X". Its valueView is then filled
                    // asynchronously with the link markup.
                    ViewHelper.setTextAsync(
                            DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.phone), "X", true).valueView,
                            finalText, null, 8)
                }

                // add email
                s3 = wms.contactEmail
                if (s3 != null) {
                    var linkText: String
                    // Same "label|address" split as the phone row, but the link uses mailto.
                    if (s3.contains("|")) {
                        val pos = s3.indexOf("|")
                        linkText = s3.substring(0, pos)
                        s3 = s3.substring(pos + 1)
                    } else {
                        linkText = ""
                    }
                    if (linkText.isEmpty()) {
                        linkText = s3
                    }
                    val finalText = PathUtils.buildLink("<a href=\"mailto:", s3, "\">", linkText, "</a>")
                    ViewHelper.setTextAsync(
                            DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.email), "X", true).valueView,
                            finalText, null, 8)
                }

                // add another items
                DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.fees), wms.fees, true)

                // add link
                ((DetailScreen.addInfoRow(fragment.host, layout, ResourceUtils.getStringRes(R.string.base_url), fragment.mapInfo.baseUrl, true)
                        .row as ViewGroup).getChildAt(1) as TextView).setTextIsSelectable(true)
            }
            else -> {
                // Kind 2 uses fillBasicInfo for its info, so this section is hidden.
                header.setVisibility(View.GONE)
                layout.setVisibility(View.GONE)
            }
        }
    }
}
