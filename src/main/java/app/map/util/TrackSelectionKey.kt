package app.map.util

import app.track.Warning
import java.util.UUID

/**
 * The key under which a selected warning is passed as "selected": its id, which
 * BrideMexViewModel parses back with UUID.fromString.
 */
internal val Warning.key: UUID
    get() = id
