package com.dradenia.locus.maps.services.wms.objects

import android.text.SpannableStringBuilder
import android.text.TextUtils
import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.AServiceObject
import app.geo.GeoRect
import html.HtmlBuilder
import app.listing.ListItemParams
import app.map.util.LocusUtils
import weltatra.android.locus.R
import resources.getStringRes
import spans.SpanUtils
import app.util5.ObjectReader
import app.util5.ObjectWriter
import wms.WmsProvider
import app.xml.XmlReader
import app.platform.StateHolder

/**
 * Object wrapper for WMS layer section in document. This section is repeated
 * in different levels, so every layer may contain children layers.
 */
class WmsCapaLayer(provider: WmsProvider, val parent: WmsCapaLayer?) : AServiceObject<WmsProvider>() {

    /**
     * Layer name.
     */
    var layerName = ""

    /**
     * Layer title.
     */
    var title = ""

    /**
     * Layer description.
     */
    var description = ""


    /**
     * Minimum and maximum scales for this layer.
     */
    var minScale = 0.0
    var maxScale = 0.0

    /**
     * Layer bounding box.
     */
    var boundingBox: GeoRect? = null

    /**
     * Flag if layer supports currently selected CRS.
     */
    private var supportsCrs = false


    /**
     * Layer type, one of TYPE_ values.
     */
    var kind = TYPE_UNKNOWN

    /**
     * Minimum and maximum zoom levels.
     */
    var minZoom = 0
    var maxZoom = 0
    /**
     * Depth in tree structure.
     */
    var depth = 0

    // ADDITIONAL OBJECTS
    /**
     * List of available bounding boxes for this layer.
     */
    val boundingBoxes: MutableList<WmsBoundingBox> = ArrayList()

    /**
     * List of children layers.
     */
    val children: MutableList<WmsCapaLayer> = ArrayList()

    /**
     * List of CRS codes for this layer.
     */
    val crsList: MutableList<WmsCrs> = ArrayList()

    /**
     * List of styles for this layer.
     */
    val styles: MutableList<WmsCapaLayerStyle> = ArrayList()


    init {
        // set initial provider
        this.provider = provider
    }


    /**
     * Constructor filled with most important objects.
     */
    constructor(provider: WmsProvider, parent: WmsCapaLayer?,
                type: Int, zoomMin: Int, zoomMax: Int,
                depth: Int) : this(provider, parent) {
        this.kind = type
        this.minZoom = zoomMin
        this.maxZoom = zoomMax
        this.depth = depth
    }

    /**
     * Add CRS to layer.
     */
    fun addCrs(crs: WmsCrs) {
        // Duplicates are detected by EPSG code only. The first CRS with a code is kept, even if a
        // later one has different text.
        if (findCrs(crs.epsgCode.toLong()) == null) {
            crsList.add(crs)
        }
    }

    /**
     * Add data into filter menu.
     * @param list list to be completed
     * @param crsCurrent current CRS selected
     * @param name current name of parent element
     */
    fun fillItems(list: ArrayList<ListItemParams>, crsCurrent: WmsCrs, name: String) {
        // prepare title
        val sb = SpannableStringBuilder()
        // Indent by (depth - 1) pairs of spaces, so depth 0 and 1 get none and depth 3 gets four
        // spaces. Any depth above 0 also gets an arrow icon.
        for (i in 0..<depth - 1) {
            sb.append("  ")
        }
        if (depth > 0) {
            SpanUtils.appendIcon(sb, R.drawable.ic_arrow_simple_right, 2)
        }
        // Children receive the parent's title as name. A child whose title repeats its parent's
        // shows its description instead, if it has one.
        val text: String = if (name.isEmpty() || name != title || description.isEmpty()) {
            title
        } else description
        sb.append("  ")
        if (kind == TYPE_INFO_CLICK) {
            SpanUtils.appendIcon(sb, R.drawable.ic_info, 2)
            sb.append(" ")
        }
        if (depth == 0) SpanUtils.appendBold(sb, text, 0) else sb.append(text)

        // add item to list
        list.add(ListItemParams(0L).apply {
            title = sb
            payload = this@WmsCapaLayer
            // enabled checks this layer and its parents. isSupported may set supportsCrs on group
            // layers as a side effect.
            enabled = supportsCrs(crsCurrent.epsgCode.toLong())
            selectable = true
            checked = isSupported
        })

        // add children
        for (i in children.indices) {
            children[i].fillItems(list, crsCurrent, this.title)
        }
    }

