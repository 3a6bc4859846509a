/*
 * Implements one Sequence type whose iterator is chosen by the integer a. The fields b and c hold
 * constructor inputs whose meaning depends on which constructor was used. The File constructor
 * fixes a at 0 and the seed-and-next constructor fixes it at 1, while the three-argument
 * constructor takes it from kind.
 */
package pk0

import java.io.File
import kotlin.jvm.internal.Ref

class j_2 : Sequence<Any?> {
    // selects which sequence behaviour this instance provides
    @JvmField
    val a: Int

    @JvmField
    val b: Any?

    @JvmField
    val c: Any?

    constructor(file: File, direction: k_2) {
        this.a = 0
        this.b = file
        this.c = direction
    }

    constructor(source: Sequence<*>, value: Any?, kind: Int) {
        this.a = kind
        this.b = source
        this.c = value
    }

    constructor(seed: () -> Any?, next: (Any?) -> Any?) {
        this.a = 1
        this.b = seed
        this.c = next
    }

    override fun iterator(): Iterator<Any?> {
        return when (a) {
            0 -> h_2(this)
            1 -> o3.c_2(this, 0.toByte())
            2 -> {
                // Mode 2 casts b to fk0.p_2, so an instance built with another source type throws
                // here.
                val w = Ref.BooleanRef()
                val source = b as fk0.p_2
                val f = pn0.f_2(source, true, nk.DispatchLambda(14, w, c))
                pn0.e_2(f)
            }

            else -> o3.c_2(this)
        }
    }
}
