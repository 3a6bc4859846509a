package app.flow3

import androidx.lifecycle.viewModelScope
import app.context.AppContextHolder
import app.countryentry.CountryRepositoryEntryPoint
import app.di.AppComponentImpl
import app.di.countryRepositoryProvider
import dagger.hilt.EntryPoints
import app.dialog.EventViewModel
import com.dradenia.android.library.atlas.domain.model.Country
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.convert.LooseValueParser
import app.camera4.SuspendTaskLambda
import app.dispatch3.AbstractPreference
import app.locus.action.ActionCoroutine
import app.locus.util2.LocusUtils
import app.geo.intent.PointUtils
import java.io.File
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import app.dispatch20.PathUtils
import app.search.SearchParams
import splitting.SplitUtils

class GeoNamesViewModel(searchParams: SearchParams?) : EventViewModel() {
	companion object {
		@JvmStatic
		fun parseFullRecord(line: String, query: String): Point? {
			val loc: Location = Location()
			val pt: Point = Point("", loc)

			// Fields are tab-separated. A line with fewer than 16 fields throws here, and
			// searchOfflineFile catches that and returns an empty list for the whole file.
			val elems: List<String> = SplitUtils.splitTrimmed(line, '\t')
			pt.name = elems[1].trim { it <= ' ' }
			pt.addParameter(
				30,
				elems[3].trim { it <= ' ' }.replace(",", ", ")
			)

			val index: Int = lastIndexOfIgnoreCase(pt.name, query)
			// A name that does not contain the query gets Int.MAX_VALUE instead of -1, which is
			// larger than any real match index.
			pt.u(if (index < 0) Int.MAX_VALUE else index)
			loc.latitude = LooseValueParser.parseDouble(elems[4]) ?: 0.0
			loc.longitude = LooseValueParser.parseDouble(elems[5]) ?: 0.0
			loc.altitude = LooseValueParser.parseDouble(elems[15])

			// check country
			val countryCode: String = elems[8]
			// runBlocking blocks the calling thread for each country lookup. This happens once per
			// matching line of a full-format file.
			val country: Country? = runBlocking {
				// from its callers: the atlas finds a country by its code (CountryRepository.get)
				(EntryPoints.get(AppContextHolder.app, CountryRepositoryEntryPoint::class.java) as AppComponentImpl)
					.countryRepositoryProvider.get().findCountry(countryCode)
			}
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

			val elems: List<String> = SplitUtils.splitTrimmed(line, '\t')
			// In the short format the name is column 22, so a line needs at least 23 fields.
			pt.name = elems[22].trim { it <= ' ' }
			val index: Int = lastIndexOfIgnoreCase(pt.name, query)
			pt.u(if (index < 0) Int.MAX_VALUE else index)
			loc.latitude = LooseValueParser.parseDouble(elems[3]) ?: 0.0
			loc.longitude = LooseValueParser.parseDouble(elems[4]) ?: 0.0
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

			val elems: List<String> = SplitUtils.splitTrimmed(line, '\t')
			// In the minimal format the name is column 3 and coordinates are columns 5 and 6.
			// There is no altitude, so a line needs at least 7 fields.
			pt.name = elems[3].trim { it <= ' ' }
			val index: Int = lastIndexOfIgnoreCase(pt.name, query)
			pt.u(if (index < 0) Int.MAX_VALUE else index)
			loc.latitude = LooseValueParser.parseDouble(elems[5]) ?: 0.0
			loc.longitude = LooseValueParser.parseDouble(elems[6]) ?: 0.0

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

	/** The offline GeoNames file chosen in the source picker; null while none is chosen (search online). */
	val places: StateFlow<File?>

	init {
		// source files stored in the data directory
		val dataPath: File = File(PathUtils.join(LocusUtils.rootPath, "data/geoNames/"))
		// from its callers (GeoNamesViewModel2, GeoNamesFlow mode 1): the directory's files, sent again on
		// every change there, of which the .txt files are GeoNames sources
		val dirFlow = callbackFlow<Any?> { SuspendTaskLambda(dataPath, null, 6).invoke(this) }
		val sources = combine(
			GeoNamesFlow(dirFlow, 1),
			AbstractPreference.observeChanges(GeonamesPrefs.offlineSearchFilePref, viewModelScope)
		) { files, selected -> files to (selected as String? ?: "") }
		// From its callers (StageCollector stage 0, ActionCoroutine kind 18): the file whose name the
		// preference holds, or null. The upstream stops as soon as the last subscriber leaves, and the
		// last value is kept.
		places = flow<Any?> { sources.collect(StageCollector(this, 0)) }
			.map { it as File? }
			.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), null)
	}

	val isSearching: MutableStateFlow<Boolean> = MutableStateFlow(false)
	val selectedPlace: MutableStateFlow<Point?> = MutableStateFlow(null)
	val results: MutableStateFlow<List<Point>> = MutableStateFlow(emptyList())
	/** The failure of the last online search (an HTTP error answer); null while there is none. */
	val error: MutableStateFlow<app.error.ErrorInfo?> = MutableStateFlow(null)

	init {
		// from its callers: ActionCoroutine kind 18 is this model's search block; it takes the
		// (file, query) pair, searches the file (online when there is none), and sets isSearching and
		// results. A new sources/params pair cancels the running search.
		val search = ActionCoroutine(18, null, null, this)
		viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
			combine(places, settings) { file, params -> file to (params?.query ?: "") }
				.distinctUntilChanged()
				.collectLatest { request -> search(request) }
		}
	}

	suspend fun searchOfflineFile(query: String, file: File): List<Point> {
		val result: MutableList<Point> = java.util.ArrayList<Point>()
		val logCategory = LogCategory.GENERAL
		if (logCategory.minLevel.priority <= 3) {
			(Logger.instance ?: LoggerDefault).logD(
				Logger.createTag(logCategory, null),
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
						if (line.contains(query, true)) {
							val pt: Point?
							when (method) {
								1 -> pt = parseShortRecord(line, query)
								2 -> pt = parseMinimalRecord(line, query)
								else -> pt = parseFullRecord(line, query)
							}
							if (pt != null) {
								// from its callers: source code 51 (GeoNames), as the GeoNames import of BackgroundTask
								// sets it; nothing in this version reads it yet
								pt.setExtra(51, "source")
								result.add(pt)
							} else if (logCategory.minLevel.priority <= 5) {
								(Logger.instance ?: LoggerDefault).logW(
									Logger.createTag(logCategory, null),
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

			if (logCategory.minLevel.priority <= 3) {
				val timeTotal: Long = System.currentTimeMillis() - timeStart
				(Logger.instance ?: LoggerDefault).logD(
					Logger.createTag(logCategory, null),
					"doSearchOfflinePrivate($query, $file), " +
							"read $lineTotal lines in ${timeTotal}ms, found: ${result.size} places",
					null
				)
			}
			return result
		} catch (e: kotlinx.coroutines.CancellationException) {
			throw e
		} catch (e: Exception) {
			if (logCategory.minLevel.priority <= 6) {
				(Logger.instance ?: LoggerDefault).logE(
					Logger.createTag(logCategory, null),
					"doSearchOfflinePrivate($query, $file)",
					e
				)
			}
			// Any exception discards the points already collected from this file.
			return emptyList()
		}
	}
}
