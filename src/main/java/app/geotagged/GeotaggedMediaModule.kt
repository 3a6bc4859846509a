@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.geotagged

import account.AccountPanel
import app.filebrowser2.MultiActionFunction
import accounts.AccountActions
import app.action4.ActionResult
import app.action4.Action2
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import app.context.AppContextHolder
import app.context.ResourceUtils
import oauth.AuthCallback
import app.dialog.BaseDrawerActivity
import app.billing.PurchaseRepository
import browser.FileBrowserHooks
import bus.ServiceEvent
import app.helpers.mediaPermissions
import androidx.camera.core.UseCase as CameraUseCase
import androidx.camera.core.ImageCapture as ImageCaptureUseCase
import androidx.camera.core.Preview as PreviewUseCase
import androidx.camera.core.featuregroup.impl.UseCaseType
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.androidCore.utils.geo.TimeZoneMapper
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.kmp.logger.Logger as KmpLogger
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as OpenHelperConfig
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper as DatabaseOpenHelper
import defaults.DefaultExtraInfo
import dialogs.DialogHelper
import app.callback3.DirectionsSource
import app.data.CallbackDispatcher
import events.EventListener
import app.files2.FileUtils
import app.store.items.AbstractPurchaseItem as ExtraInfo
import app.context.PrecisionLevel
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback as OpenHelperCallback
import app.icons.IconPickerAdapter
import app.icons.IconLoader
import ntrip.ui.NtripSingleClientFragment
import launch.ActivityAction
import linkify.LinkType
import app.geotagged.LinkFactory
import app.geotagged.Link as LinkMatch
import listeners.LoginClickListener
import app.listing.ItemClickListener
import app.listing.ItemViewListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import dagger.hilt.EntryPoints
import locus.api.objects.extra.Location
import login.LoginCallback
import app.locus.util2.FeatureFlags
import app.locus.util2.LocusUtils
import app.dispatch7.OnlineMapsVisibilityFragment
import weltatra.android.locus.R
import app.actions7.MenuActionHandler
import app.error.DisplayMode
import app.error.ErrorInfo
import app.ui6.MessageSeverity
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions as ModuleVersions
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy
import geocaching.auth.OAuthHolder
import app.billing.google.GooglePlayBilling
import app.billing.google.PayGate
import app.billing.google.StorePayGate
import app.camera8.requestPermissionsForResult
import app.playservices.GmsUtils
import purchases.PurchaseHandler
import app.location2.RouteRequest
import app.location2.RouteResult
import app.routing2.RouteProvider
import screens.ModuleScreen
import services.SharedService
import session.SessionManager
import androidx.camera.core.streamsharing.StreamSharing as StreamSharingUseCase
import app.actions5.ActionSource
import app.ui2.GeotaggedMediaOverlayFragment
import androidx.sqlite.db.SupportSQLiteOpenHelper as OpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory as OpenHelperFactory
import store.StoreConfig
import tasks.AccountStateTask
import text.LinkUtils
import app.ui4.ViewUtils
import androidx.camera.core.internal.CameraUseCaseAdapter
import widgets.ModuleScreenContent
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Geotagged media module.
 */
