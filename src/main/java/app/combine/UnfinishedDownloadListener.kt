package app.combine

/**
 * The buttons of the "unfinished offline map download" question (continue, later, delete): case 11
 * of the merged dialog listener [app.camera7.ActionDispatcher], built with the unfinished configs.
 */
typealias UnfinishedDownloadListener = app.camera7.ActionDispatcher
