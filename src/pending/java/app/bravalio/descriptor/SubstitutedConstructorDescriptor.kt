/*
 * Describes a constructor whose copies and substitutions stay instances of this class. F4 builds a
 * copy that keeps the P0 flag. G4 first runs the superclass substitution, then reads a value from
 * each parameter's type through a_2.x. When any value is non-null and differs from the parameter's
 * name, it rebuilds the parameters under those names and substitutes again through a builder.
 */
package app.bravalio.descriptor

import dn0.w0_2
import app.holder.a_2
import kotlin.diagnostics.p_2
import app.descriptors2.j_2
import app.descriptors2.k0_2
import ll0.g_2
import ll0.h_2
import nl0.j0_2
import nl0.s_2
import nl0.t_2
import nm0.e_2

class SubstitutedConstructorDescriptor(
    containingDeclaration: j_2,
    original: SubstitutedConstructorDescriptor?,
    kind: Int,
    preserveKind: Boolean
) : j0_2(
    containingDeclaration, original, g_2.a, p_2.g, kind, k0_2.A
) {

    /**
     * Each instance sets these inherited flags; P0 keeps the preserveKind argument so that copies
     * made by F4 carry it on.
     */
    init {
        H0 = true
        P0 = preserveKind
        Q0 = false
    }

    override fun F4(
        kind: Int,
        newOwner: j_2,
        original: kl0.t_2?,
        source: k0_2?,
        annotations: h_2,
        name: e_2?
    ): t_2 {
        // The copy takes the given owner and kind, but the source, annotations and name arguments
        // are not passed on.
        return SubstitutedConstructorDescriptor(
            newOwner, original as SubstitutedConstructorDescriptor?, kind, P0
        )
    }

    override fun G4(substitutor: s_2): t_2? {
        // A null result from the superclass substitution makes this method return null as well.
        val descriptor = super.G4(substitutor) as SubstitutedConstructorDescriptor? ?: return null
        if (descriptor.g0().none { a_2.x(it.type) != null }) {
            return descriptor
        }
        val parameterNames = descriptor.g0().map { a_2.x(it.type) }
        val indexShift = descriptor.g0().size - parameterNames.size
        if (indexShift == 0 &&
            parameterNames.zip(descriptor.g0()).all { (name, parameter) -> name == parameter.name }
        ) {
            return descriptor
        }
        // names taken from the function type arguments replace the parameter names
        val newParameters = descriptor.g0().map { parameter ->
            var newName = parameter.name
            val parameterIndex = parameter.f
            val nameIndex = parameterIndex - indexShift
            if (nameIndex >= 0) {
                val parameterName = parameterNames[nameIndex]
                if (parameterName != null) {
                    newName = parameterName
                }
            }
            parameter.D4(descriptor, newName, parameterIndex)
        }
        val builder = descriptor.J4(w0_2.b)
        builder.Q0 = parameterNames.any { it == null }
        builder.X = newParameters
        builder.e = descriptor.C4_2()
        // This calls the superclass G4 with the builder, not this override, so the renaming does
        // not run again.
        return descriptor.substituteWithSuper(builder)!!
    }

    override fun X(): Boolean {
        return false
    }

    override fun isExternal(): Boolean {
        return false
    }

    override fun isInline(): Boolean {
        return false
    }

    // runs the superclass substitution on the given instance of this class
    private fun substituteWithSuper(builder: s_2): t_2? {
        return super.G4(builder)
    }
}
