package app.share

import android.os.Bundle
import android.util.Base64

import androidx.lifecycle.viewModelScope

import shorturl.ShortLinkRequest

import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import app.dialog.EventViewModel

import app.context.ResourceUtils

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import weltatra.android.locus.R

import app.share2.SharedItemsCache

import app.resource.BackupError
import app.resource.BackupSuccess

import app.account2.UserManager2

import app.form.UiStateHolder

import app.util7.AppUtils
import app.form.showLoading
import app.form.setError

class TrackShareViewModel(
    args: Bundle
) : EventViewModel() {

    /**
     * State holder used to display progress
     */
    val progress2 = UiStateHolder()

    /**
     * ID of the shared track
     */
    val trackId = args.getLong(TRACK_ID)

    /**
     * Basic share URL
     */
    var shareUrl = ""
        private set

    init {
        // display initial progress dialog
        progress2.showLoading(message = ResourceUtils.getStringRes(R.string.working))

        // check if track is already shared
        val dId = AppUtils.getTracksDatabase().getItemUuid(trackId)!!
        // An already shared track only needs its URL rebuilt; otherwise share() creates it and
        // shows the loading state again.
        if (SharedItemsCache.isTrackShared(dId)) {
            viewModelScope.launch(Dispatchers.IO) {
                // proceed with standard URL situation
                buildTrackShareUrl(SharePrivacy.SHARED_URL, dId)
            }
        } else {
            // track is not shared, so we have to create shared URL
            share(SharePrivacy.SHARED_URL)
        }
    }

    /**
     * Generate share URL for the track and update the share state.
     *
     * @param privacy requested share permissions
     * @param dId unique ID of the track
     */
    suspend fun buildTrackShareUrl(privacy: SharePrivacy, dId: UUID) {
        val loader: ShortLinkRequest = ShortLinkRequest(1)

        // encode user and track ID into URL-safe Base64 without padding
        val userId = UserManager2.getUser(true).userId
        // Standard Base64 is made URL-safe by hand: '+' becomes '-', '/' becomes '_' and padding
        // is dropped, so a 4-byte input yields 6 characters instead of 8.
        val encoded = Base64.encodeToString("$userId:$dId".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            .replace("+", "-")
            .replace("/", "_")
            .replace("=", "")
        val baseUrl = if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
            ResourceUtils.getStringRes(R.string.dds_uri_web_dev)
        } else {
            ResourceUtils.getStringRes(R.string.dds_uri_web_prod)
        }
        val url = "$baseUrl?shared_track=$encoded"
        val category = LogCategory.GENERAL
        // The message string is built only when this category allows debug output, matching the
        // d() call below.
        if (category.minLevel.priority <= 3) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            logger.debug(Logger.buildTag(category, null), "getTrackShareUrl($userId, $dId), result: $url", null)
        }

        // get user data from DDS
        val result = loader.load(url)
        when (result) {
            is BackupSuccess -> {
                // The result data must be a String or this cast throws. The URL is stored before
                // success is reported, so observers reading shareUrl see the new value.
                shareUrl = result.data as String
                SharedItemsCache.onTrackShareModeChanged(privacy, dId)
                progress2.setSuccess(privacy)
            }
            is BackupError -> {
                // On failure shareUrl and the share cache stay unchanged.
                progress2.setError(result.error)
            }
        }
    }

    /**
     * Create share URL for the track with the requested share permissions.
     *
     * @param privacy requested share permissions
     */
    fun share(privacy: SharePrivacy) {
        // display progress first
        progress2.showLoading(message = ResourceUtils.getStringRes(R.string.working))

        // start processing in background
        viewModelScope.launch(Dispatchers.IO) {
            // run share creation
            buildTrackShareUrl(privacy, AppUtils.getTracksDatabase().getItemUuid(trackId)!!)
        }
    }

    companion object {
        const val TRACK_ID = "trackId"
    }
}
