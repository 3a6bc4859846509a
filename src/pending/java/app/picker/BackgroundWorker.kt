/*
 * Runs one-off startup and maintenance tasks, each in its own numbered step method, for example
 * registering directory watchers, caching map item names, building a sorted list of coordinate
 * systems, checking the backup setup, clearing caches and logging memory use. The class holds no
 * fields, so the steps share nothing through it. They read and write shared global objects
 * instead, such as Preferences, BackupSettings, ProjectionRegistry and MemoryStats. Every step is
 * declared to throw Exception, but the cache-clearing steps catch their own errors and only log
 * them. step18 reports memory as changes since its previous call, so the values it stores at the
 * end feed its next run.
 */
package app.picker

import actions.IndexedAction
import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Debug
import android.support.v4.media.session.b_2
import android.view.Choreographer
import backup.BackupSettings
import build.BuildInfo
import cache.CacheCleaner
import cloud.CloudBackup
import collections.StatsAccess
import com.dradenia.android.library.androidCore.utils.lifecycle.IsAliveCheckerService
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.SettingsManager
import com.google.android.gms.internal.ads.ku0
import config.DirectoryChangeHandler
import core.AppContext
import core.AppState
import core.Params
import core.SizeFormatter
import crs.AngularUnit
import app.crs2.CrsInfo
import database.DbUtils
import datasets.DatasetManager
import directories.BackupDirectories
import directories.BackupDirectory
import handlers.LoadHandler
import indexing.Indexer
import jobs.LoaderJob
import launcher.ServiceLauncher
import app.logging.LogCategories
import lookup.Managers
import mapitems.MapItemsLoader
import measure.TimeMeasure
import weltatra.android.locus.R
import notices.Notice
import notices.NoticePriority
import notices.NoticeType
import org.osgeo.proj.Proj
import photos.LoadingPhotoCache
import prefs.Preferences
import preload.Preloader
import primary.PrimaryService
import projections.CrsComparator
import projections.ProjectionRegistry
import prompts.BackupPrompt
import queries.StatsQuery
import registry.SourceRegistry
import secondary.SecondaryService
import services.ServiceStarter
import states.StateUtils
import stats.StatsSummary
import storage.StorageUtils
import tasks.TaskRunner

/**
 * Holds no state, so any step can be called on its own and in any order, except that step18 reads
 * what its previous call stored.
 */
class BackgroundWorkerUnbuiltCases {

	@Throws(java.lang.Exception::class)
	fun step0() {
		// Each WatchedDirectory entry gets its own DirectoryChangeHandler bound to that entry,
		// registered on the entry's path.
		val icons = WatchedDirectory.entries
		icons.forEach { iconPack ->
			StorageUtils.register(iconPack.path, DirectoryChangeHandler(iconPack))
		}
		// Each AppDirectory entry is registered in the same way, but with an IndexedAction built
		// from the entry.
		val iconAccents = AppDirectory.entries
		iconAccents.forEach { iconAccent ->
			StorageUtils.register(iconAccent.path, IndexedAction(iconAccent, 27))
		}
	}

	@Throws(java.lang.Exception::class)
	fun step1(): Any {
		return ku0.B()
	}

	@Throws(java.lang.Exception::class)
	fun step2() {
		// The start time is set by hand before the loader runs, so the measured span covers only
		// the execute call.
		val checker = TimeMeasure("getAllItems()")
		checker.startTime = System.currentTimeMillis()
		val gtValues = MapItemsLoader(null, SettingsManager.getMapsConfig().getItemsFilter())
		TaskRunner.execute(gtValues)
		checker.finish(null)

		// parse list to names
		val names = ArrayList<String>()
		// Items are read from the loader as soon as execute returns. Items whose source has a null
		// name are skipped, so the stored list can be shorter than the item count.
		for (gtValue in gtValues.getItems()) {
			gtValue.source.getName()
				?.let { names.add(it) }
		}

		// store names
		Preferences.prim.setStringList(
			"KEY_A_MAP_ITEM_CHOOSER_LOADED", names
		)
	}


	@Throws(java.lang.Exception::class)
	fun step3(): Any {
		return DatasetManager.instance.load()
	}


