package app.camera7

/**
 * The item that a [app.camera6.FrameFilter] is asked to accept or reject. FrameFilter.accept2 is
 * its only use; it carries no member of its own there.
 */
interface RouteStats
