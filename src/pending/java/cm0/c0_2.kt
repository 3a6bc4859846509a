/*
 * Type parameter whose name and reflected bounds come from G0.a and whose variance is fixed to
 * INVARIANT. E4 turns the reflected bounds into types through F0.e, or returns one default type
 * taken from the module when no bound counts. D4 then takes such a bound list and keeps or
 * re-resolves each bound.
 */
package cm0

import dn0.c1_2
import dn0.x0_2
import dn0.z0_2

/**
 * Type parameter of a Java class or member, backed by a reflected type variable.
 */
class c0_2(
    @JvmField val F0: ph0.m,
    @JvmField val G0: ql0.b0_2,
    index: Int,
    containingDeclaration: kl0.j_2
) : nl0.c_2(
    index,
    (F0.b as bm0.a_2).a as cn0.l_2,
    c1_2.INVARIANT,
    containingDeclaration,
    bm0.b_2(F0, G0, false),
    nm0.e_2.e(G0.a.name),
    false
) {

    /**
     * Output has the same length and order as the input. A bound that passes z0_2.c with predicate
     * fm0.o_2.d is kept unchanged. Any other bound goes through the resolver with a
     * TYPE_PARAMETER_BOUNDS context and falls back to itself when the resolver returns null.
     */
    override fun D4(list: List<dn0.z_2>): List<dn0.z_2> {
        val context = F0
        val resolver = (context.b as bm0.a_2).k as fm0.e_2
        return list.map { bound ->
            val predicate = fm0.o_2.d
            if (z0_2.c(bound, predicate, null)) {
                bound
            } else {
                resolver.b(
                    cb0.c0_2(this, false, context, yl0.a_2.TYPE_PARAMETER_BOUNDS, false),
                    bound,
                    emptyList(),
                    null,
                    false
                ) ?: bound
            }
        }
    }

    override fun E4(): List<dn0.z_2> {
        // a single `Object` bound counts as no explicit bound
        val bounds = G0.a.bounds
        var upperBounds: List<ql0.p_2> = bounds.map { type -> ql0.p_2(type) }
        val single = fk0.q_2.k1(upperBounds) as ql0.p_2?
        if (single?.a == Any::class.java) {
            upperBounds = emptyList()
        }

        val context = F0
        // With no bounds left, one default type built from the module is returned, so E4 never
        // returns an empty list.
        if (upperBounds.isEmpty()) {
            return kotlin.collections.listOf(
                dn0.c_2.e(
                    ((context.b as bm0.a_2).h as nl0.z_2).d.e(),
                    ((context.b as bm0.a_2).h as nl0.z_2).d.p()
                )
            )
        }
        // Each reflected bound is converted separately with COMMON attributes that reference this
        // parameter, keeping the declared order.
        return upperBounds.map { bound ->
            (context.e as nc0.e_2).C(bound, x80.u0.b0(x0_2.COMMON, false, this, 3))
        }
    }
}
