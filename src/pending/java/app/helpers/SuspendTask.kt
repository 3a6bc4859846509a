package app.helpers

/**
 * Base of the one-step suspending use cases (photo upload, notification state and channels,
 * segment sources, the geotagged-media service calls): a subclass answers one input in
 * [execute]. The caller picks the dispatcher; the Java subclasses override the compiled form
 * `execute(Object, Continuation)`.
 */
abstract class SuspendTask {

    abstract suspend fun execute(params: Any?): Any?
}
