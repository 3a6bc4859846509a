/*
 * Holds a category whose equality and hash depend only on id, so differing name or icon values
 * never split set or map entries.
 */
package app.drarino.request

class Category2(
    val id: String,
    val name: String,
    val icon: String
) {

    /**
     * Needs the exact same runtime class; two instances with equal ids but different names compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Category2

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Prints under the label Category rather than Category2, e.g. Category(id=a, name=b, icon=c).
     */
    override fun toString(): String {
        val builder = StringBuilder()
            .append("Category(id=")
            .append(id)
            .append(", name=")
            .append(name)
            .append(", icon=")
            .append(icon)
        return builder.append(")").toString()
    }
}
