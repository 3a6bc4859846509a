package app.folder

/**
 * Label mode of a folder's points or tracks, as stored in [com.dradenia.android.library.dbData.domain.model.Folder]
 * (labelsModePoints / labelsModeTracks): -1 follows the global settings.
 */
typealias LabelsMode = Int
