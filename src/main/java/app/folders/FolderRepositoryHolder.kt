package app.folders

/** The holder of the shared folder repository ([app.util.AppUtils.repo]). */
typealias FolderRepositoryHolder = app.util.AppUtils
