package app.picker

import actions.IndexedAction
import app.geocaching2.GeocachingUtils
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
import app.context.AppContextHolder as AppContext
import app.context.AppPrefs as AppState
import core.Params
import app.context.FormatUtils as SizeFormatter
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
import app.toast.ToastBuilder as Notice
import app.toast.ToastDuration as NoticePriority
import app.toast.MessageType as NoticeType
import org.osgeo.proj.Proj
import photos.LoadingPhotoCache
import app.locus.background.PaidStorage as Preferences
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
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

class BackgroundWorkerUnbuiltCases : Function2<Any?, Any?, Any?> {

	/** The step a launch runs (19 runs step19); -1 for a worker built without one. */
	private var index: Int = -1

	/** The first argument of the running launch (step 5: the back progress flow). */
	private var launchInput: Any? = null

	/** The continuation of the running launch, resumed when a suspending step ends. */
	private var launchContinuation: Any? = null

	/** What the running suspending step returns to the launch: COROUTINE_SUSPENDED or its end value. */
	private var launchResult: Any? = Unit

	constructor()

	/**
	 * The form its launchers build, e.g. `BackgroundWorker(2, 19, null)`: the arity 2 of the
	 * launched block (scope, continuation), the step to run and no continuation yet.
	 */
	constructor(arity: Int, index: Int, continuation: Any?) {
		this.index = index
	}

	/**
	 * Runs the chosen step when launched as a coroutine block (scope, continuation) and returns
	 * what it returns. Only step 5 suspends (it returns COROUTINE_SUSPENDED until the back
	 * gesture ends); the other steps complete the launch with their value.
	 */
	override fun invoke(scope: Any?, continuation: Any?): Any? = when (index) {
		0 -> step0(); 1 -> step1(); 2 -> step2(); 3 -> step3(); 4 -> step4()
		5 -> {
			launchInput = scope
			launchContinuation = continuation
			step5()
			launchResult
		}
		6 -> step6(); 7 -> step7(); 8 -> step8(); 9 -> step9()
		10 -> step10(); 11 -> step11(); 12 -> step12(); 13 -> step13(); 14 -> step14()
		15 -> step15(); 16 -> step16(); 17 -> step17(); 18 -> step18(); 19 -> step19()
		20 -> step20(); 21 -> step21(); 22 -> step22(); 23 -> step23(); 24 -> step24()
		25 -> step25()
		else -> throw IllegalStateException("BackgroundWorker has no step $index")
	}

	@Throws(java.lang.Exception::class)
	fun step0() {
		val icons = WatchedDirectory.entries
		icons.forEach { iconPack ->
			StorageUtils.register(iconPack.path, DirectoryChangeHandler(iconPack))
		}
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
		// The time is measured only around loading the items, not around building the list of
		// names.
		val checker = TimeMeasure("getAllItems()")
		checker.startTime = System.currentTimeMillis()
		val gtValues = MapItemsLoader(null, SettingsManager.getMapsConfig().getItemsFilter())
		TaskRunner.execute(gtValues)
		checker.finish(null)

		// parse list to names
		val names = ArrayList<String>()
		// Items whose source has no name are skipped, so the list can be shorter than the item
		// count.
		for (gtValue in gtValues.getItems()) {
			gtValue.source.getName()
				?.let { names.add(it) }
		}

		// store names
		Preferences.prim.putStringList(
			"KEY_A_MAP_ITEM_CHOOSER_LOADED", names
		)
	}


	@Throws(java.lang.Exception::class)
	fun step3(): Any {
		return DatasetManager.instance.load()
	}


	@Throws(java.lang.Exception::class)
	fun step4(): Any {
		PrimaryService.getInstance()
		return SecondaryService.getInstance()
	}

	@Throws(java.lang.Exception::class)
	fun step5() {
		// The back action that CoroutineBackHandler runs until its owner hands in its own
		// (fallbackCallback): it takes the back progress flow and collects it to its end, so the
		// handler's check that the flow was collected holds, and the gesture ends with nothing
		// else done. It suspends while the gesture lasts and resumes the launch at its end.
		val progress = launchInput as Flow<*>
		val collectAll: suspend () -> Unit = { progress.collect() }
		@Suppress("UNCHECKED_CAST")
		launchResult = collectAll.startCoroutineUninterceptedOrReturn(launchContinuation as Continuation<Unit>)
	}

