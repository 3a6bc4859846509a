package app.responses

/**
 * The live-tracking reply listener [app.listeners.ResponseListener] under the name that
 * RoomActionCoroutine2 builds for its delete-room case (7).
 */
typealias ResponseHandler = app.listeners.ResponseListener
