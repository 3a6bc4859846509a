/*
 * Wraps a String as a key whose equality, hash code and text are exactly the string's.
 */
package app.util.keys

class NameKey(val value: String) {

    override fun equals(other: Any?): Boolean {
        if(other is NameKey) return value == other.value
        return false
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }

}
