package app.flow3

import androidx.lifecycle.viewModelScope
import atlas.CountryRepository
import app.dialog.EventViewModel
import com.dradenia.android.library.atlas.domain.model.Country
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.convert.LooseValueParser
import flows.MappedFlow
import flows.OwnerMappedFlow
import functions.Selector
import app.geo.intent.PointUtils
import java.io.File
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import app.dispatch20.PathUtils
import points.PointTools
import preferences.PreferenceFlows
import app.search.SearchParams
import storage.AppDirs
import streams.StateMapFlow
import util.TextSplitter

class GeoNamesViewModel(searchParams: SearchParams?) : EventViewModel() {
	companion object {
		@JvmStatic
		fun parseFullRecord(line: String, query: String): Point? {
			val loc: Location = Location()
			val pt: Point = Point("", loc)

			// Fields are tab-separated. A line with fewer than 16 fields throws here, and
			// searchOfflineFile catches that and returns an empty list for the whole file.
			val elems: List<String> = TextSplitter.splitTrimmed(line, '\t')
			pt.name = elems[1].trim { it <= ' ' }
			pt.addParameter(
				30,
				elems[3].trim { it <= ' ' }.replace(",", ", ")
			)

			val index: Int = lastIndexOfIgnoreCase(pt.name, query)
			// A name that does not contain the query gets Int.MAX_VALUE instead of -1, which is
			// larger than any real match index.
			pt.u(if (index < 0) Int.MAX_VALUE else index)
			loc.latitude = LooseValueParser.parseDouble(elems[4])
			loc.longitude = LooseValueParser.parseDouble(elems[5])
			loc.altitude = LooseValueParser.parseDouble(elems[15])

			// check country
			val countryCode: String = elems[8]
			// runBlocking blocks the calling thread for each country lookup. This happens once per
			// matching line of a full-format file.
			val country: Country? = runBlocking { CountryRepository.findByCode(countryCode) }
			if (country != null) {
				pt.addParameter(54, country.name)
			}

			// Zero in either coordinate is treated as unparsed, so the record yields null even
			// though the country was already added. The caller logs such lines as warnings.
			if (loc.latitude == 0.0 || loc.longitude == 0.0) {
				return null
			}

			PointUtils.applyLocation(pt, loc, true, false)
			return pt
		}


		@JvmStatic
		fun parseShortRecord(line: String, query: String): Point? {
			val loc: Location = Location()
			val pt: Point = Point("", loc)

			val elems: List<String> = TextSplitter.splitTrimmed(line, '\t')
			// In the short format the name is column 22, so a line needs at least 23 fields.
			pt.name = elems[22].trim { it <= ' ' }
			val index: Int = lastIndexOfIgnoreCase(pt.name, query)
			pt.u(if (index < 0) Int.MAX_VALUE else index)
			loc.latitude = LooseValueParser.parseDouble(elems[3])
			loc.longitude = LooseValueParser.parseDouble(elems[4])
			loc.altitude = LooseValueParser.parseDouble(elems[15])

			if (loc.latitude == 0.0 || loc.longitude == 0.0) {
				return null
			}

			PointUtils.applyLocation(pt, loc, true, false)
			return pt
		}

		@JvmStatic
		fun parseMinimalRecord(line: String, query: String): Point? {
			val loc: Location = Location()
			val pt: Point = Point("", loc)

			val elems: List<String> = TextSplitter.splitTrimmed(line, '\t')
			// In the minimal format the name is column 3 and coordinates are columns 5 and 6.
			// There is no altitude, so a line needs at least 7 fields.
			pt.name = elems[3].trim { it <= ' ' }
			val index: Int = lastIndexOfIgnoreCase(pt.name, query)
			pt.u(if (index < 0) Int.MAX_VALUE else index)
			loc.latitude = LooseValueParser.parseDouble(elems[5])
			loc.longitude = LooseValueParser.parseDouble(elems[6])

			if (loc.latitude == 0.0 || loc.longitude == 0.0) {
				return null
			}

			PointUtils.applyLocation(pt, loc, true, false)
			return pt
		}

		/**
		 * Last position of [query] in [text] ignoring case, -1 if not found or query is empty.
		 */
		private fun lastIndexOfIgnoreCase(text: String, query: String): Int {
			val length: Int = query.length
			if (length == 0) {
				return -1
			}
			// The first character is tested in both cases so that regionMatches runs only at
			// likely positions. Example: text "Paris", query "is" returns 3.
			val lower: Char = Character.toLowerCase(query[0])
			val upper: Char = Character.toUpperCase(query[0])
			// This starts at the last position where the query still fits. If the query is longer
			// than the text, the loop never runs.
			var i: Int = text.length - length
			while (-1 < i) {
				val c: Char = text[i]
				if ((c == lower || c == upper) && text.regionMatches(i, query, 0, length, ignoreCase = true)) {
					return i
				}
				i--
			}
			return -1
		}
	}

