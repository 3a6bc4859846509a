/*
 * Wraps a camera identifier string with equality and hashing based on its value, printed as
 * CameraId-<value>.
 */
package app.config

import util.ThrowHelpers

class CameraId(value: String) {

    companion object {
        @JvmStatic
        fun formatId(id: String): String {
            return "CameraId-$id"
        }

        @JvmStatic
        fun requireNotBlank(id: String) {
            if (id.isNullOrBlank()) {
                ThrowHelpers.illegalArgument("CameraId cannot be null or blank!")
            }
        }
    }

    val value: String

    init {
        this.value = value
    }

    override fun equals(other: Any?): Boolean {
        return other is CameraId && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return CameraId.formatId(value)
    }
}