	@Throws(java.lang.Exception::class)
	fun step4(): Any {
		// The primary instance is fetched first but not returned; only the secondary instance is
		// handed back.
		PrimaryService.getInstance()
		return SecondaryService.getInstance()
	}

	@Throws(java.lang.Exception::class)
	fun step5() {
	}

	@Throws(java.lang.Exception::class)
	fun step6() {
	}

	@Throws(java.lang.Exception::class)
	fun step7() {
		run {
			// The same cache object is both started and passed into the job it starts.
			val nC = LoadingPhotoCache(AppContext.get(), LoadHandler(14), SourceRegistry.getSources(), false)
			nC.start(LoaderJob(nC, 9))
		}
	}

	@Throws(java.lang.Exception::class)
	fun step8() {
		Indexer.instance.refresh()
	}

	@Throws(java.lang.Exception::class)
	fun step9() {
	}

	@Throws(java.lang.Exception::class)
	fun step10(): Any {
		// Only these CRS types are kept from the EPSG list; deprecated entries are dropped as
		// well.
		val crsAvailableCodes = setOf("GEOGRAPHIC", "GEOGRAPHIC_2D", "GEOGRAPHIC_3D", "GEODETIC", "GEOCENTRIC", "PROJECTED")

		// get all available CRS
		val crsList = HashMap<Int, CrsInfo>()
		// Each entry is a tab-separated line: authority, code, name, type, deprecated flag ("1"
		// means deprecated) and four area-of-use bounds. A line with fewer than 9 fields, or a
		// non-integer code, becomes null and is removed by filterNotNull.
		Proj.getCRSInfoList("EPSG")
			.map { epsgItem ->
				val params = epsgItem.split("\t")
				if (params.size < 9) {
					null
				} else {
					// The label returns null from the map lambda only, so one bad code skips that
					// entry without stopping the whole parse.
					val code = params[1].toIntOrNull() ?: return@map null
					CrsInfo(
						params[0],
						code,
						code,
						params[2],
						params[3],
						params[4] == "1",
						// area of use
						params[5].toDoubleOrNull(),
						params[6].toDoubleOrNull(),
						params[7].toDoubleOrNull(),
						params[8].toDoubleOrNull(),
					)
				}
			}
			.filterNotNull()
			.forEach {
				// return@forEach skips only the current entry, the same way continue would.
				if (it.deprecated || !crsAvailableCodes.contains(it.type)) {
					return@forEach
				}
				// Keyed by code, so a later entry with the same code replaces an earlier one.
				crsList[it.code] = it
			}

		// add custom projections
		ProjectionRegistry.customDefinitions.forEach {
			// Custom definitions overwrite EPSG entries that have the same key. They are always
			// typed PROJECTED, are never marked deprecated and have no area of use.
			crsList[it.key] = CrsInfo(
				it.value.authority,
				it.value.code,
				it.value.code,
				it.value.name,
				"PROJECTED",
				false,
				null,
				null,
				null,
				null
			)
		}

		// add all registered CRS definitions
		val definitions = ProjectionRegistry.definitions
		// The map is copied while holding its own lock, so the loop below runs on a snapshot and
		// is not affected by other code that changes the map under the same lock.
		val definitionsCopy = synchronized(definitions) {
			definitions.toMap()
		}
		definitionsCopy.forEach {
			val c = it.value
			// Registered definitions are applied last, so they win over both EPSG and custom
			// entries. The map key becomes the first code and c.crsCode the second.
			crsList[it.key] = CrsInfo(
				c.authority,
				it.key,
				c.crsCode,
				c.name,
				when (c.units) {
					// Degree units mark the entry as GEOGRAPHIC; any other unit, including a null
					// one, makes it PROJECTED.
					AngularUnit.DEGREE -> "GEOGRAPHIC"
					else -> "PROJECTED"
				},
				false,
				// area of use
				c.bounds?.west,
				c.bounds?.south,
				c.bounds?.east,
				c.bounds?.north
			)
		}

		// final sort
		return crsList.values.sortedWith(CrsComparator())
	}