    /**
     * Find CRS object for provided code if is supported.
     * @return CRS object or `null`
     */
    fun findCrs(epsg: Long): WmsCrs? {
        for (crs in crsList) {
            if (crs.epsgCode.toLong() == epsg) {
                return crs
            }
        }
        return null
    }

    /**
     * Collect list of CRS.
     * @param type search type
     * @param crsList list to be filled
     */
    fun collectCrs(type: Int, crsList: ArrayList<WmsCrs>) {
        // add current supported
        val crsArr = this.crsList
        for (i in crsArr.indices) {
            // contains() uses WmsCrs.equals (code plus text), so the same code with different text
            // can be listed twice.
            if (!crsList.contains(crsArr[i])) {
                crsList.add(crsArr[i])
            }
        }
        // handle with given type
        when (type) {
            // Type 0 walks down through children and type 1 walks up through parents. Any other
            // type collects only this layer's list.
            0 -> {
                // this is search for all children
                for (i in children.indices) {
                    children[i].collectCrs(type, crsList)
                }
            }

            1 -> {
                // this is search through parents
                if (parent != null) {
                    parent.collectCrs(type, crsList)
                }
            }
        }
    }

    /**
     * Collect all images related to styles. This is used in the process of
     * generation of string object.
     */
    fun collectStyleImages(styleLegendList: ArrayList<String>) {
        // prepare styles
        for (style in styles) {
            // The legend URL is HTML-encoded because it goes inside an attribute.
            styleLegendList.add("<img src=\"${TextUtils.htmlEncode(style.legendUrl)}\">")
        }
        // process children
        for (layer in children) {
            layer.collectStyleImages(styleLegendList)
        }
    }

    /**
     * readObject branches on versions below 1, 2 and 3, so keep those branches when raising this.
     */
    override fun getVersion(): Int {
        return 3
    }

    val htmlText: String
        get() {
            val sb = StringBuilder()
            val b = HtmlBuilder(sb, 18)
            sb.append("<table width=\"100%\">")
            b.tableStart()
            // add title
            if (title.isNotEmpty()) {
                b.tableRow(getStringRes(R.string.name), TextUtils.htmlEncode(title))
            }
            // add description
            if (description.isNotEmpty()) {
                b.tableRow(getStringRes(R.string.description), TextUtils.htmlEncode(description))
            }
            b.tableEnd()

            // add layer styles images (if any)
            val tempLegendImages = ArrayList<String>()
            collectStyleImages(tempLegendImages)
            if (tempLegendImages.isNotEmpty()) {
                b.addNewLines(1)
                for (legendImage in tempLegendImages) {
                    b.addText(legendImage)
                }
            }

            // parse supported CRS
            b.addNewLines(1)
            b.addText(getStringRes(R.string.supported_coordinate_systems))
            val arrCRS = ArrayList<WmsCrs>()
            // Search through parents, because a layer inherits the CRS of its ancestors. The sort
            // is by EPSG code only.
            collectCrs(1, arrCRS)
            arrCRS.sort()
            val tempCrs = StringBuilder()
            for (idx in arrCRS.indices) {
                if (idx != 0) tempCrs.append(", ")
                tempCrs.append(TextUtils.htmlEncode(arrCRS[idx].text))
            }
            b.addText(tempCrs.toString())

            // return text
            sb.append("</table>")
            return sb.toString()
        }

