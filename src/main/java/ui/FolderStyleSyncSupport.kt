package ui

import app.db2.DbTracksProvider
import com.dradenia.android.library.dbData.domain.model.Folder

/** The folder's label mode for its tracks ([Folder.labelsModeTracks]), in getter form. */
internal fun Folder.getLabelsModeTracks(): Int = labelsModeTracks

/** Whether the folder draws its tracks with its parent's line style ([Folder.useParentLineStyle]). */
internal fun Folder.getUseParentLineStyle(): Boolean = useParentLineStyle

/** Whether the stored track [itemId] uses its folder's style ([DbTracksProvider.getUseFolderStyle]). */
internal fun DbTracksProvider.getUseFolderStyle2(itemId: Long): Boolean = getUseFolderStyle(itemId)
