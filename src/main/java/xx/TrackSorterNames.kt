package xx

/**
 * A track's speed profile (its activity and the user's body parameters) under the name that
 * AppHelpers.buildTrackSorter builds it by (`xx.b_2(activity, params)`): [app.track4.TrackPair].
 */
typealias b_2 = app.track4.TrackPair
