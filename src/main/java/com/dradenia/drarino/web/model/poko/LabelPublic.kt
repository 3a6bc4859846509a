/*
 * Holds a public label's id, name and icon, and compares, hashes and prints all three, printing
 * them without quotes.
 */
package com.dradenia.drarino.web.model.poko

data class LabelPublic(

    var id: String,

    var name: String,

    var icon: String

) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabelPublic) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        return true
    }

    /**
     * Equals 961 times the id hash plus 31 times the name hash plus the icon hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "LabelPublic(id=$id, name=$name, icon=$icon)"
    }
}