class GeotaggedMediaModule : LinkFactory, AccountActions, FileBrowserHooks, ItemClickListener,
	OpenHelperFactory, MenuActionHandler, ItemViewListener, VersionPolicy, ActivityAction,
	EventListener, AuthCallback, RouteProvider, Action2 {

	/**
	 * Enabling does not switch anything on by itself: it only asks for the media permissions and
	 * passes a CallbackDispatcher that carries the service and activity. Disabling removes the map
	 * item named GEOTAGGED_MEDIA and stores false in autoStartPref, which isEnabled reads back.
	 * Both branches return SUCCESS_REFRESH. The non-null assertion on currentActivity throws if no
	 * activity is current.
	 */
	override fun setEnabled(enable: Boolean): ActionResult {
		// get activity
		val activity = AppContextHolder.currentActivity!!
		// The Hilt entry point is resolved from the application context, so it does not depend on
		// the lifetime of this activity.
		val geotaggedService = EntryPoints.get(
			activity.applicationContext,
			SharedService::class.java
		)

		if (enable){
			requestPermissionsForResult(
				activity = activity,
				permissions = mediaPermissions(),
				callback = CallbackDispatcher(0x12, geotaggedService, activity)
			)
		} else {
			// clear Locus layer
			LocusUtils.getMapContent().getItemManager().removeItemByName("GEOTAGGED_MEDIA")

			// clear autoStart property
			GeotaggedSettingsPrefs.autoStartPref.setValueWithDefaults(false)
		}
		return ActionResult.SUCCESS_REFRESH
	}

	/**
	 * The cast throws if the preference holds anything other than a Boolean.
	 */
	override fun isEnabled(): Boolean {
        return GeotaggedSettingsPrefs.autoStartPref.value as Boolean
	}

	override fun isReadOnly(): Boolean {
        return true
	}

	/**
	 * Builds a success message with a generated tag, the default "congrats" title and an empty
	 * description.
	 */
	fun createDefaultMessage(): ErrorInfo {
        return createSuccessMessage(com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
    }

    override fun getIcon(): ContentHolder =
        ResourceImage(R.drawable.ic_image_marker)

	override fun getName(): CharSequence =
		    ResourceUtils.getString(R.string.gtm_title)

	override fun execute(activity: BaseDrawerActivity) {
        DialogHelper.showDialogForClass(GeotaggedMediaOverlayFragment(), activity)
    }

    override fun handle(activity: BaseDrawerActivity, source: ActionSource, extras: Bundle?) {
        DialogHelper.showDialogForClass(NtripSingleClientFragment(), activity)
    }

	/**
	 * Method called when click occurs.
	 * @param adapter parent adapter where click occurs
	 * @param item item where was click performed
	 * @param actionIndex internal action index
	 */
	override fun onItemClick(adapter: ListItemAdapter, item: ListItemParams, actionIndex: Int) {
		// Map visibility follows the item's checked flag; the adapter and actionIndex are not
		// used.
		OnlineMapsVisibilityFragment.setMapVisible(item, item.checked)
	}

	/**
	 * The debug line is logged only when the AUTH category priority is 3 or lower; when no logger
	 * is set, LoggerDefault is used.
	 */
	override fun onAuthFailed(error: ErrorInfo?) {
		val category = LogCategory.AUTH
		if (category.level.priority <= 3) {
			val logger: ILogger? = KmpLogger.logger
			(logger ?: LoggerDefault).d(KmpLogger.createTag(category, null), "authFailed($error)", null)
		}

		// mark error message and inform holder about failure
		OAuthHolder.loginInProgress = false
		OAuthHolder.lastResult = error
		// notify wakes a single thread waiting on LOCK. It must run while holding the monitor,
		// hence the synchronized block, and it needs the cast because Kotlin's Any does not expose
		// notify.
		synchronized(OAuthHolder.LOCK) {
			(OAuthHolder.LOCK as java.lang.Object).notify()
		}
	}

	/**
	 * Puts the login button at panel index -1; its click is handled by LoginClickListener, which
	 * receives this module and the activity.
	 */
	override fun initPanel(fragment: FileBrowserActivity, panel: PanelButtons) {
        // add login button
		panel.setButton(-1,
			ResourceUtils.getString(R.string.login),
			LoginClickListener(16, this, fragment))
    }

	override fun refresh() {
        SessionManager.getInstance().refresh()
    }

	override fun onAuthSuccess() {
		val category = LogCategory.AUTH
		if (category.level.priority <= 3) {
			val logger: ILogger? = KmpLogger.logger
			(logger ?: LoggerDefault).d(KmpLogger.createTag(category, null), "authSuccess()", null)
		}
		OAuthHolder.getInstance()

		// bring the last activity back to front
		val lastActivity = AppContextHolder.lastActivity
		// Starting the activity's own class with FLAG_ACTIVITY_CLEAR_TOP brings the existing
		// instance to the front and finishes the activities above it; an activity that is
		// finishing is skipped.
		if (lastActivity != null && !lastActivity.isFinishing) {
			val intent = Intent(lastActivity, lastActivity.javaClass)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			lastActivity.startActivity(intent)
		}

		// mark success and inform holder about success
		OAuthHolder.loginInProgress = false
		// A success is recorded as ErrorInfo.ok(), so the waiter always gets a non-null result
		// here, while a failure may pass null.
		OAuthHolder.lastResult = ErrorInfo.ok()
		synchronized(OAuthHolder.LOCK) {
			(OAuthHolder.LOCK as java.lang.Object).notify()
		}
	}

	/**
	 * Returns an error result when there are fewer than three places, or when noGoPlaces does not
	 * hold exactly one entry fewer than places; null means the request passed both checks. For
	 * example, 4 places need 3 noGoPlaces.
	 */
	override fun findRoute(request: RouteRequest): RouteResult? {
		if (request.places.size < 3) {
			return RouteResult(12501, "T: At least three points required", null)
		}
		if (request.places.size != request.noGoPlaces.size + 1) {
			return RouteResult(12501, "T: Wrong number of IDs", null)
		}
		return null
	}

	/**
	 * Copies the places from index startingOffsetAngle to the end, so they start at 0. With 5
	 * places and an offset of 2, places 2, 3 and 4 become entries 0, 1 and 2; an offset of size or
	 * more gives an empty array.
	 */
	override fun buildRouteLocations(direction: DirectionsSource, startingOffsetAngle: Int, routeRequest: RouteRequest): Array<Location> {
		val r: ArrayList<Location> = ArrayList()
		for (i in startingOffsetAngle ..<routeRequest.places.size) {
			r.add(i - startingOffsetAngle, routeRequest.getPlace(i).location)
		}
		return r.toTypedArray()
	}

	@Composable
	fun Content(activity: BaseDrawerActivity) {
		ModuleScreen(
			activity,
			this,
			{ ModuleScreenContent(this@GeotaggedMediaModule) }
		)
    }

	override fun login(activity: BaseDrawerActivity) {
        SessionManager.getInstance().login(LoginCallback(21), 2)
    }

	override fun getExtraInfo(): ExtraInfo =
		DefaultExtraInfo

	/**
	 * Mirrors the session's login state; onEvent reads it to choose the account task.
	 */
	override val isMultiSelect: Boolean
		get() = SessionManager.getInstance().isLoggedIn()

	/**
	 * The payload must be a String path, or the cast throws. The popup appears only when
	 * IconLoader returns a bitmap for that path.
	 */
	override fun onViewAction(adapter: IconPickerAdapter, item: ListItemParams, view: View) {
		val path = item.payload as String
		val bitmap = IconLoader.getIcon2(path, null, true)
		if (bitmap != null) {
			ViewUtils.showIconTextPopup(view, bitmap, FileUtils.getFileName(path))
		}
	}

	override fun createLink(start : Int, end: Int, pos: String): LinkMatch? {
		var r : LinkMatch? = null
		if (start + 4 < pos.length &&
			pos[start + 1] == 'w' && pos[start + 2] == 'w' && pos[start + 3] == '.')
			{
			var newStart = start
			// The preceding character is read only when start differs from end; otherwise the
			// check is skipped and the match may begin at start.
			if (start != end) {
				val c = pos[start - 1]
				if (c == '.' || c in 'A'..'Z' || c in 'a'..'z' || c in '0'..'9') {
					// the preceding character is one that cannot occur before a
					// correct hostname, so we don't linkify
					newStart = -1
				}
			}

			if (newStart != -1) {
				val startHlavicky = start + 4
				var stopPattern = LinkUtils.findDomainEnd(startHlavicky, pos)
				if (stopPattern != -1) {
					// host after "www." needs at least one more dot
					var index = stopPattern
					var hasDot = false
					while (--index > startHlavicky) {
						if (pos[index] == '.') {
							hasDot = true
							break
						}
					}
					if (!hasDot) {
						stopPattern = -1
					}
				}

				if (stopPattern != -1) {
					r = LinkMatch(LinkType.WWW, newStart, stopPattern + 1)
				}
			}
		}
		return r
	}

	/**
	 * The payload must be an AccountPanel. The AccountStateTask is posted to the main thread with
	 * zero delay and receives the panel's account when logged in, null otherwise.
	 */
	override fun onEvent(event: ServiceEvent) {
		val loggedIn = isMultiSelect
		val panel = event.payload as AccountPanel
		if (loggedIn) {
			val account = panel.getAccount()
			ViewUtils.runOnMainThreadDelayed(0L, AccountStateTask(true, panel, account, 2))
			return
		}
		ViewUtils.runOnMainThreadDelayed(0L, AccountStateTask(false, panel, null, 2))
	}

	/**
	 * Passes every configuration field to the framework helper unchanged; the casts throw if the
	 * context, name or callback is null.
	 */
	override fun create(config: OpenHelperConfig): OpenHelper {
		return DatabaseOpenHelper(
			config.context as Context,
			config.name as String,
			config.callback as OpenHelperCallback,
			config.useNoBackupDirectory,
			config.allowDataLossOnRecovery
		)
	}

	override fun selectModule(context: Context, moduleId: String, versions: ModuleVersions): SelectionResult {
		val result = SelectionResult()
		// When a local version is non-zero, c is -1 and the remote version is not queried. When
		// both are zero, c keeps whatever SelectionResult starts with.
		result.localVersion = versions.zza(context, moduleId)
		if (result.localVersion != 0) {
			result.selection = -1
			return result
		}
		result.remoteVersion = versions.zzb(context, moduleId, true)
		// A remote version is used only when no local version exists.
		if (result.remoteVersion != 0) {
			result.selection = 1
		}
		return result
	}

	/**
	 * Accepts every value.
	 */
	override fun canHandle(value: String): Boolean {
		return true
	}

	override fun getDescription(): String? {
		return null
	}

	/**
	 * Default arguments are evaluated on each call, so every message gets a freshly generated tag
	 * and a freshly loaded title string.
	 */
	fun createSuccessMessage(
		tag: String = com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
		title: String = ResourceUtils.getString(R.string.congrats),
		desc: String = ""
	): ErrorInfo {
		val info = ErrorInfo(10600, tag)
		info.severity = MessageSeverity.INFO
		info.displayMode = DisplayMode.SIMPLE
		info.iconRes = R.drawable.ill_success
		info.title = title
		info.message = desc
		return info
	}

	/**
	 * Double-checked lazy creation: the fast path reads the instance without locking. The lock is
	 * this module object, so only callers that share the same module are serialised.
	 */
	fun getPurchaseRepository(application: Application): PurchaseRepository {
		val current = PurchaseRepository.instance
		if (current == null) {
			synchronized(this) {
				var created = PurchaseRepository.instance
				if (created == null) {
					// The result is discarded; the cast throws ClassCastException unless the
					// config is a StoreConfig, so no repository is built otherwise.
					LocusUtils.getConfig() as StoreConfig
					created = PurchaseRepository(application, PurchaseHandler(14), createPayGates(), true)
					PurchaseRepository.instance = created
				}
				return created
			}
		}
		return current
	}

	companion object {

		@JvmStatic
		fun createPayGates(): Array<PayGate> {
			val list = ArrayList<PayGate>()
			if (FeatureFlags.settingFlag10.value == true) {
				list.add(StorePayGate("Amazon", 0))
			}
			if (FeatureFlags.settingFlag11.value == true && GmsUtils.isPlayServicesAvailable(AppContextHolder.context)) {
				list.add(GooglePlayBilling())
			}
			list.add(StorePayGate("Store", 1))
			return list.toTypedArray()
		}

		@JvmStatic
		fun parseSortMode(value: String): SortMode {
			if (value == "DISTANCE_GNSS") {
				return SortMode.DISTANCE
			}
			if (value == "DISTANCE_MAP_CENTER") {
				return SortMode.DISTANCE
			}
			return SortMode.entries.firstOrNull { it.name == value } ?: SortMode.NAME
		}

		/**
		 * Shifts the polyline given as x/y pairs sideways by [offset]. Joints are
		 * moved along the bisector of both segments, no point moves further than
		 * twice the offset.
		 */
		/** Same as [offsetPoints], under the name the track layers call: the path moved sideways by [offset]. */
		@JvmStatic
		fun smoothPath(offset: Float, points: FloatArray): FloatArray = offsetPoints(offset, points)

		/**
		 * Points are interleaved x,y pairs, and the code needs at least two points and an even
		 * length. Each output point is shifted along the left normal (-dy, dx) of its segments,
		 * scaled by offset.
		 */
		@JvmStatic
		fun offsetPoints(offset: Float, points: FloatArray): FloatArray {
			val length = points.size
			val last = length - 2
			val directions = FloatArray(last)
			val result = FloatArray(length)

			// unit direction of every segment
			var i = 0
			while (i < last) {
				val next = i + 2
				val dx = points[next] - points[i]
				val dy = points[i + 3] - points[i + 1]
				val segmentLength = sqrt(dy * dy + dx * dx)
				// A zero-length segment gets a zero direction, so it adds nothing to the normals
				// of the neighbouring joints.
				if (segmentLength == 0.0f) {
					directions[i] = 0.0f
					directions[i + 1] = 0.0f
				} else {
					directions[i] = dx / segmentLength
					directions[i + 1] = dy / segmentLength
				}
				i = next
			}

			// The first point moves by offset along its segment's normal. For (0,0)→(10,0) with
			// offset 2, the direction is (1,0) and the point becomes (0,2).
			result[0] = points[0] - directions[1] * offset
			result[1] = directions[0] * offset + points[1]

			var j = 2
			while (j < last) {
				val prev = j - 2
				val dot = directions[j] * directions[prev] + 1.0f
				val dirY = directions[j + 1]
				val prevDirY = directions[j - 1]
				// The summed normals are scaled by offset/(1 + cos θ). On a straight joint cos θ
				// is 1, so scale is offset/2 and the shift equals offset. At a 90° turn scale is
				// offset, giving a shift of √2·offset. The ±1000 clamp stops near-reversals, where
				// the divisor tends to 0, from producing huge values.
				var scale = offset / (dirY * prevDirY + dot)
				if (scale > 1000.0f) {
					scale = 1000.0f
				} else if (scale < -1000.0f) {
					scale = -1000.0f
				}
				result[j] = points[j] - (dirY + prevDirY) * scale
				result[j + 1] = (directions[j] + directions[prev]) * scale + points[j + 1]
				j += 2
			}

			// The last point uses only the direction of the final segment, stored at length-4 and
			// length-3.
			result[last] = points[last] - directions[length - 3] * offset
			val lastY = length - 1
			result[lastY] = directions[length - 4] * offset + points[lastY]

			// limit the shift of every point
			val maxShift = abs(offset) * 2.0f
			var k = 0
			while (k < length) {
				val dx = result[k] - points[k]
				val dy = result[k + 1] - points[k + 1]
				val shift = sqrt(dy * dy + dx * dx)
				if (shift > maxShift) {
					val ratio = maxShift / shift
					result[k] = dx * ratio + points[k]
					result[k + 1] = dy * ratio + points[k + 1]
				}
				k += 2
			}
			return result
		}

		@JvmStatic
		fun getTimeZoneId(lat: Double, lon: Double): String? =
			TimeZoneMapper(PrecisionLevel.LOW).use { mapper -> mapper.lookupTimeZone(lon, lat) }

		@JvmStatic
		fun createReportMessage(code: Int, message: String?, throwable: Throwable?): ErrorInfo {
			val info = ErrorInfo(code, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
			info.title = ""
			info.message = message
			info.exception = throwable
			info.iconRes = R.drawable.ic_email
			info.action = MultiActionFunction(1, info)
			return info
		}

		@JvmStatic
		fun getCaptureType(useCase: CameraUseCase): UseCaseType {
			return when (useCase) {
				is PreviewUseCase -> UseCaseType.PREVIEW
				is ImageCaptureUseCase -> UseCaseType.IMAGE_CAPTURE
				else ->
					if (CameraUseCaseAdapter.isVideoCapture(useCase)) {
						UseCaseType.VIDEO_CAPTURE
					} else if (useCase is StreamSharingUseCase) {
						UseCaseType.STREAM_SHARING
					} else {
						UseCaseType.UNDEFINED
					}
			}
		}
	}
}
