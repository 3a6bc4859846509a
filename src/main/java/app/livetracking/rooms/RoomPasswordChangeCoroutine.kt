package app.livetracking.rooms

import actions.PasswordChangeResult
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.api.livetracking.items.RoomChangePasswordRequest
import com.dradenia.locus.api.livetracking.server.LtResponseStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.error.ErrorInfo
import security.PasswordUtils
import app.livetrack2.LiveTrackingClient.service as LiveTrackingApi

/**
 * Coroutine that changes password for room.
 *
 * @param password New password, `null` to remove the password.
 * @param roomId Room identifier to change password for.
 * @param removePassword `true` if password should be removed.
 * @param viewModel View-model that manages all UI for this screen.
 */
class RoomPasswordChangeCoroutine(
    private val password: String?,
    private val roomId: Long,
    private val removePassword: Boolean,
    private val viewModel: RoomSelectionViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // password is removed if no new password is defined
        val passwordRemoved = password == null

        // define room details
        val storedPass = password?.let { PasswordUtils.encode(it) }
        val detail = RoomChangePasswordRequest().apply {
            this.roomId = this@RoomPasswordChangeCoroutine.roomId
            newPassword = storedPass
        }

        // do action
        val res = try {
            LiveTrackingApi.changeRoomPassword(detail).execute().let { result ->
            val response = result.raw()
            val status = result.body()
            if (response.isSuccessful && status != null) {
                // Only status code 1 counts as success. Any other code, a failed HTTP response or
                // an empty body all become a `-1` result.
                when (val code: Int = (status as LtResponseStatus).code) {
                    1 ->
                        ErrorInfo.ok()
                    else -> ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        message = "LT group change password ended with error code $code"
                        details = ""
                        extra = null
                    }
                }
            } else {
                ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    message = "LT group change password failed. HTTP ${response.code}"
                    details = ""
                    extra = null
                }
            }
            }
        } catch (e: Exception) {
            ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                message = "LT group change password failed. ${e.message}"
                details = ""
                extra = null
            }
        }

        // store new password (if success)
        if (res.isOk) {
            RoomsHandler.getInstance().apply {
                // If the room is not stored locally, `updateRoom(null)` returns `false` and
                // nothing is saved.
                this.findRoom(roomId).also {
                    it?.locked = !passwordRemoved
                }.let {
                    this.updateRoom(it)
                }
            }
        }

        // let view-model know about result
        val result = PasswordChangeResult(res, passwordRemoved)
        // The view-model updates UI state, so the callback is switched to the main thread.
        withContext(Dispatchers.Main) {
            viewModel.onPasswordChanged(result)
        }
    }
}
