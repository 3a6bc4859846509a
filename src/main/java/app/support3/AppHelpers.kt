package app.support3

/**
 * Common base of the offline map sources: the vector-map renderers (app.loader.BaseMapRenderer and
 * its primary and united loaders) and the IMG file source (app.loader.FileSource). Each keeps its
 * own state and lock; their callers use no member of this base.
 */
abstract class AppHelpers
