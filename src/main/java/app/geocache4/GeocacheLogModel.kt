/*
 * Builds the state for writing a geocache log from the launching Intent: it decodes the cache
 * data, then either loads the stored field note whose id was passed or creates a new one with a
 * minute-rounded date, an optional prefilled comment and trackable logs. Trackable logs come from
 * the content provider through loadTrackableLogs, which appends only unseen 'visited' entries to
 * itemsLogs. A negative fieldNoteId marks a new note, and that flag decides whether loaded logs
 * are copied or kept as they are. The init block's order matters because it fills itemsLogs before
 * trackables.
 */
package app.geocache4

import android.content.Intent
import app.dialog.EventViewModel
import app.camera8.getLocusVersionByPackage
import app.connectivity.StringUtils
import app.context.AppContextHolder
import app.errors.LocusException
import app.fieldnotes.LogTypeUtils
import app.form.UiStateHolder
import app.geocaching2.GeocachingUtils
import kotlin.collections.toCollection
import fieldnotes.queryLatestFieldNote
import fieldnotes.getFieldNote
import fieldnotes.cursorToTrackableLogs
import app.prefs.AppPrefs
import fieldnotes.fieldNotesProviderUri
import app.ui.common.CommonUtils
import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType
import com.dradenia.android.library.geocaching.view.model.containerEx
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.android.features.geocaching.fieldNotes.TrackableLog
import locus.api.objects.geocaching.GeocachingData

/**
 *  logger model
 */
class GeocacheLogModel(intent: Intent) : EventViewModel() {

    val stateHolder = UiStateHolder()

	/**
	 * Read from the Intent, defaulting to 3 when the extra is missing.
	 */
	val logMode: Int
	val cacheData: GeocachingData
	val isOwner: Boolean
	var comment = ""

	/**
	 * Stays -1 for a new note; a stored note sets it to its own id, which flips isNewFieldNote to
	 * false.
	 */
	var fieldNoteId: Long
	lateinit var fieldNote: FieldNote
	/**
	 * Filled in init on both paths; the new-note path initializes it early so the later
	 * isInitialized check skips a second load.
	 */
	lateinit var itemsLogs: ArrayList<TrackableLog>
	val trackables: ArrayList<*>
	val isNewFieldNote: Boolean
		get() = fieldNoteId < 0

