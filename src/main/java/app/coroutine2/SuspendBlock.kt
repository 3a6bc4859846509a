package app.coroutine2

import android.content.Context
import android.widget.CheckBox
import app.form.UiStateHolder
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetCurrentUser
import app.geocaching.actions.GeocachingViewModel
import app.net2.HttpUtils
import app.sensor.parser.SensorAdapterParser
import app.sensor3.SensorAdapterBridge
import app.taskstatus.GcOfflinizerStartFragment
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.geocaching.api.data.GcUser
import geocaching.auth.GeocachingErrorHandler
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.livetrack2.LiveTrackingClient
import app.livetracking.rooms.RoomSelectionViewModel
import app.livetracking.rooms.Loading
import app.toast.Toaster
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.api.livetracking.items.RoomAccessToken
import security.PasswordUtils
import weltatra.android.locus.R

/**
 * Coroutine bodies of several classes, built as (first, second, continuation, kind) or
 * (first, second, third, continuation, kind) and handed to launch; [kind] selects what the
 * captured values are and what runs.
 * - 22: AdapterServiceConnection.onServiceConnected - the sensor adapter service connected again
 *   after a disconnect: the bridge ([first]), which already holds the new parser, initialises the
 *   adapter again with that parser ([second]) and the context of the connection ([third]), as its
 *   first bind does (SensorAdapterBridge.initAdapter).
 * - 6: CheckBoxSyncListener - the Live API box of the offlinizer dialog was checked while no
 *   geocaching user is known: the box ([second]) waits unchecked and disabled while the current
 *   user is loaded; with a user it is enabled and checked again (which enables the gallery and
 *   spoiler boxes through the listener), without one it is only enabled again.
 * - 12: GeocachingViewModel.actionWithUser - no user known yet: the current user is loaded into
 *   the model's user state and the action ([second]) runs with it; a failure becomes the error of
 *   the user state and the action does not run.
 * Both keep a loaded user in GeocachingErrorHandler.scope, where the geocaching screens read it.
 * - 5: RoomSelectionViewModel.joinRoom - the room of an access key ([first]) is asked from the
 *   live-tracking server (with the password [second], if the user gave one, encoded as a password
 *   change sends it); the room it returns is added as the selected one (RoomSelectionViewModel.addRoom),
 *   a refusal shows an error and the screen goes back to the access-key entry ([third] is the model).
 * Kind 0 (DispatchingFunction) is not written: its handler class (app.handlers.MultiTypeHandler)
 * has no class, and no file shows the call its body makes.
 */
class SuspendBlock(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {

    constructor(first: Any?, second: Any?, continuation: Continuation<*>?, kind: Int)
            : this(first, second, null, continuation, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            6 -> enableLiveApiWithUser(first as GcOfflinizerStartFragment, second as CheckBox)
            @Suppress("UNCHECKED_CAST")
            12 -> runWithLoadedUser(first as GeocachingViewModel, second as Function1<Any?, Any?>)
            5 -> joinRoom(first as String, second as String?, third as RoomSelectionViewModel)
            22 -> reinitAdapter(first as SensorAdapterBridge, second as SensorAdapterParser, third as Context)
            else -> throw IllegalArgumentException("SuspendBlock: kind $kind is not written")
        }
    }

    /**
     * Kind 5: enters the room of [accessKey] (runs on the IO dispatcher that joinRoom launches it
     * on); the model is updated on the main thread. Only a reply with a room and, when the server
     * sends a status, status code 1 (as for a password change) counts as entered.
     */
    private suspend fun joinRoom(accessKey: String, password: String?, viewModel: RoomSelectionViewModel) {
        val token = RoomAccessToken(accessKey, password?.let { PasswordUtils.encode(it) })
        val room: Room? = try {
            val response = LiveTrackingClient.service.authorizeRoomEnter(token).execute()
            val body = response.body()
            if (response.isSuccessful && body != null
                && (body.responseStatus == null || body.responseStatus.code == 1)) {
                body.rooms.firstOrNull()
            } else {
                null
            }
        } catch (e: Exception) {
            com.dradenia.android.library.logger.Logger.logError(e, "joinRoom($accessKey)")
            null
        }
        withContext(Dispatchers.Main) {
            if (room == null) {
                Toaster.showError(R.string.live_tracking_unable_to_enter_room)
                // the access-key entry comes back with the key, so the user can try again
                viewModel.pendingMessage = accessKey
                viewModel.refreshState()
                return@withContext
            }
            viewModel.pendingMessage = null
            viewModel.addRoom(room)
            // a room that is already selected is only reported: the list comes back
            if (viewModel.uiState.value == Loading) {
                viewModel.refreshState()
            }
        }
    }

    /**
     * Kind 22: initialises the reconnected adapter. The bridge logs the result and keeps its ready
     * flag; the result is not needed here.
     */
    private suspend fun reinitAdapter(bridge: SensorAdapterBridge, parser: SensorAdapterParser, context: Context) {
        bridge.initAdapter(parser, context)
    }

    /**
     * Kind 6: loads the user on the launching (background) dispatcher, then updates the box on the
     * main thread while the dialog is still added.
     */
    private suspend fun enableLiveApiWithUser(dialog: GcOfflinizerStartFragment, liveApiBox: CheckBox) {
        val user = loadCurrentUser(null)
        withContext(Dispatchers.Main) {
            if (!dialog.isAdded) {
                return@withContext
            }
            liveApiBox.isEnabled = true
            if (user != null) {
                liveApiBox.isChecked = true
            }
        }
    }

    /**
     * Kind 12: launched in the model's scope (main thread), so the action runs there as it does
     * with a user already known.
     */
    private suspend fun runWithLoadedUser(model: GeocachingViewModel, action: Function1<Any?, Any?>) {
        val user = loadCurrentUser(model.userState) ?: return
        model.userState.setSuccess(user)
        action.invoke(user)
    }

    /**
     * The user of the geocaching account ("me"), kept in GeocachingErrorHandler.scope; null when it
     * can't be loaded, with the error set on [state] when given.
     */
    private suspend fun loadCurrentUser(state: UiStateHolder?): GcUser? {
        val handler = GeocacheFailureHandler()
        return try {
            val user = GetCurrentUser(handler)().value as GcUser
            @Suppress("UNCHECKED_CAST")
            (GeocachingErrorHandler.scope as MutableStateFlow<Any?>).value = user
            user
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                    "loadCurrentUser(), user not loaded", e)
            }
            if (state != null) {
                UiStateHolder.setError(state,
                    GeocacheFailureHandler.createFailedResult(handler, e) ?: HttpUtils.httpResultFromException(e))
            }
            null
        }
    }
}
