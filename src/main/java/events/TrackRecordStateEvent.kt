package events

/**
 * The track recording state event under the name the recording service uses: it is the project's
 * [app.events3.NamedItem] (the recording state and the notification's text), the class that every
 * subscriber listens for.
 */
typealias TrackRecordStateEvent = app.events3.NamedItem