    /**
     * Calculate full bounding box from all children.
     * @param onlySupported `true` to skip layers without children that are not supported
     */
    fun getBbox(onlySupported: Boolean): GeoRect? {
        // With onlySupported, only unsupported leaf layers are skipped. Group layers are always
        // examined.
        if (!onlySupported || children.isNotEmpty() || isSupported) {
            // check if bounds not set
            if (boundingBox != null) {
                return GeoRect(boundingBox!!)
            }
            // bounds are not provided, calculate from children
            val arr = ArrayList<GeoRect>()
            for (child in children) {
                val tempCoord = child.getBbox(onlySupported)
                if (tempCoord != null) {
                    arr.add(tempCoord)
                }
            }
            // if some was returned
            val resultArr = if (arr.isEmpty()) null else arr
            if (resultArr != null) {
                // The first child rectangle is extended in place with all the others and returned
                // as the union.
                val result = resultArr.first()
                for (i in 1..<resultArr.size) {
                    result.extend(resultArr[i])
                }
                return result
            }
            // nothing found in children, try find some BBox directly in layer
            for (tempCrs in boundingBoxes) {
                // GeoRect takes left, top, right, bottom, so maxY is passed as top.
                val rect = GeoRect(tempCrs.minX, tempCrs.maxY, tempCrs.maxX, tempCrs.minY)
                // The first box whose CRS converts wins. If none converts, the result is null.
                val converted = LocusUtils.convertBounds(rect, tempCrs.crs.epsgCode)
                if (converted != null) {
                    return converted
                }
            }
        }
        return null
    }

    /**
     * Check if at current level or in any parent level style can be applied.
     * This applies only when at least two styles are available at
     * current level.
     */
    val styleName: String?
        get() = if (styles.size > 1) {
            var styleName: String? = null
            for (style in styles) {
                if (style.name.isNotEmpty()) {
                    styleName = style.name
                    break
                }
            }
            if (styleName != null) {
                styleName
            } else {
                if (parent != null) {
                    parent.styleName
                } else ""
            }
        } else ""


    /**
     * Get name of layer and style based on current CRS code.
     * @param crsCurrent current CRS code
     * @return layer and style names
     */
    fun getNamesForCrs(crsCurrent: WmsCrs?, isQuery: Boolean): Array<String> {
        // add layer itself
        if (supportsCrs && layerName.isNotEmpty() && children.isEmpty()) {
            // check if given params matches layer
            if (isQuery && kind != TYPE_INFO_CLICK) {
                // In a query only info-click leaves contribute a name. Other leaves return empty
                // names and are skipped by the caller's loop.
                return arrayOf("", "")
            }
            if (crsCurrent != null && supportsCrs(crsCurrent.epsgCode.toLong())) {
                // The styleName getter returns null on no path, so !! holds.
                return arrayOf(layerName, styleName!!)
            }
            return arrayOf("", "")
        }

        // process children
        val resultNames = arrayOf("", "")
        for (i in children.indices) {
            val namesLocal = children[i].getNamesForCrs(crsCurrent, isQuery)
            if (namesLocal[0].isEmpty()) {
                continue
            }
            if (resultNames[0].isNotEmpty()) {
                resultNames[0] += ","
                resultNames[1] += ","
            }
            resultNames[0] += namesLocal[0]
            resultNames[1] += namesLocal[1]
        }
        return resultNames
    }

    /**
     * Check if current layer or any child layer is of info click type.
     * @return `true` if such layer exists.
     */
    val isGroupOnly: Boolean
        get() {
            // The result is true if any layer in the subtree is info-click, not only this one.
            if (kind == TYPE_INFO_CLICK) {
                return true
            }
            for (child in children) {
                if (child.isGroupOnly) {
                    return true
                }
            }
            return false
        }

