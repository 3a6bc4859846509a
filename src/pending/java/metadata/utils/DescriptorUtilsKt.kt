/*
 * Extension helpers over descriptor types, covering a default-value check, class-id and
 * qualified-name lookups, and unwrapping. hasDefaultValue passes a one-element list, the
 * DescriptorNeighbors instance and DeclaresDefaultValueFunction to k_2.h. transformDescriptor
 * passes its predicate to k_2.d.
 */
package metadata.utils

import app.unsigned.i_2
import builtins.jvm.m
import app.descriptors2.c_2
import app.descriptors2.d0_2
import app.descriptors2.g_2
import app.descriptors2.h_2
import app.descriptors2.j_2
import app.descriptors2.y_2
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import ll0.b_2
import mn0.k_2
import nl0.f0_2
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor as o0_2
import nm0.d_2
import nm0.e_2

@JvmField
val defaultIndex: Int = 0

private val valueName = e_2.e("value")

fun o0_2.hasDefaultValue(): Boolean {
    return k_2.h(listOf(this), DescriptorNeighbors.instance, DeclaresDefaultValueFunction.instance)
}

fun c_2.transformDescriptor(k: (c_2) -> Boolean): c_2? {
    return k_2.d(listOf(this), DescriptorNeighbors(1), m(b0_2<c_2?>(), k)) as c_2?
}

fun j_2.getClassId(): nm0.c_2? {
    var i: d_2? = qm0.e_2.f(this)
    // The !! throws if qm0.e_2.f returns null. When d() is false, the function returns null.
    if (!i!!.d()) {
        i = null
    }
    return if (i != null) i.i() else null
}

fun b_2.getClassDescriptorOfType(): nl0.y_2? {
    val v = (getType().n().k() as? nl0.y_2)
    return v
}

fun j_2.getPackageFqName(): i_2 {
    val y = qm0.e_2.c(this)
    return y.i()
}

fun g_2?.getClassIdOfDescriptor(): nm0.b_2? {
    // Returns null for a null receiver or a missing owner. A d0_2 owner yields a new id built from
    // its e and this name. An h_2 owner recurses and appends the name with d.
    if (this == null) return null
    val owner = r_4() ?: return null
    if (owner is d0_2) return nm0.b_2((owner as nl0.b0_2).e, name)
    if (owner is h_2) return (owner as g_2).getClassIdOfDescriptor()?.d(name)
    return null
}

fun j_2.getFqNameOfDescriptor(): nm0.c_2 {
    val resourceName2 = qm0.e_2.g(this)
    if (resourceName2 != null) {
        return resourceName2
    }
    return qm0.e_2.f(this.r_4()).a(name).i()
}

fun y_2.reportIfMissing() {
    if (k0(en0.g_2.a) == null) return

    util.ThrowHelpers.impossibleCast()
}

fun c_2.unwrapDelegate(): c_2 {
    // An f0_2 receiver is replaced by its Y. Any other receiver is returned unchanged.
    return if (this is f0_2) Y else this
}
