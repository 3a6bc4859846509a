/*
 * Pairs a root directory with two space figures: the space a transfer requires and the extra space
 * finally occupied.
 */
package app.locus.rootdir

data class DirTarget(
    @JvmField val rootDir: RootDir,
    @JvmField val requiredSpaceTransfer: Long,
    @JvmField val finalExtraOccupiedSpace: Long
)
