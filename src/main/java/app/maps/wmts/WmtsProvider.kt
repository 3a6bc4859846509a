/*
 * Connects to a WMTS tile service. Parsing the capabilities XML fills the identification,
 * operations and contents, picks the first layer and works out its geographic bounds. Tile
 * requests are then built either from a layer's resource template or from GetTile query
 * parameters. Connection settings (address, encrypted credentials, headers, query parameters) are
 * kept in a small versioned binary file. The chosen layer and tile matrix set are stored
 * separately through writeState and applyState.
 */
package app.maps.wmts

import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.files2.FileUtils
import app.geo.GeoRect
import app.locus.util2.CipherKey
import app.map.camera.MapProjector
import app.maptiles.TileImageHolder
import app.provider.ServiceProvider2
import app.xml.XmlReader
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.maps.services.entities.OperationType
import com.dradenia.locus.maps.services.entities.OperationsMetadata
import com.dradenia.locus.maps.services.entities.ServiceIdentification
import com.dradenia.locus.maps.services.entities.ServiceProvider
import com.dradenia.locus.maps.services.wmts.objects.WmtsContents
import com.dradenia.locus.maps.services.wmts.objects.WmtsLayer
import com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrixSet
import geometry.GeometryUtils
import java.io.File
import java.io.InvalidObjectException
import kotlin.jvm.internal.Ref
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * Similar to WMS, but now maps are served by tiles instead of dynamic map render service.
 */
class WmtsProvider : ServiceProvider2 {

	var identification: ServiceIdentification? = null
	var provider: ServiceProvider? = null
	var operationsMetadata: OperationsMetadata? = null
	/**
	 * The parsed layers and tile matrix sets; null means the capabilities have not been read yet,
	 * which is what ensure checks.
	 */
	var contents: WmtsContents? = null
	/**
	 * layer, tileMatrixSet and bounds are assigned together in setActiveLayer2, so bounds matches
	 * the pair it was computed for.
	 */
	var layer: WmtsLayer? = null
	var tileMatrixSet: WmtsTileMatrixSet? = null
	var bounds: GeoRect? = null

	/**
	 * Constructor with already known base URL.
	 */
	@Throws(InvalidObjectException::class)
	constructor(baseUrl: String) {
		loadService(baseUrl)
	}

	/**
	 * Empty constructor.
	 */
	internal constructor()

	// HELPERS AND ACCESSORS METHODS

	/**
	 * Makes sure the service's capabilities are parsed. The binary file that
	 * [loadCapabilitiesFile] reads holds only the address, credentials, headers and query
	 * parameters, so the layers and tile matrix sets come from the stored (encrypted)
	 * capabilities document; throws when that cannot be read or parsed.
	 */
	@Throws(InvalidObjectException::class)
	private fun ensure() {
		if (contents == null) {
			readCapabilities()
		}
	}

	/** The request for this URL with the service's credentials, headers and query parameters. */
	@JvmName("buildRequestOf")
	private fun HttpUrl.Builder.buildRequest(): Request.Builder = this@WmtsProvider.buildRequest(this)

	/**
	 * Falls back from a non-blank baseUrl to the service title, then to an empty string; a blank
	 * baseUrl with title "Topo" gives "Topo".
	 */
	override fun getServiceKey(): String
		= baseUrl.ifBlank { null } ?: identification?.title ?: ""

	override fun getType(): Type {
		return Type.WMTS
	}

