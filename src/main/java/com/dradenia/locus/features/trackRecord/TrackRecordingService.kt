/*
 * Runs one track recording session as a foreground service that receives GNSS fixes and intent
 * commands. isServiceEnabled sets up a fresh Track, wraps it in a TrackRecorder, publishes it
 * through the companion's static fields and registers this object as a location listener, while
 * releaseResources undoes those steps. Fixes arrive through onLocation, and handleStartIntent
 * dispatches start intents to finish, partial save, pause or resume, or to inject a location or
 * waypoint. RecordingController flags (isRecording, isPaused, startTime, threshold) are shared
 * state read by the notification builders in the companion. saveTrack hands saving to a
 * TrackSaveTask, shown behind a progress dialog when an activity is alive.
 */
package com.dradenia.locus.features.trackRecord

import android.content.Intent
import android.text.SpannableStringBuilder
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import org.greenrobot.eventbus.EventBus
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import config.ConfigFactory
import app.context.AppContextHolder
import app.context.CoordinateFormat
import app.context.FormatUtils
import app.context.ResourceUtils
import app.locus.util2.LocusUtils
import coroutines.CoroutineLauncher as CoroutineBuilders
import kotlinx.coroutines.Dispatchers
import events.TrackRecordStateEvent
import events.TrackRecordStoppedEvent
import events.TrackRecordUpdateEvent
import app.files2.FileUtils
import app.geocaching2.GeocachingUtils
import altitude.GnssSourceManager
import altitude.LocationListener2
import altitude.LocationTracker
import altitude.Priority
import altitude.UpdateMode
import app.geo.intent.PointUtils
import java.io.File
import java.io.IOException
import app.mapoverlay.BackgroundTaskCoroutine
import app.form.CoroutineLaunchers
import app.listeners2.Utils
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import mapmanager.MapManagerViewModel
import app.util.MapToolkit
import weltatra.android.locus.R
import nmea2.TrackerConstants
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat
import app.feedback.NotificationHelper
import app.overlay.TrackItem
import app.progress.ProgressDialogFragment
import app.progress.TaskContext
import app.runtime.AppBase
import app.service.BaseForegroundService
import app.util7.AppUtils
import analytics.TaskRunnable2
import app.toast.Toaster
import app.track5.RecordingController
import app.track5.TrackRecordProfile
import app.track5.TrackRecorder
import app.track5.TrackSaveTask
import app.ui4.ViewLifecycleEvent
import ui.units.UnitFormatter

/**
 * Implements LocationListener2 so that GnssSourceManager can deliver fixes to onLocation after
 * isServiceEnabled registers this object.
 */
class TrackRecordingService : BaseForegroundService(), LocationListener2 {
	// worker started together with the recording
	val worker: Thread = Thread(TaskRunnable2(this, 22))
	/**
	 * Holds the big-text style last attached by createNotification, so applyNotificationSettings
	 * can refresh its text without building a new notification; it is null until the first
	 * createNotification call.
	 */
	var notificationStyle: BigTextStyle? = null
	/**
	 * Assigned only by a successful isServiceEnabled; handleStartIntent reaches it only when
	 * currentTrack is non-null, which is set in the same step, and any earlier access throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var recorder: TrackRecorder
	/**
	 * Cleared on setup and checked before a finish request; while it is true, further EXTRA_FINISH
	 * intents are logged and dropped.
	 */
	var trackSaveInProgress = false

	override fun onLocation(location: Location) {
		// The false flag marks a normal fix, unlike the forced true used in handleStartIntent; the
		// safe call skips the reset once releaseResources has removed the item under this key.
		if (recorder.addLocation3(location, false)) {
			LocusUtils.getSettings().getItem("TrackRecordingService")?.reset(true)
		}
	}

	override fun isEnabled3(): Boolean {
		return true
	}

