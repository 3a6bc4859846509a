package icons

import weltatra.android.locus.R

/**
 * Icon of the "remove profile" row of the track-recording profiles (PrefTrackRecRemoveProfile),
 * the delete icon, as the "add new profile" row beside it shows the add icon
 * (ProfileItemContent.addIcon).
 */
object RemoveProfileIcons {

    /** Drawable of the row's icon. */
    val icon: Int = R.drawable.ic_delete
}