	@Throws(InvalidObjectException::class)
	override fun loadCapabilitiesFile(file: File): Boolean {
		// A missing or zero-length file means there are no saved settings, which is not an error.
		if (!file.exists() || file.length() == 0L) {
			return false
		}
		// Runs outside the try block, so a failure to read the stored capabilities is thrown out
		// of this method instead of turning into false.
		ensure()
		try {
			val br = ByteArrayReader(FileUtils.loadBytes3(-1, file))
			// Version 1 holds the address and credentials. Version 2, which saveCapabilitiesFile
			// writes, adds headers and query parameters. A decryption that yields null leaves an
			// empty credential.
			val version = br.readInt()
			if (version >= 1) {
				baseUrl = br.readString()
				userName = br.readString().decryptString(CipherKey.KEY) ?: ""
				password = br.readString().decryptString(CipherKey.KEY) ?: ""
			}
			if (version >= 2) {
				// The count is read once when the range is built. Each pass then reads a key and
				// then its value, in the order saveCapabilitiesFile writes them.
				for (cnt in 0 until br.readInt()) {
					headers[br.readString()] = br.readString()
				}
				for (cnt in 0 until br.readInt()) {
					queryParams[br.readString()] = br.readString()
				}
			}

			return true
		} catch (e: Exception) {
			// A read error such as a truncated file gives false, but fields assigned before the
			// error keep their new values.
			e.log("loadProviderFromBinary")
			return false
		}
	}

	override fun applyState(br: ByteArrayReader) {
		// Reads the layer id and then the tile matrix set id, in the order writeState writes them.
		// If either cannot be resolved, the current selection stays as it is.
		setActiveLayer2(br.readString(), br.readString())
	}

	override fun parseCapabilities(data: ByteArray): Boolean {
		// init capabilities parser
		val defaultUrl = Ref.ObjectRef<String>().apply { element = "" }
		XmlReader(data).apply {
			addPrefix("ows")
			parseElements(ServiceElementHandler(this@WmtsProvider, defaultUrl, false))
			closeInput()
		}

		val myContents = contents
		if (identification == null || myContents == null) {
			reportLoadFailure("WmtsProvider",
				"Invalid parameters, service: $identification, contents: $contents")
			return false
		}

		val myOperation = operationsMetadata
			?.findOperation(OperationType.GET_CAPABILITIES)
			?.operationValues
			?.firstOrNull()

		// Uses the first GetCapabilities href when there is one, and the parser's fallback address
		// otherwise.
		serviceId = myOperation?.href ?: defaultUrl.element

		if (serviceId.isNullOrBlank()) {
			reportLoadFailure("WmtsProvider", "Unable to detect valid 'serviceUrl'")
			return false
		}

		// Selects the first declared layer with no requested tile matrix set. The method returns
		// true even if this selection fails.
		setActiveLayer2(myContents.layers.firstOrNull()?.identifier, null)

		return true
	}

	override fun saveCapabilitiesFile(file: File): Boolean {
		try {
			val br = ByteArrayWriter()
			// Changing this number needs a matching version branch in loadCapabilitiesFile.
			br.writeInt(2) // version
			br.writeString(baseUrl)
			br.writeString(userName.encryptString(CipherKey.KEY))
			br.writeString(password.encryptString(CipherKey.KEY))
			br.writeInt(headers.size)
			for (key in headers.keys) {
				br.writeString(key)
				br.writeString(headers[key])
			}
			br.writeInt(queryParams.size)
			for (key in queryParams.keys) {
				br.writeString(key)
				br.writeString(queryParams[key])
			}
			FileUtils.saveBytes3(br.toByteArray(), file, false)
			return true
		} catch (e: Exception) {
			e.log("saveProviderToBinary($file)")
			return false
		}
	}

	override fun writeState(bw: ByteArrayWriter) {
		// An empty string stands for no selection and is passed back unchanged to setActiveLayer2
		// by applyState.
		bw.writeString(layer?.identifier ?: "")
		bw.writeString(tileMatrixSet?.identifier ?: "")
	}