	/**
	 * Builds a new notification from notificationTitle and statusText, always with a stop action
	 * and with either a pause or a start action depending on RecordingController.isPaused.
	 */
	override fun createNotification(): NotificationCompat.Builder {
		val title: String = notificationTitle()
		val shortText: CharSequence = statusText()
		val builder: NotificationCompat.Builder = NotificationHelper.createNotification(
			NotificationHelper.INSTANCE, this, 101,
			"channel_track_rec", "", title, shortText, R.drawable.ic_text_record, 384
		)
		// Kept in notificationStyle so that later throttled updates can change the expanded text
		// in place.
		val style = BigTextStyle()
		this.notificationStyle = style
		style.bigText(statusText())
		builder.setStyle(style)
		val profile: TrackRecordProfile = RecordingController.getProfile()
		val stopAction = ResourceUtils.getStringRes(R.string.stop)
		LocusUtils.getDataStore().getActions()
		// setPackage limits the broadcast to this app; the auto-save extra is true only when the
		// profile has autoSave on and autoSaveTime >= 0, so autoSave on with autoSaveTime -1 sends
		// false.
		val stopIntent = Intent("locus.api.android.ACTION_TRACK_RECORD_STOP")
			.setPackage(this.getPackageName())
			.putExtra(
				"INTENT_EXTRA_TRACK_REC_AUTO_SAVE",
				(profile.autoSave) && profile.autoSaveTime >= 0L
			)
			.putExtra("INTENT_EXTRA_CLOSE_SYSTEM_DIALOGS", true)

		builder.addAction(
			R.drawable.ic_stop,
			stopAction,
			Utils.getBroadcastPendingIntent(stopIntent, this,
				0,
				0,
				6 )
		)
		// Only one toggle is added: a running session offers pause and a paused one offers start,
		// next to stop.
		if (!RecordingController.isPaused) {
			val pauseAction = ResourceUtils.getStringRes(R.string.pause)
			LocusUtils.getDataStore().getActions()
			val pauseIntent = Intent("locus.api.android.ACTION_TRACK_RECORD_PAUSE")
				.setPackage(this.getPackageName())
				.putExtra(
					"INTENT_EXTRA_CLOSE_SYSTEM_DIALOGS",
					true
				)
			builder.addAction(
				R.drawable.ic_pause,
				pauseAction,
				Utils.getBroadcastPendingIntent(pauseIntent, this,
					0,
					0,
					6 )
			)
		} else {
			val startActionTitle = ResourceUtils.getStringRes(R.string.start)
			LocusUtils.getDataStore().getActions()
			val startIntent = Intent("locus.api.android.ACTION_TRACK_RECORD_START")
				.setPackage(this.getPackageName())
				.putExtra(
					"INTENT_EXTRA_CLOSE_SYSTEM_DIALOGS",
					true
				)
			builder.addAction(
				R.drawable.ic_play,
				startActionTitle,
				Utils.getBroadcastPendingIntent(startIntent, this,
					0,
					0,
					6 )
			)
		}

		return builder
	}

