package app.picker

import android.content.Context
import android.content.Intent
import android.os.Debug
import android.view.Choreographer
import build.BuildInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.context.AppContextHolder as AppContext
import app.context.AppPrefs
import app.context.FormatUtils as SizeFormatter
import app.common.AppUtils
import app.maptiles.TileCacheManager
import app.service.ServiceLauncher
import com.dradenia.android.library.androidCore.utils.lifecycle.IsAliveCheckerService
import app.locus.background.PaidStorage
import app.maps.wmts.WmtsSource
import wms.WmsProviderFactory
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * The steps of BackgroundWorker that the build holds: 5 (CoroutineBackHandler's default back
 * action), 6 (DelayedStepSuspendLambda's scroll block), 12 to 14 (AppActionTask's start-up cache
 * trimming), 15 (BackgroundJob's alive-checker start), 18 (MemoryPrintHandle's memory print)
 * and 22 (ProviderFactory's main-thread Choreographer). Their lines are those of
 * BackgroundWorker.kt, whose class (BackgroundWorkerUnbuiltCases) keeps every first-commit step
 * out of the build; 12 to 15 name the classes that the first commit calls under other names:
 * CacheCleaner is TileCacheManager's cache clearing (RootMoveActions clears the same caches with
 * it), StorageUtils.getDirectory is AppUtils.getDirCache2, ServiceStarter is ServiceLauncher and
 * IsAliveCheckerService.isRunning is its `isAlive` flag. Step 19 (BaseEventReceiver's save of
 * the active web maps) names the two map provider managers that MapProviderManager.loadMaps2
 * restores the same keys for: WmsProviderFactory and WmtsSource, whose active map is `activeMap`
 * and is restored from its URL. The other steps that launchers build (0, 8) need classes that
 * stand nowhere yet (StorageUtils.register, AppDirectory, WatchedDirectory, Indexer) and throw
 * here until they are written.
 */
class BackgroundWorker : Function2<Any?, Any?, Any?> {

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
		5 -> {
			launchInput = scope
			launchContinuation = continuation
			step5()
			launchResult
		}
		6 -> step6(); 12 -> step12(); 13 -> step13(); 14 -> step14(); 15 -> step15()
		18 -> step18(); 19 -> step19(); 22 -> step22()
		0, 8 -> throw IllegalStateException("step $index not written")
		else -> throw IllegalStateException("BackgroundWorker has no step $index")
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
	fun step12() {
		// clear shader caches
		try {
			// The four shading caches, in the order RootMoveActions.resetRootData clears them.
			val shaderDirs = arrayOf(
				AppUtils.getDirCache2(StoragePaths.tileCacheDir1),
				AppUtils.getDirCache2(StoragePaths.tileCacheDir2),
				AppUtils.getDirCache2(StoragePaths.tileCacheDir3),
				AppUtils.getDirCache2(StoragePaths.tileCacheDir4)
			)
			// All directories share one try block, so an exception on one directory skips the ones
			// after it.
			for (dir in shaderDirs) {
				TileCacheManager.clearCacheData2(dir, 1000, Long.MAX_VALUE)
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
			TileCacheManager.clearPrimaryCacheData(1000, Long.MAX_VALUE)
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
			TileCacheManager.clearSecondaryCacheData(1000, Long.MAX_VALUE)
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
		if (!IsAliveCheckerService.isAlive) {
			ServiceLauncher.startService(context, Intent(context, IsAliveCheckerService::class.java), false,
				Pair("BackgroundWorker", "startIsAliveChecker"))
		}
	}

	@Throws(java.lang.Exception::class)
	fun step18() {
		// This runs only when debugging is enabled.
		if (!AppPrefs.isFlagEnabled()) return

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
		// MapProviderManager.loadMaps2 reads the key back and hands the value to
		// setActiveProvider2, which takes the map's URL, so the URL is what is stored.
		WmsProviderFactory.getInstance().let { data ->
			PaidStorage.sec.putPref(
					data.activeMap?.url ?: "",
					"KEY_S_MANAGER_${data.getType().name}_ACTIVE")
		}

		WmtsSource.getInstance().let { data ->
			PaidStorage.sec.putPref(
					data.activeMap?.url ?: "",
					"KEY_S_MANAGER_${data.getType().name}_ACTIVE")
		}
	}

	@Throws(java.lang.Exception::class)
	fun step22(): Any {
		return Choreographer.getInstance()
	}
}