	fun computeBounds(): GeoRect? {

		// some informations can be collected from an extended layer capabilities extension
		val layerBounds = layer?.boundingBoxes?.get(4_326)
			?.takeIf {
				// Keeps the box stored under key 4326 only if its sides are correctly ordered and
				// both corners are valid positions.
				it.left < it.right && it.bottom < it.top
					&& GeometryUtils.isValidPosition(it.left, it.bottom, true)
					&& GeometryUtils.isValidPosition(it.right, it.top, true)
			}
			?.let { GeoRect(it) }

		// collect layer's bounding box from tile matrices, a more precise estimation
		var tightBounds = layer
			?.let { myLayer ->
				tileMatrixSet?.tileMatrices?.reversed()?.firstNotNullOfOrNull { myTileMatrix ->
					val tileMatrixLink = myLayer.findLink(myTileMatrix) ?: return@firstNotNullOfOrNull null
					// Matrices are scanned from the last declared one backwards, and the first one
					// that yields a usable box wins. A matrix with no link to this layer or no
					// mapConfig is passed over.
					val map = myTileMatrix.mapConfig ?: return@firstNotNullOfOrNull null
					// skip limits that cover the whole tile matrix
					if (tileMatrixLink.minTileCol == 0
						&& tileMatrixLink.minTileRow == 0
						&& tileMatrixLink.maxTileCol >= myTileMatrix.minTimestamp - 1L
						&& tileMatrixLink.maxTileRow >= myTileMatrix.maxTimestamp - 1L) {
						// Limits that start at column and row 0 and reach the extent given by
						// minTimestamp and maxTimestamp add nothing, so this matrix is skipped.
						return@firstNotNullOfOrNull null
					}
					// Builds the pixel box of the allowed tile range, pulled in by one pixel on
					// each side. Columns 2 to 3 at tileWidth 256 give x from 513 to 1023.
					val bbox = doubleArrayOf(
						tileMatrixLink.minTileCol * myTileMatrix.tileWidth + 1.0,
						tileMatrixLink.minTileRow * myTileMatrix.tileHeight + 1.0,
						(tileMatrixLink.maxTileCol + 1.0) * myTileMatrix.tileWidth - 1.0,
						(tileMatrixLink.maxTileRow + 1.0) * myTileMatrix.tileHeight - 1.0
					)
					val points = MapProjector(map).transformAndProject(bbox)
					// Both projected corners must be valid positions and the rectangle must not be
					// empty; otherwise the next matrix is tried.
					points.takeIf { GeometryUtils.isValidPosition(it[0], it[1], true)
						&& GeometryUtils.isValidPosition(it[2], it[3], true) }?.let {
						GeoRect(it[0], it[1], it[2], it[3]) }?.takeIf { !it.isEmpty() }
				}
			}


		// if we have got tight bounds
		if (tightBounds != null) {
			// check if tight bounds are plausible by comparing with layerBounds
			if (layerBounds != null) {
				// Tight bounds are dropped unless they overlap the layer box and their area lies
				// between one hundredth of its area and twice its area. With layerArea 10,
				// tightArea must be within 0.1 to 20.
				val tightArea = tightBounds.height() * tightBounds.width()
				val layerArea = layerBounds.height() * layerBounds.width()
				if (!(layerBounds.left < tightBounds.right)
					|| !(layerBounds.right > tightBounds.left)
					|| !(layerBounds.bottom < tightBounds.top)
					|| !(layerBounds.top > tightBounds.bottom)
					|| tightArea > 2.0 * layerArea || tightArea * 100.0 < layerArea) {
					Logger.w("isLimitsBBoxPlausible($tightBounds, $layerBounds), " +
						"implausible extent from the declared limits, using the layer box")
					tightBounds = null
				}
			}

			// if we have still have valid tightBounds
			if (tightBounds != null) {
				return tightBounds
			}
		}

		// otherwise use layerBounds, if we have any
		if (layerBounds != null) {
			// When neither box is usable, the rectangle of the last tile matrix's bounds polygon
			// is returned below, or null if any step of that chain is missing.
			return layerBounds
		}

		// collect limits from largest tile matrix
		return tileMatrixSet?.tileMatrices?.lastOrNull()?.mapConfig?.boundsPolygon?.toMapBuilder()?.toRect()
	}

