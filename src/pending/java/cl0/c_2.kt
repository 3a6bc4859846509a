/*
 * Property reference whose get reads a KClass receiver and returns the KClass classifiers of its
 * direct supertypes, as registered under the name superclasses in b.
 */
package cl0

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KClass

/**
 * Reference to the `superclasses` property of a class: the classes among its direct supertypes.
 */
class c_2(owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? {
        val kClass = receiver as KClass<*>
        // A supertype whose classifier is not a KClass is dropped, so the result can be shorter
        // than supertypes.
        return kClass.supertypes.mapNotNull {
            when (val classifier = it.classifier) {
                is KClass<*> -> classifier
                else -> null
            }
        }
    }

    companion object {
        @JvmField
        val b = c_2(
            d_2::class.java,
            "superclasses",
            "getSuperclasses(Lkotlin/reflect/KClass;)Ljava/util/List;",
            1
        )
    }
}