    /**
     * Check, if layer at current level or some lower level exists which is also
     * supported. Call this method just after crs layers are filled.
     */
    val isSupported: Boolean
        get() {
            // check if all children are supported
            for (child in children) {
                // A leaf reports its supportsCrs flag. A group is supported only if every child
                // is, and then its own flag is set to true.
                if (!child.isSupported) {
                    return false
                }
            }
            // returning OK, check if default parameters are set
            if (children.isNotEmpty()) {
                supportsCrs = true
            }
            return supportsCrs
        }

    /**
     * Check if current layer (or parents) supports given CRS code.
     *
     * @param epsg used  CRS code.
     * @return `true` if layer supports given CRS code.
     */
    fun supportsCrs(epsg: Long): Boolean {
        if (findCrs(epsg) != null) {
            return true
        }
        // The check recurses through all ancestors, matching how CRS lists are inherited.
        return parent != null && parent.supportsCrs(epsg)
    }

    /**
     * Parse layer elements with provided parser.
     * @param parser xml parser
     */
    fun writeXml(parser: XmlReader) {
        // init parser
        parser.addPrefix("ows")
        // parse root node
        parser.parseElements(StateHolder(this, 12))
    }

    /**
     * Update supported state for given CRS.
     * @param crs CRS object to be checked.
     */
    fun updateCrsSupport(crs: WmsCrs?, parentSupported: Boolean) {
        // update state
        supportsCrs = parentSupported && crs != null && supportsCrs(crs.epsgCode.toLong())
        // apply to layers
        for (child in children) {
            // Children get the caller's parentSupported flag, not this layer's computed state.
            child.updateCrsSupport(crs, parentSupported)
        }
    }

    override fun readObject(version: Int, reader: ObjectReader) {
        // read main params
        layerName = reader.readString()
        title = reader.readString()
        description = reader.readString()
        kind = reader.readInt()
        minZoom = reader.readInt()
        maxZoom = reader.readInt()
        depth = reader.readInt()
        minScale = reader.readDouble()
        maxScale = reader.readDouble()

        // read bounding box
        if (reader.readBoolean()) {
            // The read order is left, top, right, bottom, matching writeObject.
            boundingBox = GeoRect(
                    reader.readDouble(), reader.readDouble(),
                    reader.readDouble(), reader.readDouble())

            // check validity
            boundingBox?.let {
                // A zero-area box is discarded, so getBbox falls back to the children and to
                // boundingBoxes.
                if (it.height() == 0.0 || it.width() == 0.0) {
                    val category = LogCategories.mapTiles
                    if (category.config.minLevel <= 3) {
                        (Logger.instance ?: LoggerDefault).logD(
                                Logger.createTag(category, null),
                                "readObject(), invalid BBox removed", null)
                    }
                    boundingBox = null
                }
            }
        }

        // read child objects
        val childCount = reader.readInt()
        for (i in 0..<childCount) {
            // Children are built with this as parent, so CRS and style inheritance work after
            // loading.
            val child = WmsCapaLayer(provider!!, this)
            child.read(reader)
            children.add(child)
        }

        // read CRS
        val crsCount = reader.readInt()
        for (i in 0..<crsCount) {
            val crs = WmsCrs(provider!!)
            // The legacy list stores bare codes as longs, so the text is rebuilt as "EPSG:" plus
            // the code.
            crs.epsgCode = reader.readLong().toInt()
            crs.text = "EPSG:" + crs.epsgCode
            crsList.add(crs)
        }

        // read styles
        val styleCount = reader.readInt()
        for (i in 0..<styleCount) {
            val style = WmsCapaLayerStyle(provider!!)
            style.read(reader)
            styles.add(style)
        }

        // read full CRS list
        if (version >= 1) {
            // From version 1 the full list, with its text, replaces the legacy one read above.
            crsList.clear()
            val crsCount2 = reader.readInt()
            for (i in 0..<crsCount2) {
                val crs = WmsCrs(provider!!)
                crs.epsgCode = reader.readInt()
                crs.text = reader.readString()
                // Before version 3, invalid CRS entries are dropped on load. From version 3 all
                // are kept, though addCrs still removes duplicate codes.
                if (version < 3) {
                    if (crs.isValid()) {
                        addCrs(crs)
                    }
                } else {
                    addCrs(crs)
                }
            }
        }

        // read bounding boxes
        if (version >= 2) {
            val bBoxCount = reader.readInt()
            for (i in 0..<bBoxCount) {
                val bBox = WmsBoundingBox(provider!!)
                bBox.read(reader)
                // Before version 3, boxes failing isValid are dropped on load. From version 3 they
                // are stored as read.
                if (version < 3) {
                    if (bBox.isValid()) {
                        boundingBoxes.add(bBox)
                    }
                } else {
                    boundingBoxes.add(bBox)
                }
            }
        }
    }

