package app.share2

import app.auth4.LocusWorldUser
import app.db2.ContentHolder2
import app.db2.DbTracksProvider
import app.error.ErrorInfo
import app.events3.LayerWrapper
import app.sync.SharedAction
import android.graphics.Bitmap

/** The user that was loaded. */
internal val LayerWrapper.user: LocusWorldUser
    get() = layer

/** Type of the changed item's database (2: the tracks table). */
internal val ContentHolder2.itemType: Int
    get() = dataType

/** What happened to the changed item. */
internal val ContentHolder2.action: SharedAction
    get() = SharedAction.of(changeType)

/** The overview image stored for the track [id], if any. */
internal fun DbTracksProvider.getTrackIcon(id: Long): Bitmap? = getItemOverview2(id)

/** True when the call succeeded. */
internal fun ErrorInfo.b(): Boolean = isOk

/** The UIDs of all items the user shared ([SharingSyncApi.listSharedItemUids]). */
internal fun app.sync.api.SharingSyncApi.getSharedItems() = listSharedItemUids()