	@Throws(java.lang.Exception::class)
	fun step11() {
		// This NoticePriority value is passed to both notices below; it is not used for logging.
		val logger = NoticePriority.MEDIUM
		// go through all backup folders
		val possibleDirectories = BackupDirectories.getDirectories(
			BackupDirectories.getRoots(false)
		).map { BackupDirectory(it) }
		// active items
		val possibleDirectoriesAll = possibleDirectories.filter { it.isActive }
		// free items
		val possibleDirectoriesFree = possibleDirectories
			.filter { !it.isActive }
			.filter { !it.isUsed() }
		// debug
		if (possibleDirectoriesAll.size != 1) {
			// Exactly one active directory is expected. With zero or several, only a warning is
			// logged and no prompt or time check follows.
			val category = LogCategories.backup
			if (category.level.priority <= 5) {
				(Logger.instance ?: LoggerDefault.logger).warn(
					Logger.tagFor(category, null),
					"startCheck(), invalid active state detected: $possibleDirectoriesAll",
					null
				)
			}
		} else {
			val category = LogCategories.backup
			if (category.level.priority <= 3) {
				(Logger.instance ?: LoggerDefault.logger).debug(
					Logger.tagFor(category, null),
					"startCheck(), dirs: \n  ${possibleDirectories.joinToString("\n  ")}",
					null
				)
			}
			// When the backup check setting is on, an existing configuration ends the step. If
			// there is none, the first free directory's absolute path is passed to b_2.f0 and the
			// step ends. If there is no free directory either, the checks below still run.
			if (AppState.getBackupCheckSetting().get()) {
				if (BackupDirectories.isConfigured()) {
					return
				} else if (possibleDirectoriesFree.isNotEmpty()) {
					b_2.f0(AppContext.mainScreen, possibleDirectoriesFree.first().file.absolutePath)
					return
				}
			}
			// Gives the same free-directory handling when preferring a free directory is turned
			// on, even if the check setting is off.
			if (BackupSettings.preferFreeDirectory.get()) {
				if (possibleDirectoriesFree.isNotEmpty()) {
					b_2.f0(AppContext.mainScreen, possibleDirectoriesFree.first().file.absolutePath)
					return
				}
			}
			// check time since the last check
			val directoryMain = possibleDirectoriesAll.first()
			// The periodic check needs all three conditions: the single active directory is in
			// use, the app has been launched at least 10 times, and the parameter is true. The
			// 30-day limit is 30 × 86,400,000 ms.
			val timeCheckMax = directoryMain.isUsed()
					&& AppState.getLaunchCountSetting().get() >= 10
					&& Params.getBoolean(R.bool.param_start_A11_check_backup_setup, true)
			// 30 days
			if (timeCheckMax
				&& System.currentTimeMillis() - BackupSettings.lastCheckTime.get() >= 2592000000L
			) {
				// remember time of this check
				BackupSettings.lastCheckTime.set(System.currentTimeMillis())

				// The check time is saved before this branch, so a run that shows no notice still
				// restarts the 30-day wait. Cloud backup turned off gives prompt 15. Backup turned
				// on in the config but with no cloud account gives prompt 16.
				if (!CloudBackup.enabled.get()) {
					Notice(NoticeType.INFO, logger, BackupPrompt(15)).show(5000L)
				} else if (SettingsManager.getBackupConfig().isEnabled() && CloudBackup.getAccount() == null) {
					Notice(NoticeType.INFO, logger, BackupPrompt(16)).show(5000L)
				}
			}
		}
	}

	@Throws(java.lang.Exception::class)
	fun step12() {
		// clear shader caches
		try {
			// All four lookups and cleanups share one try block, so a failure in one of them skips
			// the directories after it.
			val shaderDirs = arrayOf(
				StorageUtils.getDirectory(AppDirectory.SHADER_CACHE_PRIMARY),
				StorageUtils.getDirectory(AppDirectory.SHADER_CACHE_SECONDARY),
				StorageUtils.getDirectory(AppDirectory.SHADER_CACHE_TERTIARY),
				StorageUtils.getDirectory(AppDirectory.SHADER_CACHE_QUATERNARY)
			)
			for (dir in shaderDirs) {
				CacheCleaner.clearDirectory(dir, 1000, Long.MAX_VALUE)
			}
		} catch (e: Exception) {
			val category = LogCategory.general
			// Errors are logged only, so callers of this step never see the exception.
			if (category.level.priority <= 6) {
				(Logger.instance ?: LoggerDefault.logger).error(Logger.tagFor(category, null), "clearCacheShader()", e)
			}
		}
	}