	val settings: MutableStateFlow<SearchParams?> = MutableStateFlow(searchParams)

	val places: StateFlow<List<Point>?>

	init {
		// source files stored in the data directory
		val dataPath: File = File(PathUtils.join(AppDirs.root, "data/geoNames/"))
		val dirFlow = xn0.s_2.f { send(dataPath) }
		val sources = combine(
			MappedFlow(GeoNamesFlow(dirFlow, 1), 7),
			PreferenceFlows.observe(GeonamesPrefs.offlineSearchFilePref, viewModelScope)
		) { files, selected -> files to selected }
		// The upstream stops as soon as the last subscriber leaves, and the last value is kept.
		// Null means the sources are not loaded yet.
		places = OwnerMappedFlow(5, sources, this)
			.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), null)
	}

	val isSearching: MutableStateFlow<Boolean> = MutableStateFlow(false)
	val selectedPlace: MutableStateFlow<Point?> = MutableStateFlow(null)
	val results: MutableStateFlow<List<Point>> = MutableStateFlow(emptyList())
	/** The failure of the last online search (an HTTP error answer); null while there is none. */
	val error: MutableStateFlow<app.error.ErrorInfo?> = MutableStateFlow(null)

	init {
		val requests = combine(places, StateMapFlow(settings, 2)) { sources, params -> sources to params }
		// isSearching turns true on every new sources/params pair.
		val started = xn0.a0_2(requests, { isSearching.value = true }, 3)
		val found = xn0.p_2(Selector(13), SearchFlow(started, 0), null)
		xn0.p0_2.a({ results.value = it }, MappedFlow(found, 16))
			.flowOn(kotlinx.coroutines.Dispatchers.IO)
			.launchIn(viewModelScope)
	}

	suspend fun searchOfflineFile(query: String, file: File): List<Point> {
		val result: MutableList<Point> = java.util.ArrayList<Point>()
		val logCategory = LogCategory.CORE
		if (logCategory.minPriority.value <= 3) {
			(Logger.instance ?: LoggerDefault).debug(
				Logger.buildTag(logCategory, null),
				"doSearchOfflinePrivate($query, $file), start",
				null
			)
		}
		val timeStart: Long = System.currentTimeMillis()

		try {
			var method: Int = 0
			var lineTotal: Int = 0
			file.bufferedReader().use { reader ->
				reader.lineSequence().forEach { line ->
					if (coroutineContext.isActive) {
						// format of the file is detected from its header line
						if (lineTotal == 0) {
							val lLine = line.lowercase(Locale.getDefault())
							if (lLine.startsWith("rc\tufi\tuni")) {
								method = 1
							} else if (lLine.startsWith("rk\tufi\tuni")) {
								method = 2
							}
						}
						// Only lines containing the query are split and parsed.
						if (line.contains(query, false)) {
							val pt: Point?
							when (method) {
								1 -> pt = parseShortRecord(line, query)
								2 -> pt = parseMinimalRecord(line, query)
								else -> pt = parseFullRecord(line, query)
							}
							if (pt != null) {
								PointTools.setSource(pt, 51)
								result.add(pt)
							} else if (logCategory.minPriority.value <= 5) {
								(Logger.instance ?: LoggerDefault).warn(
									Logger.buildTag(logCategory, null),
									"doSearchOfflinePrivate(), problem with creating wpt. File: " +
											"$file, line: ${lineTotal + 1}",
									null
								)
							}
						}

						// This counts only lines handled while active. The warning adds 1 to
						// report a 1-based line number.
						lineTotal++
						yield()
					}
				}
			}

			if (logCategory.minPriority.value <= 3) {
				val timeTotal: Long = System.currentTimeMillis() - timeStart
				(Logger.instance ?: LoggerDefault).debug(
					Logger.buildTag(logCategory, null),
					"doSearchOfflinePrivate($query, $file), " +
							"read $lineTotal lines in ${timeTotal}ms, found: ${result.size} places",
					null
				)
			}
			return result
		} catch (e: Exception) {
			if (logCategory.minPriority.value <= 6) {
				(Logger.instance ?: LoggerDefault).error(
					Logger.buildTag(logCategory, null),
					"doSearchOfflinePrivate($query, $file)",
					e
				)
			}
			// Any exception discards the points already collected from this file.
			return emptyList()
		}
	}
}
