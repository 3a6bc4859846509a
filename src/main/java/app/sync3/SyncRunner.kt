/*
 * Runs one synchronization of local folders, points and tracks with the sharing sync server.
 * performSyncTask claims the shared runningTask slot and resets progress. It then calls
 * performSyncTaskPrivate, which checks the prerequisites, cancels a server sync still in progress,
 * starts a new one, uploads the local changes to get a plan and pushes the items the plan lists.
 * After that it closes the server sync. Between network steps, reportState and checkSyncAllowed
 * throw SyncException when the device went offline, Wi-Fi is required but missing, or this runner
 * no longer holds the slot. Items that keep ending up in an empty plan are stored as unpushable in
 * preferences, and getPushableChanges later leaves them out.
 */
package app.sync3

import app.account2.UserManager2
import app.ads.executeEx
import app.config.AppConfig
import app.context.FormatUtils
import app.context.ResourceUtils
import app.core.SyncProviderFactory
import app.db.FolderDbUtils
import app.db.getQueue
import app.error.DisplayMode
import app.error.ErrorInfo
import app.ui6.MessageSeverity as LogSeverity
import app.geodata.GeoDataRepos
import app.json.JsonFactory
import app.network.NetworkSnapshots
import app.prefs.savePrefValue
import app.ranking.SettingsDefaults
import app.stats.StatsEntity
import app.stats.SyncTaskHolder
import app.sync.api.SharingSyncApi
import app.sync.client.SharingSyncApiFactory
import app.sync2.Finished
import app.sync2.Running
import app.sync2.SyncOperationType
import app.sync2.SyncPhase
import app.sync4.SyncException
import app.sync4.UnpushableItem
import app.synclog.describeChanges
import app.time.getNetworkTime
import archive.CompressionType
import archive.Compressor
import com.dradenia.android.library.dbData.sync.stats.StatsDatabase
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItem
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItems
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncOperations
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncPlan
import com.dradenia.locusworld.server.api.v2.sync.dto.request.CalculateChangesRequest
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PushRequest
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import com.dradenia.locusworld.server.api.v2.sync.enums.SyncState
import dbsync.ProgressTracker
import dbsync.SyncMode
import sync.SyncPlan as SyncProgress
import dbsync.DbSyncPrefs as SyncPrefs
import dbsync.SyncSupport
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import weltatra.android.locus.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * When validateActions is false, any pull operation in the plan aborts the run with code 14110
 * before anything is pushed. The mode picks the API client, the plan-only flag of the progress
 * model and the stats holder; in PLAN_ONLY mode the run stops once the plan is computed.
 */