    /**
     * Store specific parameters for offline map.
     * @param baw (byte array) where to write result
     */
    fun storeLayer2(baw: ByteArrayWriter) {
        try {
            // One byte is written per layer in pre-order: this layer, then each child subtree. An
            // exception is logged and swallowed, so the output may end early.
            baw.write(if (supportsCrs) 1 else 0)
            for (i in children.indices) {
                children[i].storeLayer2(baw)
            }
        } catch (e: Exception) {
            val category = LogCategories.mapTiles
            if (category.config.minLevel <= 6) {
                (Logger.instance ?: LoggerDefault).logE(
                        Logger.createTag(category, null), "storeLayer($baw)", e)
            }
        }
    }

    /**
     * Restore the parameters that [storeLayer2] stored: one flag per layer, this layer first and
     * then each child subtree, in the same order. A failure is logged where it happens and the
     * parent goes on with its next child from the reader's current position.
     * @param reader (byte array) to read from
     */
    fun restoreLayer2(reader: ByteArrayReader) {
        try {
            supportsCrs = reader.readBoolean()
            for (i in children.indices) {
                children[i].restoreLayer2(reader)
            }
        } catch (e: Exception) {
            val category = LogCategories.mapTiles
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(
                        Logger.buildTag(category, null), "restoreLayer($reader)", e)
            }
        }
    }

    override fun toString(): String {
        return htmlText
    }

    override fun writeObject(writer: ObjectWriter) {
        // write main params
        writer.writeString(layerName)
        writer.writeString(title)
        writer.writeString(description)
        writer.writeInt(kind)
        writer.writeInt(minZoom)
        writer.writeInt(maxZoom)
        writer.writeInt(depth)
        writer.writeDouble(minScale)
        writer.writeDouble(maxScale)

        // write bounding box
        boundingBox.let { tempRect ->
            if (tempRect == null) {
                // The flag pairs with readBoolean in readObject.
                writer.writeByte(0)
            } else {
                writer.writeByte(1)
                writer.writeDouble(tempRect.left)
                writer.writeDouble(tempRect.top)
                writer.writeDouble(tempRect.right)
                writer.writeDouble(tempRect.bottom)
            }
        }

        // write child objects
        writer.writeInt(children.size)
        for (child in children) {
            child.write(writer)
        }

        // write Crs list as array of long values
        writer.writeInt(crsList.size)
        for (crs in crsList) {
            writer.writeLong(crs.epsgCode.toLong())
        }

        // write styles
        writer.writeInt(styles.size)
        for (style in styles) {
            style.write(writer)
        }

        // write full CRS array
        writer.writeInt(crsList.size)
        for (crs in crsList) {
            writer.writeInt(crs.epsgCode)
            writer.writeString(crs.text)
        }

        // write bounding boxes
        writer.writeInt(boundingBoxes.size)
        for (boundingBox in boundingBoxes) {
            boundingBox.write(writer)
        }
    }

    companion object {
        const val TYPE_UNKNOWN = 0               // this is unknown yet
        /**
         * Layers of this kind take part in info queries and mark their ancestors through
         * isGroupOnly.
         */
        const val TYPE_INFO_CLICK = 1            // layer may be queried for info
    }
}
