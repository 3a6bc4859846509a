/*
 * Wraps a one-argument call as a function object: invoke casts its argument to h_2, passes it to
 * b_2.a and returns Unit. The shared instance a records arity 1 and the reference's owner, name
 * and signature.
 */
package jm0

import kotlin.jvm.internal.FunctionReferenceImpl
import om0.h_2

/**
 * Callable reference to the static registerAllExtensions function of [b_2].
 */
class c_2(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        b_2.a(p1 as h_2)
        return Unit
    }

    companion object {
        @JvmField
        val a = c_2(
            1,
            b_2::class.java,
            "registerAllExtensions",
            "registerAllExtensions(Lorg/jetbrains/kotlin/protobuf/ExtensionRegistryLite;)V",
            0
        )
    }
}