	/**
	 * Requires an active layer and tile matrix set, because both are dereferenced with !!. Returns
	 * null only when there is no usable template and no GetTile operation is declared.
	 */
	fun buildTileRequest(rowS: String, colS: String, zoomS: String): TileImageHolder? {

		// if we have available ResourceURL, use this one, if not fallback on SERVICE approach
		val url = layer!!.extraProperties
			.let { it.firstOrNull { it.resourceType == "tile" }
				?: it.firstOrNull { !it.resourceType.equals("FeatureInfo", true) } }
			?.template
			?.takeIf { it.isNotBlank() }

		// Placeholders are matched regardless of case, and {Time} is filled with "current".
		// toHttpUrl throws if the filled template is not a valid URL.
		if (url != null) {
			return url
				.replace(Regex("(?i)\\{Style\\}"), layer!!.firstUrl)
				.replace(Regex("(?i)\\{TileMatrixSet\\}"), tileMatrixSet!!.identifier)
				.replace(Regex("(?i)\\{TileMatrix\\}"), zoomS)
				.replace(Regex("(?i)\\{TileCol\\}"), rowS)
				.replace(Regex("(?i)\\{TileRow\\}"), colS)
				.replace(Regex("(?i)\\{Time\\}"), "current")
				.toHttpUrl()
				.newBuilder()
				.let { TileImageHolder(it.buildRequest()) }
		}

		// Query-parameter fallback. The operation must list at least one value, since firstOrNull
		// is forced with !!.
		return operationsMetadata?.findOperation(OperationType.GET_TILE)?.let { myOperation ->
			myOperation.operationValues.firstOrNull()!!.href.toHttpUrl()
				.newBuilder()
				.setQueryParameter("SERVICE", "WMTS")
				.setQueryParameter("VERSION", "1.0.0")
				.setQueryParameter("REQUEST", "GetTile")
				.setQueryParameter("LAYER", layer!!.identifier)
				.also { myBuilder ->
					if (layer!!.firstUrl.isNotEmpty()) {
						myBuilder.setQueryParameter("STYLE", layer!!.firstUrl)
					}
				}
				.also { myBuilder ->
					// define final format of tiles
					var format = "image/png"
					// image/png8 is tested before image/png because it also starts with that
					// prefix. The first PNG entry ends the scan. JPEG or BMP entries only replace
					// the current choice, so the last one seen is kept unless a PNG entry comes
					// later.
					for (one in layer!!.tileMatrixSetLinks) {
						if (one.startsWith("image/png8")) {
							format = "image/png8"
							break
						} else if (one.startsWith("image/png")) {
							format = "image/png"
							break
						} else if (one.startsWith("image/jpeg") || one.startsWith("image/bmp")) {
							format = one
						}
					}
					// add tile parameter
					myBuilder.setQueryParameter("FORMAT", format)
				}
				.setQueryParameter("TileMatrixSet", tileMatrixSet!!.identifier)
				.setQueryParameter("TileMatrix", zoomS)
				.setQueryParameter("TileCol", rowS)
				.setQueryParameter("TileRow", colS)
				.let { TileImageHolder(it.buildRequest()) }
		}
	}

	/**
	 * The selection changes only when both the layer and a tile matrix set for it are found, and
	 * bounds are then recomputed for the new pair. Exceptions are logged and reported as false.
	 */
	fun setActiveLayer2(requestedLayer: String?, requestedTileMatrix: String?): Boolean {
		return try {
			val newLayer = contents?.getLayer(requestedLayer)
			val newTileMatrixSet = newLayer?.let { contents?.findTileMatrixSet(it, requestedTileMatrix) }
			if (newLayer != null && newTileMatrixSet != null) {
				layer = newLayer
				tileMatrixSet = newTileMatrixSet
				bounds = computeBounds()
				true
			} else {
				false
			}
		} catch (e: Exception) {
			e.log("setActiveLayer($requestedLayer, $requestedTileMatrix)")
			false
		}
	}

	override fun createCapabilities(): GeoRect? {
		// Hands out a new GeoRect built from bounds instead of the stored object itself.
		return bounds?.let { GeoRect(it) }
	}
}