class SyncRunner(
	private val validateActions: Boolean,
	// mode for new task
	private val mode: SyncMode) {

	/**
	 * runningTask is the one slot shared by all runners. performSyncTask fills it with
	 * compareAndSet and clears it only if it still holds that runner. checkSyncAllowed compares
	 * identity against it, so a runner that lost the slot aborts at its next check.
	 */
	companion object {

		/** Currently running task if some exists */
		@JvmField
		val runningTask = AtomicReference<SyncRunner>(null)

		/** Count all operations (pull, pull-delete, push, push-delete) in given set. */
		@JvmStatic
		fun countOperations(operations: SyncOperations): Int {
			// Sums the four operation lists, e.g. 2 pulls, 0 pull-deletes, 3 pushes and 1
			// push-delete give 6. An empty set gives 0, which is how an empty plan is detected.
			return operations.pull.size + operations.pullDelete.size + operations.push.size + operations.pushDelete.size
		}
	}

	/** When we have started processing operations. */
	var syncStartTime = 0L
		private set

	/**
	 * Set only in PLAN_ONLY mode, just before the run throws code 14113, so callers read it after
	 * performSyncTask returns that code.
	 */
	var lastPlan: SyncPlan? = null

	/**
	 * Lower time bound sent by the server in the start response; reset to 0 at each run, then used
	 * to select local changes and saved into the stats row.
	 */
	private var changesSince = 0L

	val syncApi: SharingSyncApi = SharingSyncApiFactory.create(mode)

	private val changedItems = ArrayList<ChangedItem>()

	/**
	 * Tracker that is used to track synchronization progress.
	 */
	private val progressTracker = lazy { ProgressTracker() }

	/**
	 * Model that represents current synchronization progress.
	 */
	private val progress = lazy { SyncProgress(mode == SyncMode.PLAN_ONLY) }

	/** Holder of the statistics record of the current task. */
	private val statsHolder = lazy { SyncTaskHolder(mode) }

	/** Used for monitoring changes in various geo data (tables). */
	private val changeRepository = lazy { SyncProviderFactory() }

	/**
	 * Created on first use around the current progress model; its tracker receives startPhase and
	 * addProcessed calls during pushing.
	 */
	private val pushHandler = lazy { EntitySyncer(getProgress()) }

	/**
	 * Method called when synchronization is completely finished. Synchronization task can be
	 * finished successfully or with some error.
	 */
	fun afterSyncDone(success: Boolean) {
		val category = LogCategory.SYNC
		if (category.minLevel.priority <= 3) {
			(Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "afterSyncDone($success)", null)
		}
		// Marks the changes of all three types as synced, passing syncStartTime as the cutoff and
		// the success flag through. Called from the inner finally of performSyncTask, so it also
		// runs when the run throws; in that case the flag comes from the initial placeholder with
		// code -1.
		getChangeRepository().also {
			it.getProvider(EntityType.FOLDER).markOldChangesAsSynced(syncStartTime, success)
			it.getProvider(EntityType.POINT).markOldChangesAsSynced(syncStartTime, success)
			it.getProvider(EntityType.TRACK).markOldChangesAsSynced(syncStartTime, success)
		}
	}

	/**
	 * Method called when synchronization task is executed.
	 */
	suspend fun performSyncTask(
		maxDownloadItems: Long?
	): ErrorInfo {
		// only a single task may run at once
		if (!runningTask.compareAndSet(null, this)) {
			// This path returns before the try block, so it neither resets progress nor touches
			// the slot, which belongs to the other runner.
			val text = ResourceUtils.getStringRes(R.string.db_sync_already_in_progress)
			return ErrorInfo(14001, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
				title = ""
				message = text
				details = null
			}
		}

		// reset progress
		val progress = getProgress()
		// Done and total counters restart at zero so that values from a previous run on this model
		// do not leak into the new one.
		progress.done = 0
		progress.total = 0
		val running = Running(SyncPhase.PREPARATION, null, 0, 0)
		// SyncSupport.scope is written only while the progress is not finished; every later state
		// update in this class uses the same guard.
		if (!progress.finished) {
			SyncSupport.scope.value = running
		}
		// Taken before any server request. It serves as the cutoff passed to
		// markOldChangesAsSynced once the run ends.
		syncStartTime = getNetworkTime()
		changesSince = 0L
		// Placeholder result. It stays in place when performSyncTaskPrivate throws anything other
		// than SyncException, and it is what gets returned and recorded then.
		var resultInfo = ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
			title = ""
			message = ""
			details = null
		}
		try {
			// The nested try makes afterSyncDone run before the outer catch maps the exception, so
			// local changes are marked whether or not the run threw.
			try {
				resultInfo = performSyncTaskPrivate(maxDownloadItems)
			} finally {
				afterSyncDone(resultInfo.isOk)
			}
			return resultInfo
		} catch (e: Exception) {
			val category = LogCategory.SYNC
			if (category.minLevel.priority <= 6) {
				(Logger.logger ?: LoggerDefault).e(Logger.createTag(category, null), "performSyncTask($maxDownloadItems)", e)
			}
			// A SyncException carries its own ErrorInfo, for example 14113 in PLAN_ONLY mode or
			// 14108 when offline. Any other exception keeps the -1 placeholder.
			resultInfo = if (e is SyncException) e.resultInfo else resultInfo
			return resultInfo
		} finally {
			// remove singleton
			runningTask.compareAndSet(this, null)
			val finalProgress = getProgress()
			val finished = Finished(resultInfo)
			if (!finalProgress.finished) {
				SyncSupport.scope.value = finished
			}

			// tracker update time
			getProgressTracker().finish(resultInfo.isOk)

			// update detailed record in database if running not in debug mode
			recordResultStats(resultInfo)

			// small delay before the task is reported as finished
			delay(500.milliseconds)
		}
	}

	/**
	 * Report that the sync runner is in given [state].
	 */
	@Throws(InterruptedException::class)
	fun reportState(state: SyncPhase) {
		// Every phase change first runs checkSyncAllowed, so each phase boundary is also a point
		// where the run can be aborted with SyncException.
		checkSyncAllowed()
		getProgressTracker().notifyState(state)
		val p = getProgress()
		// Only phases that carry a message update the published Running step; the current
		// operation is cleared. If the published value is not a Running, nothing is written.
		if (state.message != null && !p.finished) {
			val current = SyncSupport.scope.value as? Running
			if (current != null) {
				SyncSupport.scope.value = current.copy(step = state, operation = null)
			}
		}
	}

	/**
	 * Actual logics behind function concerned to only synchronization task.
	 */
	fun performSyncTaskPrivate(
		// maximum number of items to download
		maxDownloadItems: Long?
	): ErrorInfo {
		val category = LogCategory.SYNC
		// make sure that per-requisites are fulfilled
		reportState(SyncPhase.PREPARATION)
		SyncSupport.checkSetup()
		var errorInfo: ErrorInfo? = null
		// Code 14107 is returned when the cycling setting is off; this is checked before login and
		// before any server request.
		if (!SettingsDefaults.cycling.isEnabled()) {
			errorInfo = ErrorInfo(14107, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
				title = ""
				message = ""
				details = null
			}
		} else if (UserManager2.findCurrentUser(true) == null) {
			// No current user gives code 14100 with the login-required text.
			val text = ResourceUtils.getStringRes(R.string.db_sync_login_required)
			errorInfo = ErrorInfo(14100, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
				title = ""
				message = text
				details = null
			}
		} else {
			// make sure that user does not have such task currently running on server side.
			// We must cancel such sync before starting new one
			val statusRequest = executeEx(syncApi.getSyncStatus())
			// A failed status request becomes the error. A successful one with no entity lets the
			// run continue.
			if (statusRequest.response.isOk) {
				val status = statusRequest.entity
				if (status != null) {
					if (category.minLevel.priority <= 3) {
						(Logger.instance ?: LoggerDefault).debug(
							Logger.createTag(category, null),
							"ensureTaskMayStart(), status: ${status.syncExists}, ${status.lastSyncStatus}",
							null
						)
					}
					if (status.syncExists) {
						val sync = status.lastSyncStatus
						// Only a server sync in the IN_PROGRESS state is cancelled. A failed
						// cancel stops the run with the cancel response, while a successful one
						// lets it go on.
						if (sync != null && sync.state == SyncState.IN_PROGRESS) {
							// try to cancel synchronization on server side
							val cancellationRequest = executeEx(syncApi.cancelSync(sync.uid))
							if (!cancellationRequest.response.isOk)
								errorInfo = cancellationRequest.response
						}
					}
				}
			}
			else errorInfo = statusRequest.response
		}
		// Precheck errors are returned, not thrown, so performSyncTask returns them as they are.
		if (errorInfo != null) return errorInfo

		// start synchronization on the server
		reportState(SyncPhase.API_START)
		val syncUidRequest = executeEx(syncApi.startSync(maxDownloadItems))
		// Checked again after the request, so a runner that lost connectivity or its slot while
		// waiting stops here.
		checkSyncAllowed()
		if (!syncUidRequest.response.isOk) {
			return syncUidRequest.response
		}
		// An ok response is expected to carry the entity. A missing entity throws a plain
		// exception, which performSyncTask turns into the -1 placeholder.
		val syncUid = syncUidRequest.entity!!.startedSyncUid
		changesSince = syncUidRequest.entity!!.processChangesSince

		// register started task in statistics
		val holder = statsHolder.value
		val startTime = syncStartTime
		if (category.minLevel.priority <= 3) {
			(Logger.instance ?: LoggerDefault).debug(
				Logger.createTag(category, null),
				"onSyncStarted($syncUid), mode: ${holder.mode}",
				null
			)
		}
		// A stats row with state 14001 is inserted, and syncUid is stored, only in FULL mode.
		// recordResultStats later overwrites the state with the final result code.
		if (holder.mode == SyncMode.FULL) {
			holder.syncUid = syncUid
			val stats = StatsEntity(syncUid, startTime, null, null, -1, null)
			stats.state = 14001
			StatsDatabase.getDao().insert(stats)
		}

		// apply unified folder UIDs to the local folders
		val unifiedFolderUids = syncUidRequest.entity!!.unifiedFolderUids
		val repo = GeoDataRepos.repo
		val rootFolder = repo.getRootFolder()
		val folders = repo.getFolders()
		// The root folder and folder list are read on the current thread. The apply step is posted
		// to the folder queue, so the sync goes on without waiting for it.
		FolderDbUtils.getQueue().post {
			repo.applyUnifiedFolderUids(unifiedFolderUids, rootFolder, folders)
		}

		if (category.minLevel.priority <= 3) {
			(Logger.instance ?: LoggerDefault).debug(
				Logger.createTag(category, null),
				"performSyncTaskPrivate(), sync started, changesSince: " +
						FormatUtils.formatDateTimeSpanned(8, changesSince, null, true).toString() +
						", local syncStart: " +
						FormatUtils.formatDateTimeSpanned(8, syncStartTime, null, true).toString(),
				null
			)
		}
		reportState(SyncPhase.API_CALCULATE_PLAN)
		val api = syncApi
		val since = changesSince
		// Each type contributes its changes since the server's changesSince, minus the items given
		// up as unpushable.
		val changedItems = ChangedItems(
			folders = getPushableChanges(EntityType.FOLDER, since),
			points = getPushableChanges(EntityType.POINT, since),
			tracks = getPushableChanges(EntityType.TRACK, since)
		)
		// The full list of changes is logged only in debug builds and only at info priority or
		// finer.
		if (AppConfig.getInstance().isDebug() && category.minLevel.priority <= 4) {
			val logger = Logger.logger ?: LoggerDefault
			val tag = Logger.createTag(category, null)
			val title = "Changed items: " + changedItems.count()
			val builder = StringBuilder()
			if (!title.isBlank()) {
				builder.append(title)
			}
			logger.info(
				tag,
				builder.append(describeChanges(changedItems.folders, EntityType.FOLDER))
					.append(describeChanges(changedItems.points, EntityType.POINT))
					.append(describeChanges(changedItems.tracks, EntityType.TRACK))
					.toString()
			)
		}
		val request = CalculateChangesRequest(changedItems)
		// The request is serialized to JSON, gzip-compressed and sent with the application/gzip
		// media type to the gzipped plan endpoint.
		val body = Compressor.compress(
			JsonFactory.create().adapter(CalculateChangesRequest::class.java).toJson(request),
			CompressionType.GZIP
		).toRequestBody("application/gzip".toMediaType())

		// request sync plan
		val syncPlanRequest = executeEx(api.calculateSyncPlanGzipped(syncUid, body))
		checkSyncAllowed()
		if (!syncPlanRequest.response.isOk) {
			return syncPlanRequest.response
		}

		// process plan
		reportState(SyncPhase.HANDLE_SYNC_PLAN)
		val syncPlan = syncPlanRequest.entity!!
		if (category.minLevel.priority <= 3) {
			(Logger.instance ?: LoggerDefault).debug(
				Logger.createTag(category, null),
				"handleSyncPlan($syncUid), plan ready to execute.",
				null
			)
		}
		val operations = syncPlan.plan
		if (category.minLevel.priority <= 4) {
			val logger = Logger.logger ?: LoggerDefault
			val tag = Logger.createTag(category, null)
			val builder = StringBuilder()
			val title = "Sync plan"
			if (!title.isBlank()) {
				builder.append(title)
			}
			val appendOperations = { type: EntityType, ops: SyncOperations ->
				builder.append("\n").append(type).append(": ").append(countOperations(ops))
			}
			appendOperations(EntityType.FOLDER, operations.folders)
			appendOperations(EntityType.TRACK, operations.tracks)
			appendOperations(EntityType.POINT, operations.points)
			logger.info(tag, builder.toString())
		}
		if (mode != SyncMode.PLAN_ONLY) {
			// execute plan
			run {
				// The total counts every operation of all three types, e.g. folders 2, points 5
				// and tracks 0 give 7. It is published as the progress total.
				val total = countOperations(operations.folders)
					.plus(countOperations(operations.points))
					.plus(countOperations(operations.tracks))
				val p = getProgress()
				p.total = total
				if (!p.finished) {
					val current = SyncSupport.scope.value as? Running
					if (current != null) {
						SyncSupport.scope.value = current.copy(total = total)
					}
				}

				// store computed plan into statistics
				val taskHolder = statsHolder.value
				val planChangesSince = changesSince
				// The stats row is updated in every mode except DEBUG. A missing row aborts the
				// run with SyncException code -1.
				if (taskHolder.mode != SyncMode.DEBUG) {
					val dao = StatsDatabase.getDao()
					val taskUid = taskHolder.syncUid!!
					val stats = dao.queryForSyncUid(taskUid)
						?: throw SyncException(-1, "Stats for " + taskHolder.syncUid + " does not exists")
					// The plan is saved only below 10000 operations; above that only a warning is
					// logged. changesSince is saved either way.
					if (total < 10000) {
						stats.plan = operations
					} else if (category.minLevel.priority <= 5) {
						(Logger.logger ?: LoggerDefault).w(
							Logger.createTag(category, null),
							"onPlanComputed(), plan too big to save into database",
							null
						)
					}
					stats.changesSince = planChangesSince
					StatsDatabase.getDao().update(stats)
				}

				// precheck unallowed actions
				if (!validateActions) {
					// Only pull operations are counted. For example, a single folder pull makes
					// the count 1 and aborts the run with 14110.
					var unallowedActions = 0
					val countUnallowed = { _: EntityType, ops: SyncOperations ->
						unallowedActions += ops.pull.size
					}
					countUnallowed(EntityType.FOLDER, operations.folders)
					countUnallowed(EntityType.TRACK, operations.tracks)
					countUnallowed(EntityType.POINT, operations.points)
					if (unallowedActions > 0) {
						val text = ResourceUtils.getStringRes(R.string.action_not_possible)
						throw SyncException(ErrorInfo(14110, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
							title = text
							message = ""
							details = null
						})
					}
				}
				// Types are processed in the order folders, tracks, points. pushChanges acts only
				// on each set's push list.
				val execute = { type: EntityType, ops: SyncOperations ->
					pushChanges(syncUid, type, ops)
				}
				execute(EntityType.FOLDER, operations.folders)
				execute(EntityType.TRACK, operations.tracks)
				execute(EntityType.POINT, operations.points)
				// When the plan has no operations at all, every item that was sent as changed is
				// marked unpushable. Its attempt count grows until getPushableChanges stops
				// offering it.
				if (countOperations(operations.folders).plus(countOperations(operations.points)).plus(countOperations(operations.tracks)) == 0) {
					val checkEmptyPlan = { type: EntityType, items: List<ChangedItem> ->
						items.forEach { markUnpushable(type, it.uid) }
					}
					checkEmptyPlan(EntityType.FOLDER, changedItems.folders)
					checkEmptyPlan(EntityType.TRACK, changedItems.tracks)
					checkEmptyPlan(EntityType.POINT, changedItems.points)
				}
			}
			// signal end of synchronization
			reportState(SyncPhase.API_FINISH)
			// The server sync is closed only after all pushes; a failed close returns the server's
			// error instead of the success result.
			val finishRequest = executeEx(syncApi.finishSync(syncUid))
			if (!finishRequest.response.isOk) {
				return finishRequest.response
			}
			val title = ResourceUtils.getStringRes(R.string.congrats)
			val message = ResourceUtils.getStringRes(R.string.db_sync_result_success)
			// Code 10600 marks success and is shown as a simple info message with the success
			// illustration.
			return ErrorInfo(10600, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
				severity = LogSeverity.INFO
				displayMode = DisplayMode.SIMPLE
				iconRes = R.drawable.ill_success
				this.title = title
				this.message = message
			}
		} else {
			// PLAN_ONLY ends here: the plan is kept in lastPlan and code 14113 is thrown, which
			// performSyncTask returns as the result.
			lastPlan = operations
			throw SyncException(ErrorInfo(14113, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
				title = ""
				message = ""
				details = null
			})
		}
	}

	// Get latest changes that may be pushed to the server
	fun getPushableChanges(
		type: EntityType,
		changesSince: Long
	): ArrayList<ChangedItem> {
		// Stored unpushable entries indexed by uuid. A change with no entry is always kept. A
		// change whose update time differs from its entry is kept and made pushable again. A
		// change with an unchanged time is kept only while attempts < 2, so attempts 1 keeps it
		// and attempts 2 drops it.
		val unpushableItems = SyncPrefs.unpushable.get().associateBy { it.uuid }
		val pushableItems = ArrayList<UUID>()
		val changes = getChangeRepository().getProvider(type).getAllChanges(changesSince)
		val result = changes.filterTo(ArrayList()) {
			val existing = unpushableItems[it.uid]
			when {
				// don't care about this item
				existing == null -> true
				// same UUID, but item has changed since last update
				existing.timeUpdated != it.updatedAt -> {
					pushableItems.add(it.uid)
					true
				}
				// found the same item with same updated time, skip it after too many attempts
				else -> existing.attempts < 2
			}
		}
		if (pushableItems.isNotEmpty()) {
			val category = LogCategory.SYNC
			if (category.minLevel.priority <= 3) {
				(Logger.instance ?: LoggerDefault).debug(
					Logger.createTag(category, null),
					"getPushableChanges($type, $changesSince), items changed, pushable again: $pushableItems",
					null
				)
			}
			// changed items are pushable again
			val pref = SyncPrefs.unpushable
			// Re-reads the preference and rewrites it without the uuids whose items changed, so
			// they start over with a fresh attempt count.
			savePrefValue(pref, SyncPrefs.unpushable.get().filter { it.uuid !in pushableItems })
		}
		return result
	}

	/**
	 * Check, that sync task may run on this device. If not, throw [SyncException] that
	 * describes the reason.
	 */
	fun checkSyncAllowed() {
		// ensure that network is available
		if (NetworkSnapshots.isOnline()) {
			// check for Wi-Fi existence
			if (Prefs.syncOnlyOverWifi.get() && !NetworkSnapshots.isOnWifi()) {
				// Reached only when online. The Wi-Fi-only setting then fails with 14109, and this
				// is checked before slot ownership.
				val text = ResourceUtils.getStringRes(R.string.db_sync_only_over_wifi_not_available)
				throw SyncException(ErrorInfo(14109, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
					title = ""
					message = text
					details = null
				})
			}
			// Identity comparison: a runner that is not the one in the slot fails with 10601, even
			// when it is online.
			if (runningTask.get() !== this) {
				throw SyncException(ErrorInfo(10601, init = { message = SyncSupport.msgSyncNotRunning }))
			}
			return
		}
		// Being offline is reported as 14108, ahead of every other reason.
		val text = ResourceUtils.getStringRes(R.string.problem_with_internet_connection)
		throw SyncException(ErrorInfo(14108, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
			title = ""
			message = text
			details = null
		})
	}

	/**
	 * The row is updated only outside DEBUG mode and only when a syncUid was stored, which happens
	 * only in FULL mode. The end time and the final result code are written.
	 */
	fun recordResultStats(resultInfo: ErrorInfo) {
		// get holder with initial information
		val holder = this.statsHolder.value
		val code = resultInfo.code
		if (holder.mode != SyncMode.DEBUG) {
			val syncUid = holder.syncUid
			if (syncUid != null) {
				// get initial instance
				val stats = StatsDatabase.getDao().queryForSyncUid(syncUid)
				if (stats != null) {
					stats.endTime = getNetworkTime()
					stats.state = code
					StatsDatabase.getDao().update(stats)
				}
			}
		}
	}

	/**
	 * Human readable description of the item of given [type].
	 */
	fun describeEntity(type: EntityType, uuid: UUID): String {
		// The label comes from the type's string resource. The provider's name is used when it has
		// one, otherwise the uuid, e.g. a point named Hut gives the label followed by 'Hut'.
		val label = when (type) {
			EntityType.FOLDER -> ResourceUtils.getStringRes(R.string.folder)
			EntityType.POINT -> ResourceUtils.getStringRes(R.string.point)
			EntityType.TRACK -> ResourceUtils.getStringRes(R.string.track)
		}
		val name = getChangeRepository().getProvider(type).getName(uuid)
		if (name != null) {
			return "$label '$name'"
		}
		return "$label $uuid"
	}

	/**
	 * The attempt count goes up only while the stored update time equals the current one;
	 * otherwise it restarts at 1. For example, a stored count of 1 with the same time becomes 2.
	 */
	fun markUnpushable(type: EntityType, uuid: UUID) {
		// remove already existing unpushable item and store new with increased push error counter
		val prev = SyncPrefs.unpushable.get()
		val time = getChangeRepository().getProvider(type).getTimeUpdated(uuid)
		val existingItem = prev.firstOrNull { it.uuid == uuid }
		val newItem = UnpushableItem(
			uuid = uuid,
			timeUpdated = time,
			attempts = if (existingItem != null && existingItem.timeUpdated == time) existingItem.attempts + 1 else 1,
			description = describeEntity(type, uuid)
		)
		val pref = SyncPrefs.unpushable
		// The old entry is filtered out before the new one is appended, so each uuid has at most
		// one entry.
		savePrefValue(pref, prev.filter { it.uuid != uuid } + newItem)
	}

	fun pushChanges(syncUid: UUID, type: EntityType, operations: SyncOperations) {
		val handler = getPushHandler()
		val operationType = SyncOperationType.PUSH
		val push = operations.push
		val onItems = { opType: SyncOperationType, uuids: List<UUID> ->
			getPushHandler().push(syncUid, type, opType, uuids)
		}
		// An empty push list returns before the tracker phase starts, so empty types do not appear
		// as phases.
		if (push.isEmpty()) {
			return
		}
		val category = LogCategory.SYNC
		if (category.minLevel.priority <= 3) {
			// Fewer than five uuids are listed in full; larger lists log only their size.
			val items = if (push.size < 5) push.joinToString(", ") + ",...)" else "${push.size})"
			(Logger.instance ?: LoggerDefault).debug(
				Logger.createTag(category, null),
				"doOperationFull($operationType, $type, $items",
				null
			)
		}
		// The phase is opened on the tracker before uploading, so the addProcessed counts go to
		// this type and operation.
		handler.tracker.startPhase(type, operationType)
		onItems(operationType, push)
	}

	/** Get progress of current synchronization task, if related task is running. */
	fun getProgress() = progress.value

	fun getChangeRepository() = changeRepository.value

	fun getPushHandler() = pushHandler.value

	/**
	 * Uploads the items [uuids] of [type] within the sync [syncUid]: the provider of the type builds
	 * their transfer items, which are sent in groups of [EntitySyncer.batchLimit]. Each sent group
	 * counts as processed; a request the server refuses stops the sync with the server's error.
	 */
	private fun EntitySyncer.push(syncUid: UUID, type: EntityType, opType: SyncOperationType, uuids: List<UUID>) {
		// For example, 250 uuids with a limit of 100 are sent as 100, 100 and 50. A group counts
		// as processed only after its request succeeds, so on failure the groups already sent
		// remain pushed and counted.
		uuids.chunked(EntitySyncer.batchLimit(type, opType)).forEach { group ->
			val items = getChangeRepository().getProvider(type).pushItems(group)
			val result = executeEx(syncApi.pushChanges(syncUid, PushRequest(items)))
			if (!result.response.isOk) {
				throw SyncException(result.response)
			}
			tracker.addProcessed(group.size)
		}
	}

	/** Collect reports of synchronization progress and return them. */
	fun getProgressTracker() = progressTracker.value
}
