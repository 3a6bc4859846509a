/*
 * Wraps an array of detected activity items stamped with its creation time, with equality, hashing
 * and text all built from the array's contents.
 */
package app.activity4

import app.activity.ActivityItem as DetectedActivityItem

class DetectedActivities(
    val activities: Array<DetectedActivityItem>
) {
    /**
     * Creation time in epoch milliseconds. equals and hashCode ignore it, so two snapshots taken
     * at different moments with the same items compare equal.
     */
    val time = System.currentTimeMillis()

    // <editor-fold desc="BASIC METHODS">

    override fun equals(other: Any?): Boolean = when {
        this === other -> {
            true
        }

        other !is DetectedActivities -> {
            false
        }

        !this.activities.contentEquals(other.activities) -> {
            false
        }

        else -> {
            true
        }
    }

    override fun hashCode(): Int {
        return activities.contentHashCode()
    }

    override fun toString(): String {
        return "DetectedActivities [" + activities.joinToString(separator = ", ") { it.toString() } + "]"
    }

    // </editor-fold>
}
