/*
 * Wraps a camera backend identifier string in a value type whose equality and hash follow that
 * string alone, printed as CameraBackendId(value=...).
 */
package app.config

class CameraBackendId(value: String) {

    companion object {
        @JvmStatic
        fun formatId(value: String): String {
            return "CameraBackendId(value=$value)"
        }
    }

    val value: String

    init {
        this.value = value
    }

    override fun equals(other: Any?): Boolean {
        return other is CameraBackendId && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return CameraBackendId.formatId(value)
    }
}
