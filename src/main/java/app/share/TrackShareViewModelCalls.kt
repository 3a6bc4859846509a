package app.share

import app.auth4.LocusWorldUser
import app.resource.BackupResult
import shorturl.ShortLinkRequest

// The members that TrackShareViewModel calls, under the names it uses.

/**
 * The short link of the track's share [url] from the link service (kind 1, as the route planner's
 * shared plan asks for it), see [ShortLinkRequest.execute].
 */
internal suspend fun ShortLinkRequest.load(url: String): BackupResult = execute(url)

/** The account's user id (its Firebase local id), as the share URL encodes it. */
internal val LocusWorldUser.userId: String
    get() = localId
