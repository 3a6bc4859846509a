/*
 * Mutable property reference to h1_2's Int flags. Both accessors cast the receiver to h1_2, and
 * set stores value.toInt(), so 2.5 becomes 2. The companion holds the one shared instance.
 */
package metadata.properties

import kotlin.jvm.internal.MutablePropertyReference1Impl
import tl0.h1_2

/** Mutable reference to the `flags` property. */
class FlagsProperty6(kClass: Class<*>, name: String, signature: String, flags: Int) : MutablePropertyReference1Impl(kClass, name, signature, flags) {
   override fun get(receiver: Any): Any {
      return ((receiver as h1_2).flags)
   }

   override fun set(receiver: Any, value: Any) {
      (receiver as h1_2).flags = ((value as Number).toInt())
   }

   companion object {
      @JvmField
      val instance = FlagsProperty6(h1_2::class.java, "flags", "getFlags\$org_jetbrains_kotlin_kotlin_metadata()I", 0)
   }
}
