package app.linkrepository

/**
 * Repository the link URL handler loads linked content (shared points and tracks) from, as the
 * handler's view model factory names it.
 */
typealias LinkRepository = app.drarino.BravaLioRepository