	@Throws(java.lang.Exception::class)
	fun step13() {
		// clear WMS map caches
		try {
			// A failure here is caught and logged below, so it does not reach the caller.
			CacheCleaner.clearWmsCache(1000, Long.MAX_VALUE)
		} catch (e: Exception) {
			val category = LogCategory.general
			if (category.level.priority <= 6) {
				(Logger.instance ?: LoggerDefault.logger).error(Logger.tagFor(category, null), "clearCacheWmsMaps()", e)
			}
		}
	}

	@Throws(java.lang.Exception::class)
	fun step14() {
		// clear WMTS map caches
		try {
			// Handles failures the same way as step13, but for the WMTS cache.
			CacheCleaner.clearWmtsCache(1000, Long.MAX_VALUE)
		} catch (e: Exception) {
			val category = LogCategory.general
			if (category.level.priority <= 6) {
				(Logger.instance ?: LoggerDefault.logger).error(Logger.tagFor(category, null), "clearCacheWmtsMaps()", e)
			}
		}
	}

	@Throws(java.lang.Exception::class)
	fun step15() {
		val context = AppContext.get()
		// The running flag stops a second start request while the service is already alive.
		if (!IsAliveCheckerService.isRunning) {
			ServiceStarter.start(context, Intent(context, IsAliveCheckerService::class.java))
		}
	}

	@Throws(java.lang.Exception::class)
	fun step16(): Any {
		val dao = StatsAccess.getStatsDao()
		// The query result is cast to StatsSummary, which throws ClassCastException if it is of
		// another type.
		return DbUtils.performQuery(dao.db, true, false, StatsQuery(dao, 16)) as StatsSummary
	}

	@Throws(java.lang.Exception::class)
	fun step17(): Any {
		val dao = StatsAccess.getStatsDao()
		// Runs the same query and cast as step16.
		return DbUtils.performQuery(dao.db, true, false, StatsQuery(dao, 16)) as StatsSummary
	}

