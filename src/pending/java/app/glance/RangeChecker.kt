package app.glance

/**
 * Checks whether the center of an entry lies within the y range (kind 0)
 * or the x range (otherwise) of a rectangle.
 */
class RangeChecker(
    arity: Int,
    val kind: Int,
) : (Any?, Any?) -> Boolean {

    /**
     * Both arguments must be c4.c_2, or the casts throw.
     */
    override fun invoke(range: Any?, entry: Any?): Boolean {
        val bounds = range as c4.c_2
        val target = entry as c4.c_2
        return if (kind == 0) {
            val f = c4.b_2.f(target.c())
            // The lower bound is inclusive and the upper exclusive: with b = 10 and d = 20, a
            // center at 20 is outside.
            if (f >= bounds.b && f < bounds.d) true else false
        } else {
            val e = c4.b_2.e(target.c())
            if (e >= bounds.a && e < bounds.c) true else false
        }
    }

    companion object {
        val HORIZONTAL = RangeChecker(2, 0)
        val VERTICAL = RangeChecker(2, 1)
    }
}
