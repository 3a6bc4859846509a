package app.glance

/**
 * For [kind] 0, returns 5% of the packed size that lies along the layout's
 * orientation; otherwise returns the orientation itself.
 */
class ValueProvider(
    val source: f2.y_2,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        if (kind != 0) return source.j().p
        val layoutInfo = source.j()
        val a: Long
        when (layoutInfo.p.ordinal) {
            // Ordinal 0 takes the low 32 bits of the packed size, ordinal 1 the high 32 bits.
            0 -> a = layoutInfo.h() and 0xffffffffL
            1 -> a = layoutInfo.h() shr 32
            else -> {
                // Any other orientation calls d2.b_2.b() and yields null.
                d2.b_2.b()
                return null
            }
        }
        // For a chosen half of 400, this gives 20.0f.
        return a.toInt() * 0.05f
    }
}