	@Throws(java.lang.Exception::class)
	fun step18() {
		// Does nothing unless debug is enabled, so MemoryStats keeps its old values in release
		// runs.
		if (!AppState.isDebugEnabled()) return

		// Asks for a garbage collection first so the readings are less affected by garbage waiting
		// to be collected.
		System.gc()

		// measure memory
		val memoryInfo = MemoryStats.memoryInfo
		// Fills the shared MemoryStats.memoryInfo object in place rather than making a new one.
		Debug.getMemoryInfo(memoryInfo)

		// print info
		val category = LogCategory.general
		if (category.level.priority <= 4) {
			val logger = Logger.instance ?: LoggerDefault.logger
			val tag = Logger.tagFor(category, null)
			// Stays empty if the package lookup throws or returns a null versionName.
			var versionName = ""
			try {
				val context: Context = AppContext.get()
				val name = context.packageManager.getPackageInfo(context.packageName, 0).versionName
				if (name != null) {
					versionName = name
				}
			} catch (e: Exception) {
				val errorCategory = LogCategory.general
				if (errorCategory.level.priority <= 6) {
					(Logger.instance ?: LoggerDefault.logger).error(Logger.tagFor(errorCategory, null), "versionName", e)
				}
			}
			logger.info(tag, "---------------- $versionName | ${BuildInfo.getSummary()} ----------------")
		}
		// Logs the time elapsed since MemoryStats.startTime.
		if (category.level.priority <= 4) {
			(Logger.instance ?: LoggerDefault.logger).info(
				Logger.tagFor(category, null),
				"Memory info: MemoryPrintService (${System.currentTimeMillis() - MemoryStats.startTime}ms)"
			)
		}
		if (category.level.priority <= 4) {
			val logger = Logger.instance ?: LoggerDefault.logger
			val tag = Logger.tagFor(category, null)
			val s = StringBuilder()
			s.append("           PrivDirty      Pss     SharedDirty")
			s.append("\n")
			// Each value in brackets is the change since the last call. For example, dalvikPss of
			// 12000 now and 10000 last time prints "12000 (2000), ".
			s.append("  dalvik: ${memoryInfo.dalvikPrivateDirty} (${memoryInfo.dalvikPrivateDirty - MemoryStats.lastDalvikPrivateDirty}), ")
			s.append("${memoryInfo.dalvikPss} (${memoryInfo.dalvikPss - MemoryStats.lastDalvikPss}), ")
			s.append("${memoryInfo.dalvikSharedDirty} (${memoryInfo.dalvikSharedDirty - MemoryStats.lastDalvikSharedDirty})")
			s.append("\n")
			s.append("  native: ${memoryInfo.nativePrivateDirty} (${memoryInfo.nativePrivateDirty - MemoryStats.lastNativePrivateDirty}), ")
			s.append("${memoryInfo.nativePss} (${memoryInfo.nativePss - MemoryStats.lastNativePss}), ")
			s.append("${memoryInfo.nativeSharedDirty} (${memoryInfo.nativeSharedDirty - MemoryStats.lastNativeSharedDirty})")
			s.append("\n\n")
			logger.info(tag, s.toString())
		}

		// add native info
		if (category.level.priority <= 4) {
			(Logger.instance ?: LoggerDefault.logger).info(
				Logger.tagFor(category, null),
				"          nativeHeapSize: " + SizeFormatter.formatBytes(4, Debug.getNativeHeapSize())
			)
		}
		if (category.level.priority <= 4) {
			(Logger.instance ?: LoggerDefault.logger).info(
				Logger.tagFor(category, null),
				" nativeHeapAllocatedSize: " + SizeFormatter.formatBytes(4, Debug.getNativeHeapAllocatedSize())
			)
		}
		if (category.level.priority <= 4) {
			(Logger.instance ?: LoggerDefault.logger).info(
				Logger.tagFor(category, null),
				"      nativeHeapFreeSize: " + SizeFormatter.formatBytes(4, Debug.getNativeHeapFreeSize())
			)
		}
		if (category.level.priority <= 4) {
			(Logger.instance ?: LoggerDefault.logger).info(
				Logger.tagFor(category, null),
				"--------------------------------------------------"
			)
		}

		// remember values for the next print
		MemoryStats.lastDalvikPrivateDirty = memoryInfo.dalvikPrivateDirty
		// These values are saved only after all logging is done, so this call's output uses the
		// previous run's numbers.
		MemoryStats.lastDalvikPss = memoryInfo.dalvikPss
		MemoryStats.lastDalvikSharedDirty = memoryInfo.dalvikSharedDirty
		MemoryStats.lastNativePrivateDirty = memoryInfo.nativePrivateDirty
		MemoryStats.lastNativePss = memoryInfo.nativePss
		MemoryStats.lastNativeSharedDirty = memoryInfo.nativeSharedDirty
	}


	@Throws(java.lang.Exception::class)
	fun step19() {
		// The value comes first and the key second. A manager with no active item stores an empty
		// string. The key is built from the manager's type name.
		Managers.getLibraryManager().let { data ->
			Preferences.sec.setString(
					data.active?.id ?: "",
					"KEY_S_MANAGER_${data.getType().name}_ACTIVE")
		}

		// If this manager's type name matches the library manager's, this write overwrites the one
		// above.
		SecondaryService.getManager().let { data ->
			Preferences.sec.setString(
					data.active?.id ?: "",
					"KEY_S_MANAGER_${data.getType().name}_ACTIVE")
		}
	}

	@Throws(java.lang.Exception::class)
	fun step20() {
	}

	@Throws(java.lang.Exception::class)
	fun step21() {
		// Sends the event with no parameters.
		Analytics.logEvent("lpo_upload_photo_visible", null)
	}

	@Throws(java.lang.Exception::class)
	fun step22(): Any {
		// Returns the Choreographer for the calling thread; Android throws IllegalStateException
		// if that thread has no Looper.
		return Choreographer.getInstance()
	}


	@Throws(java.lang.Exception::class)
	fun step23(): Any {
		// Returns true only when both services report state 2. The secondary service is not
		// checked if the primary one fails.
		if (StateUtils.getState(PrimaryService.getInstance().state) != 2) return false
		if (StateUtils.getState(SecondaryService.getInstance().state) != 2) return false
		return true
	}

	@Throws(java.lang.Exception::class)
	fun step24() {
		Preloader.start()

		// The preloader is started before the launcher runs, with the session as the receiver.
		AppContext.session.run { ServiceLauncher.launch(this, 4) }
	}

	@Throws(java.lang.Exception::class)
	fun step25() {
	}
}