	/**
	 * Acts as the setup step, as its log text shows; it returns false without creating a track
	 * when the root directory is missing or absent, which leaves recorder unassigned and
	 * currentTrack null, so later intents are ignored.
	 */
	override fun isServiceEnabled(): Boolean {
		val category = LogCategory.CORE
		if (category.level.priority <= 3) {
			(Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "customOnCreate()", null)
		}

		// statusText formats startTime and threshold, so zeroing them makes a new session show
		// zero duration and zero length.
		RecordingController.startTime = 0L
		RecordingController.threshold = 0.0
		trackSaveInProgress = false
		val root: File? = LocusUtils.findRootDirectory()
		if (root != null && root.exists()) {
			try {
				// Both getters are called only for their side effects; an exception is logged and
				// setup still goes on.
				ConfigFactory.getPointsDatabase()
				AppUtils.getTracksDatabase()
			} catch (e: Exception) {
				if (category.level.priority <= 6) {
					(Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "customOnCreate()", e)
				}
			}

			RecordingController.selectProfileById(RecordingController.getProfile().id)
			// One Track object is shared by currentTrack, recordedTrack and the recorder, so the
			// status text, the intent handlers and the recorder all see the same points.
			val track = Track()
			currentTrack = track
			recordedTrack = track
			this.recorder = TrackRecorder(track)
			// The recorder is assigned before the listener is registered, because onLocation uses
			// it and a fix could arrive as soon as addListener returns.
			RecordingController.isRecording = true
			instance = this
			GnssSourceManager.addListener(this)
			// A Thread can be started only once, so this setup must run at most once per service
			// object or start throws IllegalThreadStateException.
			this.worker.start()
			val trackToShow = currentTrack
			// The mutable static field is copied into a local so the null check holds for the
			// TrackItem built below.
			if (trackToShow == null) {
				if (category.level.priority <= 5) {
					(Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), "addTrackToMap(), but the track does not exists!", null)
				}
			} else {
				// The key "TrackRecordingService" is also used by onLocation to reset the item and
				// by releaseResources to remove it.
				LocusUtils.getSettings()
					.addItem(
						"TrackRecordingService",
						TrackItem(
							trackToShow,
							MapToolkit.getStyleForDraw2(trackToShow),
							null
						),
						12
					)
			}

			return true
		} else {
			Toaster.showAlert(R.string.problem_with_storing_data)
			if (category.level.priority <= 5) {
				(Logger.instance ?: LoggerDefault).warn(
					Logger.buildTag(category, null),
					"customOnCreate(), problem with ROOT directory",
					null
				)
			}

			return false
		}
	}

	/**
	 * Reverses setup. isPaused and isRecording are cleared before updateNotification, so the
	 * rebuilt title has no paused or recording suffix, while currentTrack is cleared only at the
	 * end, so the final status text still shows the session's numbers.
	 */
	override fun releaseResources() {
		RecordingController.isRecording = false
		instance = null
		RecordingController.isPaused = false
		this.updateNotification("", false, true)
		GnssSourceManager.removeListener(this)
		LocusUtils.getSettings().removeItem("TrackRecordingService")
		// NMEA recorded together with the track is closed with it
		if ((Prefs.gpsRecordNmea.value as PrefList).getInt() == ResourceUtils.getIntRes(R.integer.VALUE_GPS_RECORD_NMEA_AS_TRACK_RECORD)
			&& (PrefsExpert.nmeaStopWithTrack.value as PrefBoolean).getValue() as Boolean
		) {
			TrackerConstants.reset(true)
			TrackerConstants.fileName = ""
		}

		// With currentTrack null, handleStartIntent ignores every later intent and statusText
		// returns an empty string.
		currentTrack = null
		recordedTrack = null
	}

	override fun getServiceId(): Int
		{
			// Same id that createNotification passes to NotificationHelper.
			return 101
		}

	/**
	 * Update icon, title and texts of the foreground notification.
	 */
	override fun applyNotificationSettings(builder: NotificationCompat.Builder) {
		// A paused session shows the pause icon and a running one shows the record icon.
		val icon: Int
		if (RecordingController.isPaused) {
			icon = R.drawable.ic_text_pause
		} else {
			icon = R.drawable.ic_text_record
		}

		builder.setSmallIcon(icon)
		builder.setContentTitle(notificationTitle())
		builder.setContentText(statusText())
		// Before the first createNotification there is no style, and only the title and content
		// text are updated.
		val style: BigTextStyle? = this.notificationStyle
		if (style != null) {
			style.bigText(statusText())
		}
	}

	/**
	 * Every path returns 1. Intents are ignored unless a track exists, and the checks run in a
	 * fixed order: finish, partial save, pause (selected by the extra's presence), add location,
	 * add waypoint, and otherwise resume.
	 */
	override fun handleStartIntent(intent: Intent?): Int {
		val category: LogCategory = LogCategory.CORE
		if (category.level.priority <= 3) {
			(Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "onStartCommand($intent), id: ${this.hashCode()}", null)
		}

		if (intent != null && currentTrack != null) {
			if (intent.getBooleanExtra("EXTRA_FINISH", false)) {
				if (this.trackSaveInProgress) {
					if (category.level.priority <= 5) {
						(Logger.instance ?: LoggerDefault).warn(
							Logger.buildTag(category, null),
							"onStartCommand($intent), track save is currently in progress, another request canceled",
							null
						)
					}

					return 1
				}

				// The last known location is added as a forced point so that the saved track ends
				// at the latest fix.
				recorder.addLocation3(LocationTracker.getLastLocation(true), true)
				var style: GeoDataStyle?
				if (intent.hasExtra("style")) {
					style = GeoDataStyle.fromBytes(intent.getByteArrayExtra("style"))
				} else {
					style = null
				}

				// A missing or unreadable style extra falls back to a new style with the line
				// style copied in.
				if (style == null) {
					style = GeoDataStyle("")
					Utils.copyLineStyle(style)
				}

				val name: String? = intent.getStringExtra("name")
				val desc: String? = intent.getStringExtra("desc")
				val extra: String? = intent.getStringExtra("extra")
				// Extras missing from the intent fall back to the profile's activity type, save =
				// true, autoSave = false and useFolderStyle = false.
				val activityType: Int = intent.getIntExtra("activity_type", RecordingController
					.getProfile().activityType)
				val useFolderStyle: Boolean = intent.getBooleanExtra("useFolderStyle", false)
				val save: Boolean = intent.getBooleanExtra("save", true)
				val autoSave: Boolean = intent.getBooleanExtra("autoSave", false)

				try {
					val track = currentTrack
					if (track == null) {
						EventBus.getDefault().post(TrackRecordStoppedEvent())
						this.stopSelf()
					} else {
						// nothing recorded, nothing to save
						if (track.G0.isEmpty()) {
							recorder.deleteStoredFiles()
							EventBus.getDefault().post(TrackRecordStoppedEvent())
							this.stopSelf()
						} else {
							// closeAfterSave is true here, which differs from the partial save
							// below.
							this.saveTrack(name, desc, extra, activityType, useFolderStyle, style, save, autoSave, true)
						}

						(AppContextHolder.app as AppBase).getSettings2().getTrackRecordListener().onRecordFinished()
					}
				} catch (e: Exception) {
					// Any exception while finishing is only logged; the intent still returns 1.
					val errorCategory = LogCategory.CORE
					if (errorCategory.level.priority <= 6) {
						(Logger.instance ?: LoggerDefault).error(Logger.buildTag(errorCategory, null), "finishTrackRecord()", e)
					}
				}

				return 1
			}

			// A partial save always uses the profile's activity type and a fresh copied line
			// style, saves with useFolderStyle true and autoSave false, and passes closeAfterSave
			// false so recording continues.
			if (intent.getBooleanExtra("EXTRA_PARTIAL_SAVE", false)) {
				val name: String? = intent.getStringExtra("name")
				val desc: String? = intent.getStringExtra("desc")
				val extra: String? = intent.getStringExtra("extra")
				val activityType: Int = RecordingController.getProfile().activityType
				val style: GeoDataStyle = GeoDataStyle("")
				Utils.copyLineStyle(style)
				this.saveTrack(name, desc, extra, activityType, true, style, true, false, false)
				return 1
			} else if (intent.hasExtra("EXTRA_PAUSE")) {
				// Pause and resume requests are dropped when no recording is active.
				if (!RecordingController.isRecording) {
					return 1
				}

				recorder.addLocation3(LocationTracker.getLastLocation(true), true)
				val wasPaused = RecordingController.isPaused
				// Presence of EXTRA_PAUSE selects this branch and its boolean value decides the
				// new state, with true pausing and false resuming.
				RecordingController.isPaused = intent.getBooleanExtra("EXTRA_PAUSE", false)
				val notifyText: String?

				if (RecordingController.isPaused) {
					val pausedRecorder = this.recorder
					// On pause the writer marks its last point and the bytes from track.y() are
					// written to the recorder's breaksFile.
					pausedRecorder.trackWriter.markLastPoint()
					FileUtils.saveBytes3(pausedRecorder.track.y(), pausedRecorder.breaksFile, false)
					if (intent.hasExtra("EXTRA_PAUSE_NOTIFY_TEXT")) {
						notifyText = intent.getStringExtra("EXTRA_PAUSE_NOTIFY_TEXT")
					} else {
						notifyText = ResourceUtils.getStringRes(R.string.paused)
					}

					(AppContextHolder.app as AppBase).getSettings2().getTrackRecordListener().onRecordPaused()
				} else {
					// onRecordResumed fires only on a real transition, so a resume request for a
					// session already running just refreshes the GNSS request and the
					// notification.
					GnssSourceManager.requestUpdate()
					notifyText = ResourceUtils.getStringRes(R.string.recording)
					if (wasPaused) {
						(AppContextHolder.app as AppBase).getSettings2().getTrackRecordListener().onRecordResumed()
					}
				}

				val scope = ProcessLifecycleOwner.get().lifecycle.coroutineScope
				CoroutineBuilders.launch(
					scope,
					Dispatchers.Main,
					null,
					BackgroundTaskCoroutine(2, 25, null),
					2
				)
				// publishUpdateEvent is true, so the throttle is bypassed and a
				// TrackRecordStateEvent carrying notifyText is posted.
				this.updateNotification(notifyText!!, false, true)
				// A pause intent can also end the service once the pause has been recorded and
				// announced.
				if (intent.getBooleanExtra("EXTRA_ALSO_DESTROY", false)) {
					this.stopSelf()
					return 1
				}
			} else if (intent.getBooleanExtra("EXTRA_ADD_CURRENT_LOCATION", false)) {
				try {
					val location = Location()
					val data: ByteArray? = intent.getByteArrayExtra("EXTRA_LOCATION")
					location.read(data!!)
					// The point is forced (true), unlike onLocation; on IOException the error is
					// logged and the method falls through to return 1.
					this.recorder.addLocation3(location, true)
					return 1
				} catch (e: IOException) {
					val errorCategory = LogCategory.CORE
					if (errorCategory.level.priority <= 6) {
						(Logger.instance ?: LoggerDefault).error(Logger.buildTag(errorCategory, null), "onStartCommand(), add current location", e)
					}
				}
			} else if (intent.getBooleanExtra("EXTRA_ADD_WAYPOINT", false)) {
				try {
					val point = PointUtils.getPointFromIntent(intent, "point")
					// On IOException the error is logged and the method falls through to return 1.
					this.recorder.addWaypoint3(point)
					return 1
				} catch (e: IOException) {
					val errorCategory = LogCategory.CORE
					if (errorCategory.level.priority <= 6) {
						(Logger.instance ?: LoggerDefault).error(Logger.buildTag(errorCategory, null), "onStartCommand(), add waypoint", e)
					}
				}
			} else {
				// Any other intent counts as a resume; unlike the pause branch, onRecordResumed is
				// called without checking the previous state.
				GnssSourceManager.requestUpdate()
				val text: String = ResourceUtils.getStringRes(R.string.recording)
				this.updateNotification(text, false, true)
				(AppContextHolder.app as AppBase).getSettings2().getTrackRecordListener().onRecordResumed()
			}

			return 1
		} else {
			return 1
		}
	}

	override fun requiresForeground(): Boolean
		{
			return true
		}

	override val updateMode: UpdateMode
		get() {
			// FOREGROUND only when paused with gpsKeepOnTrackRecord off; paused with it on, or any
			// running session, gives BACKGROUND.
			return if (RecordingController.isPaused && !(Prefs.gpsKeepOnTrackRecord.getValue() as Boolean))
				UpdateMode.FOREGROUND else UpdateMode.BACKGROUND
		}

	override val priority: Priority
		get() {
			return Priority.MEDIUM
		}

	/**
	 * Update notification data, at most once per 15 seconds unless an update event is requested.
	 * @param text text published together with the recording state event
	 * @param forceUpdate if true, the existing notification is only refreshed instead of being rebuilt
	 * @param publishUpdateEvent if true, the notification is updated immediately and the state event is posted
	 */
	fun updateNotification(text: String, forceUpdate: Boolean, publishUpdateEvent: Boolean) {
		// The view-model launch and TrackRecordUpdateEvent run on every call; only the
		// notification and the state event are throttled.
		CoroutineLaunchers.launch(MapManagerViewModel(forceUpdate, null))
		EventBus.getDefault().post(TrackRecordUpdateEvent())
		val now: Long = System.currentTimeMillis()
		// Example: with lastNotifyTime 100000 and now 110000, 10000 < 15000, so nothing is done
		// unless publishUpdateEvent is true; at 115000 the notification is rebuilt.
		if (now - lastNotifyTime >= 15000L || publishUpdateEvent) {
			lastNotifyTime = now
			if (!forceUpdate) {
				// Rebuilding through createNotification also replaces notificationStyle and picks
				// up the current pause or start action.
				this.notification = this.createNotification()
				this.refreshNotification()
			} else {
				this.refreshNotification()
			}

			if (publishUpdateEvent) {
				val state = RecordingController.getRecordingState()
				EventBus.getDefault().post(TrackRecordStateEvent(state, text))
			}
		}

	}

	fun saveTrack(name: String?, desc: String?, extra: String?, activityType: Int,
	              useFolderStyle: Boolean, style: GeoDataStyle?, save: Boolean,
	              autoSave: Boolean, closeAfterSave: Boolean) {
		val category = LogCategory.CORE
		if (category.level.priority <= 3) {
			(Logger.instance ?: LoggerDefault).debug(
				Logger.buildTag(category, null),
				"saveTrack($name, $desc, $extra, $activityType, $useFolderStyle, $style, $save, $autoSave, $closeAfterSave)",
				null
			)
		}

		// All arguments pass straight into the task; closeAfterSave decides between a finishing
		// save and a partial one.
		val task = TrackSaveTask(
			this, save, closeAfterSave, name, desc, style, useFolderStyle,
			activityType, extra, autoSave
		)
		val activity = AppContextHolder.fallbackActivity
		// with a living activity the save runs behind a progress dialog
		if (activity != null && !activity.isFinishing() && activity.lifecycleEvent != ViewLifecycleEvent.ON_DESTROY) {
			val dialog = ProgressDialogFragment()
			dialog.setProgressSource(task)
			GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_TRACK_RECORD_SAVE")
			return
		}
		TaskContext(task, null).start()
	}

	companion object {
		/**
		 * The running recording service: set when a recording session starts (with
		 * RecordingController.isRecording) and cleared when it is released, so it is non-null
		 * whenever a recording is in progress.
		 */
		@JvmField
		var instance: TrackRecordingService? = null

		/**
		 * Null means no session; handleStartIntent and statusText check it before touching the
		 * recorder or the track.
		 */
		@JvmField
		var currentTrack: Track? = null

		/**
		 * The track being recorded now, or null when nothing is recorded. It is a plain static
		 * field for Java readers and is set together with [currentTrack] (its only writer is this
		 * service), so the two always hold the same track.
		 */
		@JvmField
		var recordedTrack: Track? = null
		/**
		 * Static, so the 15 second throttle spans service instances; it starts at 0, so the first
		 * call always passes (now - 0 >= 15000).
		 */
		@JvmField
		var lastNotifyTime: Long = 0L
		@JvmField
		val recordedTracks: ArrayList<Any> = ArrayList()

		/**
		 * The registered recording listeners (app.track5.RecordingListener), told of each state
		 * change by updateNotification; the same list as [recordedTracks].
		 */
		@JvmField
		val listeners: ArrayList<Any> = recordedTracks

		/**
		 * Returns an empty string without a track; otherwise it builds duration • length • ↑
		 * altitude • interval ⁞, with the altitude read from track.L0.I0.
		 */
		fun statusText(): CharSequence {
			val track = currentTrack
			if (track == null) {
				return ""
			} else {
				val builder = SpannableStringBuilder()
				builder.append(FormatUtils.formatDuration(RecordingController.startTime, CoordinateFormat.HH_MM_SS))
				builder.append(" • ")
				FormatUtils.lengthUnits.appendTo(RecordingController.threshold, builder, true)
				builder.append(" • ")
				builder.append("↑ ")
				FormatUtils.altitudeUnits.appendTo(
					track.L0.I0.toDouble(),
					builder, true
				)
				builder.append(" • ")
				builder.append(java.lang.String.valueOf(RecordingController.interval))
					.append(" ").append("⁞")
				return builder
			}
		}

		/**
		 * Example: profile "Walk" with minStepTime 3 gives "Walk (" + formatted minStepDist + " |
		 * 3s)", and while recording and unpaused " - " plus the recording string is appended.
		 */
		fun notificationTitle(): String {
			val profile: TrackRecordProfile = RecordingController.getProfile()
			val builder = StringBuilder()
			builder.append(profile.name)
			builder.append(" (")
			builder.append(FormatUtils.lengthUnits.formatSpannable(profile.minStepDist.toDouble())).append(" | ")
				.append(profile.minStepTime)
				.append("s)")
			if (RecordingController.isRecording) {
				builder.append(" - ")
				if (RecordingController.isPaused) {
					builder.append(ResourceUtils.getStringRes(R.string.paused))
				} else {
					builder.append(ResourceUtils.getStringRes(R.string.recording))
				}
			}
			return builder.toString()
		}

	}
}
