/*
 * Wraps declaresDefaultValue as a function reference, so it can be passed wherever a
 * (ValueParameterDescriptor) -> Boolean is expected. invoke calls it on its argument and returns
 * the result. The companion holds one shared instance with arity 1.
 */
package metadata.utils

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor as o0_2

/** Function reference to `declaresDefaultValue`. */
class DeclaresDefaultValueFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, owner, name, signature, flags), (o0_2) -> Boolean {
   override operator fun invoke(declaration: o0_2): Boolean {
      return ((declaration as o0_2).declaresDefaultValue())
   }

   companion object {
      @JvmField
      val instance = DeclaresDefaultValueFunction(1, o0_2::class.java, "declaresDefaultValue", "declaresDefaultValue()Z", 0)
   }
}
