package app.linkdata

/**
 * Remote source of the content that links point to, as the link URL handler's view model factory
 * names it: the repository of the online points.
 */
typealias LinkDataSource = app.drarino.remote.PoiRepository
