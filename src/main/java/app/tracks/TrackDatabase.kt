package app.tracks

/** The app's tracks database ([app.db2.DbTracksProvider]), under the name the sharing code uses. */
typealias TrackDatabase = app.db2.DbTracksProvider
