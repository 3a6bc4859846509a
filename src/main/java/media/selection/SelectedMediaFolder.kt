/*
 * Value type for a chosen media folder, identified by volume and relative path. Two instances are
 * equal when both strings match, and hashCode computes 31 * volume hash + path hash, so equal
 * folders hash alike.
 */
package media.selection

import app.dispatch20.PathUtils

class SelectedMediaFolder(@JvmField val volume: String, @JvmField val relativePath: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectedMediaFolder) {
            return false
        }
        if (volume != other.volume) {
            return false
        }
        if (relativePath != other.relativePath) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = volume.hashCode() * 31
        return relativePath.hashCode() + result
    }

    override fun toString(): String {
        return PathUtils.concat("SelectedGeotaggedMediaOverlayFolder(volume=", volume, ", relativePath=", relativePath, ")")
    }
}
