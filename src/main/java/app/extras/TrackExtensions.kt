package app.extras

import app.rother.RotherInfo

/**
 * Extra data of a track that its JSON extensions parameter carries: the Rother guide data when
 * the track comes from a Rother guide.
 */
class TrackExtensions {

    /** Rother data of the track; null when the parameter has no "rother" node. */
    var rother: RotherInfo? = null
}
