package sorting

/**
 * Natural ("human") ordering of names: runs of digits compare by their numeric value, so
 * "Group 2" comes before "Group 10"; other characters compare case-insensitively.
 */
object NaturalSort {

    /** Compares two names in natural order; null sorts before any text. */
    @JvmStatic
    fun compare(a: String?, b: String?): Int {
        if (a === b) return 0
        if (a == null) return -1
        if (b == null) return 1
        var i = 0
        var j = 0
        while (i < a.length && j < b.length) {
            val ca = a[i]
            val cb = b[j]
            if (ca.isDigit() && cb.isDigit()) {
                // numeric runs: skip leading zeros, then the longer run is the bigger number
                val startA = i
                val startB = j
                while (i < a.length && a[i].isDigit()) i++
                while (j < b.length && b[j].isDigit()) j++
                var za = startA
                while (za < i - 1 && a[za] == '0') za++
                var zb = startB
                while (zb < j - 1 && b[zb] == '0') zb++
                val lenA = i - za
                val lenB = j - zb
                if (lenA != lenB) return lenA.compareTo(lenB)
                for (k in 0 until lenA) {
                    val d = a[za + k].compareTo(b[zb + k])
                    if (d != 0) return d
                }
                // same value: fewer leading zeros first
                val zeros = (za - startA).compareTo(zb - startB)
                if (zeros != 0) return zeros
            } else {
                val d = ca.lowercaseChar().compareTo(cb.lowercaseChar())
                if (d != 0) return d
                i++
                j++
            }
        }
        val rest = (a.length - i).compareTo(b.length - j)
        if (rest != 0) return rest
        // equal ignoring case: keep a stable, case-sensitive order
        return a.compareTo(b)
    }

    /** A copy of [items] sorted naturally by [name]. */
    @JvmStatic
    fun <T> sort(items: Collection<T>, name: (T) -> String?): ArrayList<T> =
        sort(items, false, name, null)

    /**
     * A copy of [items] sorted naturally by [name] (reversed when [descending]); items with
     * equal names are ordered by [id].
     */
    @JvmStatic
    fun <T> sort(
        items: Collection<T>,
        descending: Boolean,
        name: (T) -> String?,
        id: ((T) -> Long)?
    ): ArrayList<T> {
        var comparator = Comparator<T> { x, y ->
            val byName = compare(name(x), name(y))
            if (byName != 0 || id == null) byName else id(x).compareTo(id(y))
        }
        if (descending) comparator = comparator.reversed()
        return ArrayList(items).apply { sortWith(comparator) }
    }

    /** Same as [sort]: a copy of [items] sorted naturally by [name]. */
    @JvmStatic
    fun <T> sortBy(items: Collection<T>, name: (T) -> String?): List<T> = sort(items, name)
}