	init {
		// extract arguments
		logMode = intent.getIntExtra("EXTRA_I_LOG_MODE", 3)
		cacheData = GeocachingData().apply {
			read(intent.getByteArrayExtra("EXTRA_BA_CACHE_DATA"))
		}
		isOwner = intent.getBooleanExtra("EXTRA_B_IS_OWNER", false)

		// prepare field note
		fieldNoteId = -1L
		val fnId = intent.getLongExtra("EXTRA_L_FIELD_NOTES_ID", -1L)
		// A missing extra or an id that getFieldNote cannot resolve both fall through to a new
		// note.
		val storedFn = if (fnId != -1L) getFieldNote(fnId) else null
		if (storedFn != null) {
			this.fieldNote = storedFn
			fieldNoteId = storedFn.a
		} else {
			FieldNote().apply {
				// set default date rounded down to a full minute
				e = (System.currentTimeMillis() / 1000 / 60) * 60000

				// prepare comment from preferences
				f = if (AppPrefs.gcPreFillDrafts.isPrefillEnabled()) {
					val tmpMessage = AppPrefs.gcPreFillDrafts.draftFormat
					if (StringUtils.hasText(tmpMessage)) {
						// we have message, prepare log template
						val plainText = LogTypeUtils.isPlainText(d)
						// Maps G0 to a readable type name for the template; any value outside 0 to
						// 22 becomes "Geocache".
						val cacheType = when (cacheData.G0) {
							0 -> "Traditional Cache"
							1 -> "Multi-Cache"
							2 -> "Unknown Cache"
							3 -> "Virtual Cache"
							4 -> "EarthCache"
							5 -> "Project APE Cache"
							6 -> "Letterbox"
							7 -> "Wherigo Cache"
							8 -> "Event Cache"
							9 -> "Mega-Event Cache"
							10 -> "Cache In Trash Out Event"
							11 -> "GPS Adventure"
							12 -> "Webcam Cache"
							13 -> "Location-less"
							14 -> "Benchmark"
							15 -> "Maze Exhibit"
							16 -> "Waymark"
							17 -> "Groundspeak"
							18 -> "L&F Event"
							19 -> "L&F Celebration"
							20 -> "Giga-Event Cache"
							21 -> "Lab Cache"
							22 -> "HQ Block Party"
							else -> "Geocache"
						}
						GeocacheUtils.replaceCacheTemplateVars(
							tmpMessage,
							plainText,
							cacheData.Y,
							cacheData.b,
							cacheData.f,
							cacheType,
							cacheData.I0,
							cacheData.J0,
							cacheData.containerEx
						)
					} else ""
				} else ""
				// Initialized here because loadTrackableLogs appends to it; the logs are seeded
				// from the cache of the latest stored field note, if that note has a b value.
				itemsLogs = ArrayList()
				try {
					val application = AppContextHolder.app
					val context = AppContextHolder.app
					val latestFn = queryLatestFieldNote(application, getLocusVersionByPackage(context, context.packageName))
					latestFn?.b?.also {
						loadTrackableLogs(it)
					}
				} catch (e: LocusException) {
					val category = LogCategory.GENERAL
					// Logs the failure only when the category's minimum level priority is at most
					// 6; the note is still created, just without seeded trackable logs.
					if (category.minLevel.priority <= 6) {
						(Logger.instance ?: LoggerDefault).logE(Logger.createTag(category, null), "getLastFoundLog()", e)
					}
				}
			}.also {
				fieldNote = it
			}
		}

		// load trackables
		if (!this::itemsLogs.isInitialized) {
			itemsLogs = ArrayList()
			fieldNote.b?.also {
				loadTrackableLogs(it)
			}
		}
		fieldNote.apply {
			// Overwrites b and c with cacheData's b and f, so even a stored note is tied to the
			// cache passed in the Intent.
			b = cacheData.b
			c = cacheData.f
		}
		// Copied after the logs are set up, so later changes to this list do not touch Z itself.
		trackables = fieldNote.Z.toCollection(ArrayList())
	}

	/**
	 * Appends the 'visited' trackable logs whose cache_code matches cacheCode, skipping any whose
	 * a value is already present in itemsLogs.
	 */
	fun loadTrackableLogs(cacheCode: String) {
		// get all trackable logs of the cache
		val tiList: MutableList<TrackableLog> = ArrayList()
		try {
			val context = AppContextHolder.app
			val versionContext = AppContextHolder.app
			val version = getLocusVersionByPackage(versionContext, versionContext.packageName)
			context.contentResolver.query(
				fieldNotesProviderUri(version, "trackableLogs"),
				null, "cache_code=?", arrayOf(cacheCode), null
			)?.apply {
				tiList.addAll(cursorToTrackableLogs(this))
				// Reached only when the query returns a cursor and reading it succeeds.
				CommonUtils.closeQuietly(this)
			}
		} catch (e: LocusException) {
			val category = LogCategory.GENERAL
			if (category.minLevel.priority <= 6) {
				(Logger.instance ?: LoggerDefault).logE(Logger.createTag(category, null), "getTrackableLogs($cacheCode)", e)
			}
			// A provider failure leaves itemsLogs unchanged instead of adding a partial list.
			tiList.clear()
		}

		outer@ for (ti in tiList) {
			// check if log is already active
			if (itemsLogs.isNotEmpty()) {
				for (tlTmp in itemsLogs) {
					if (tlTmp.a == ti.a) {
						continue@outer
					}
				}
			}

			// add only logs of the 'visited' type
			if (ti.f == GcaTrackableLogType.VISITED.gcApiId) {
				if (isNewFieldNote) {
					// A new note gets a copy carrying only a, b, c and f, so it does not reuse the
					// stored log object; an existing note adds the stored object itself.
					itemsLogs.add(TrackableLog().apply {
						a = ti.a
						b = ti.b
						c = ti.c
						f = ti.f
					})
				} else {
					itemsLogs.add(ti)
				}
			}
		}
	}
}
