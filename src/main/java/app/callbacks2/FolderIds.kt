package app.callbacks2

import com.dradenia.android.library.dbData.domain.model.Folder

/**
 * The folder's [Folder.id], in the getter form that ActionDispatcher case 6 (the track-recording
 * profile's folder picker) hands to its callback.
 */
fun Folder.getId(): Long = id
