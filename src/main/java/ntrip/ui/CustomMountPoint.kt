package ntrip.ui

import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr

/**
 * A row of the NTRIP mount point list for a mount point the user added to the caster (stored in the
 * mount point database, so it can be deleted: MountPointAction case 0).
 * Rows are equal when their mount points are (the list keys them by class and mount point name).
 */
data class CustomMountPoint(@JvmField val mountPoint: MountPointStr) : ListItem()
