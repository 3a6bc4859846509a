package ntrip.ui

import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr

/**
 * A row of the NTRIP mount point list for a mount point of the caster's source table.
 * Rows are equal when their mount points are (the list keys them by class and mount point name).
 */
data class MountPoint(@JvmField val mountPoint: MountPointStr) : ListItem()
