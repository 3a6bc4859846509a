package httpserver

import app.coroutines.MapServerService

/**
 * The worker that runs the local HTTP map server while it is registered in the worker registry.
 */
val HttpMapServerWorker: MapServerService
    get() = MapServerService.INSTANCE