	@Throws(java.lang.Exception::class)
	fun step6() {
		// The block of DelayedStepSuspendLambda's `pageState.scroll(ScrollPriority.Default, …)`:
		// it scrolls nothing. Taking the list's scroll lock at that priority is the work, since
		// it cancels a fling or animated scroll still running (Compose's stopScroll is this
		// same empty scroll block).
	}

	@Throws(java.lang.Exception::class)
	fun step7() {
		run {
			val nC = LoadingPhotoCache(AppContext.app, LoadHandler(14), SourceRegistry.getSources(), false)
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

	/**
	 * Builds the CRS list in three passes keyed by code. Later passes overwrite earlier ones, so a
	 * custom projection replaces an EPSG entry with the same code, and a registered definition
	 * replaces both. Reordering the passes changes which entry wins.
	 */
	@Throws(java.lang.Exception::class)
	fun step10(): Any {
		val crsAvailableCodes = setOf("GEOGRAPHIC", "GEOGRAPHIC_2D", "GEOGRAPHIC_3D", "GEODETIC", "GEOCENTRIC", "PROJECTED")

		// get all available CRS
		val crsList = HashMap<Int, CrsInfo>()
		Proj.getCRSInfoList("EPSG")
			.map { epsgItem ->
				val params = epsgItem.split("\t")
				// Each EPSG entry is a tab-separated row: authority, code, name, type, deprecated
				// flag ("1"), then west, south, east and north bounds. Rows with fewer than 9
				// fields, or with a code that is not an integer, are dropped.
				if (params.size < 9) {
					null
				} else {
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
				// Deprecated entries, and types outside crsAvailableCodes, never reach the list.
				if (it.deprecated || !crsAvailableCodes.contains(it.type)) {
					return@forEach
				}
				crsList[it.authSrid] = it
			}

		// add custom projections
		ProjectionRegistry.customDefinitions.forEach {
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
		// The map is copied while its monitor is held, so the loop below iterates over a snapshot
		// rather than the live map.
		val definitionsCopy = synchronized(definitions) {
			definitions.toMap()
		}
		definitionsCopy.forEach {
			val c = it.value
			crsList[it.key] = CrsInfo(
				c.authority,
				it.key,
				c.crsCode,
				c.name,
				when (c.units) {
					// Degree units are listed as GEOGRAPHIC; any other unit counts as PROJECTED.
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

	/**
	 * The backup check goes on only when exactly one backup directory is active. Zero or several
	 * active directories are logged as a warning and nothing else happens.
	 */
	@Throws(java.lang.Exception::class)
	fun step11() {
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
			val category = LogCategory.CORE
			if (category.minPriority.value <= 5) {
				(Logger.instance ?: LoggerDefault).warn(
					Logger.buildTag(category, null),
					"startCheck(), invalid active state detected: $possibleDirectoriesAll",
					null
				)
			}
		} else {
			val category = LogCategory.CORE
			if (category.minPriority.value <= 3) {
				(Logger.instance ?: LoggerDefault).debug(
					Logger.buildTag(category, null),
					"startCheck(), dirs: \n  ${possibleDirectories.joinToString("\n  ")}",
					null
				)
			}
			// With the backup check setting on, a configured backup ends the check. Otherwise the
			// first free, unused directory is offered.
			if (AppState.getPrimaryOption().get()) {
				if (BackupDirectories.isConfigured()) {
					return
				} else if (possibleDirectoriesFree.isNotEmpty()) {
					b_2.f0(AppContext._fallbackActivity, possibleDirectoriesFree.first().file.absolutePath)
					return
				}
			}
			if (BackupSettings.preferFreeDirectory.get()) {
				if (possibleDirectoriesFree.isNotEmpty()) {
					b_2.f0(AppContext._fallbackActivity, possibleDirectoriesFree.first().file.absolutePath)
					return
				}
			}
			// check time since the last check
			val directoryMain = possibleDirectoriesAll.first()
			// The periodic reminder is considered only if the active directory is in use, the app
			// has been launched at least 10 times, and the resource flag allows it.
			val timeCheckMax = directoryMain.isUsed()
					&& AppState.getPrefCount().get() >= 10
					&& Params.getBoolean(R.bool.param_start_A11_check_backup_setup, true)
			// 30 days
			if (timeCheckMax
				&& System.currentTimeMillis() - BackupSettings.lastCheckTime.get() >= 2592000000L
			) {
				// remember time of this check
				BackupSettings.lastCheckTime.set(System.currentTimeMillis())

				// A disabled cloud backup gets prompt 15. An enabled backup config with no cloud
				// account gets prompt 16. In every other case nothing is shown.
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
			val shaderDirs = arrayOf(
				StorageUtils.getDirectory(AppDirectory.SHADER_CACHE_PRIMARY),
				StorageUtils.getDirectory(AppDirectory.SHADER_CACHE_SECONDARY),
				StorageUtils.getDirectory(AppDirectory.SHADER_CACHE_TERTIARY),
				StorageUtils.getDirectory(AppDirectory.SHADER_CACHE_QUATERNARY)
			)
			// All directories share one try block, so an exception on one directory skips the ones
			// after it.
			for (dir in shaderDirs) {
				CacheCleaner.clearDirectory(dir, 1000, Long.MAX_VALUE)
			}
		} catch (e: Exception) {
			val category = LogCategory.CORE
			if (category.minPriority.value <= 6) {
				(Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "clearCacheShader()", e)
			}
		}
	}

	@Throws(java.lang.Exception::class)
	fun step13() {
		// clear WMS map caches
		try {
			// Failures are logged, not rethrown, so the remaining steps still run.
			CacheCleaner.clearWmsCache(1000, Long.MAX_VALUE)
		} catch (e: Exception) {
			val category = LogCategory.CORE
			if (category.minPriority.value <= 6) {
				(Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "clearCacheWmsMaps()", e)
			}
		}
	}

	@Throws(java.lang.Exception::class)
	fun step14() {
		// clear WMTS map caches
		try {
			CacheCleaner.clearWmtsCache(1000, Long.MAX_VALUE)
		} catch (e: Exception) {
			val category = LogCategory.CORE
			if (category.minPriority.value <= 6) {
				(Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "clearCacheWmtsMaps()", e)
			}
		}
	}

	@Throws(java.lang.Exception::class)
	fun step15() {
		val context = AppContext.app
		// The service is started only when it is not already running, which avoids a second start
		// request.
		if (!IsAliveCheckerService.isRunning) {
			ServiceStarter.start(context, Intent(context, IsAliveCheckerService::class.java))
		}
	}

	@Throws(java.lang.Exception::class)
	fun step16(): Any {
		val dao = StatsAccess.getStatsDao()
		return DbUtils.performQuery(dao.db, true, false, StatsQuery(dao, 16)) as StatsSummary
	}

	@Throws(java.lang.Exception::class)
	fun step17(): Any {
		val dao = StatsAccess.getStatsDao()
		return DbUtils.performQuery(dao.db, true, false, StatsQuery(dao, 16)) as StatsSummary
	}

	@Throws(java.lang.Exception::class)
	fun step18() {
		// This runs only when debugging is enabled.
		if (!AppState.isFlagEnabled()) return

		// A collection runs before measuring so the figures include less unreachable garbage.
		System.gc()

		// measure memory
		val memoryInfo = MemoryStats.memoryInfo
		Debug.getMemoryInfo(memoryInfo)

		// print info
		val category = LogCategory.CORE
		if (category.minPriority.value <= 4) {
			val logger = Logger.instance ?: LoggerDefault
			val tag = Logger.buildTag(category, null)
			// The version stays empty if the package lookup fails or returns null.
			var versionName = ""
			try {
				val context: Context = AppContext.app
				val name = context.packageManager.getPackageInfo(context.packageName, 0).versionName
				if (name != null) {
					versionName = name
				}
			} catch (e: Exception) {
				val errorCategory = LogCategory.CORE
				if (errorCategory.minPriority.value <= 6) {
					(Logger.instance ?: LoggerDefault).error(Logger.buildTag(errorCategory, null), "versionName", e)
				}
			}
			logger.info(tag, "---------------- $versionName | ${BuildInfo.getSummary()} ----------------")
		}
		if (category.minPriority.value <= 4) {
			(Logger.instance ?: LoggerDefault).info(
				Logger.buildTag(category, null),
				"Memory info: MemoryPrintService (${System.currentTimeMillis() - MemoryStats.startTime}ms)"
			)
		}
		if (category.minPriority.value <= 4) {
			val logger = Logger.instance ?: LoggerDefault
			val tag = Logger.buildTag(category, null)
			val s = StringBuilder()
			s.append("           PrivDirty      Pss     SharedDirty")
			s.append("\n")
			// Each figure is followed by its change since the last print. For example, dalvikPss
			// 12000 after a previous 11500 prints as "12000 (500)".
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
		if (category.minPriority.value <= 4) {
			(Logger.instance ?: LoggerDefault).info(
				Logger.buildTag(category, null),
				"          nativeHeapSize: " + SizeFormatter.formatBytesDefault(4, Debug.getNativeHeapSize())
			)
		}
		if (category.minPriority.value <= 4) {
			(Logger.instance ?: LoggerDefault).info(
				Logger.buildTag(category, null),
				" nativeHeapAllocatedSize: " + SizeFormatter.formatBytesDefault(4, Debug.getNativeHeapAllocatedSize())
			)
		}
		if (category.minPriority.value <= 4) {
			(Logger.instance ?: LoggerDefault).info(
				Logger.buildTag(category, null),
				"      nativeHeapFreeSize: " + SizeFormatter.formatBytesDefault(4, Debug.getNativeHeapFreeSize())
			)
		}
		if (category.minPriority.value <= 4) {
			(Logger.instance ?: LoggerDefault).info(
				Logger.buildTag(category, null),
				"--------------------------------------------------"
			)
		}

		// remember values for the next print
		MemoryStats.lastDalvikPrivateDirty = memoryInfo.dalvikPrivateDirty
		// These are saved after printing, so the next call reports the difference from this one.
		MemoryStats.lastDalvikPss = memoryInfo.dalvikPss
		MemoryStats.lastDalvikSharedDirty = memoryInfo.dalvikSharedDirty
		MemoryStats.lastNativePrivateDirty = memoryInfo.nativePrivateDirty
		MemoryStats.lastNativePss = memoryInfo.nativePss
		MemoryStats.lastNativeSharedDirty = memoryInfo.nativeSharedDirty
	}


	@Throws(java.lang.Exception::class)
	fun step19() {
		// The active id is stored per manager type, for example type X under
		// "KEY_S_MANAGER_X_ACTIVE". A manager with no active item stores an empty string.
		Managers.getLibraryManager().let { data ->
			Preferences.sec.putPref(
					data.active?.id ?: "",
					"KEY_S_MANAGER_${data.getType().name}_ACTIVE")
		}

		SecondaryService.getManager().let { data ->
			Preferences.sec.putPref(
					data.active?.id ?: "",
					"KEY_S_MANAGER_${data.getType().name}_ACTIVE")
		}
	}

	@Throws(java.lang.Exception::class)
	fun step20() {
	}

	@Throws(java.lang.Exception::class)
	fun step21() {
		GeocachingUtils.logAnalyticsEvent("lpo_upload_photo_visible", null)
	}

	@Throws(java.lang.Exception::class)
	fun step22(): Any {
		return Choreographer.getInstance()
	}


	@Throws(java.lang.Exception::class)
	fun step23(): Any {
		// This returns true only when both services report state 2. The primary service is checked
		// first.
		if (StateUtils.getState(PrimaryService.getInstance().state) != 2) return false
		if (StateUtils.getState(SecondaryService.getInstance().state) != 2) return false
		return true
	}

	@Throws(java.lang.Exception::class)
	fun step24() {
		Preloader.start()

		AppContext.context.run { ServiceLauncher.launch(this, 4) }
	}

	@Throws(java.lang.Exception::class)
	fun step25() {
	}
}
