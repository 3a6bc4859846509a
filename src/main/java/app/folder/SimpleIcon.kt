package app.folder

/**
 * A folder's icon as the folder stores it ([com.dradenia.android.library.dbData.domain.model.Folder.icon]):
 * the path or name of the icon image, resolved by app.icons.IconLoader when it is drawn.
 */
typealias SimpleIcon = String
