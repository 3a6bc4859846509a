package app.folder

/**
 * The callback of the folder picker for the selection: FolderActionLambda, invoked with the
 * picked folder, copies (0) or moves (1) the selected content into it.
 */
typealias BackupScheduler = FolderActionLambda
