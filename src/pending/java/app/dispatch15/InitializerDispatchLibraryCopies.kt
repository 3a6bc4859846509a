package app.dispatch15

import androidx.compose.ui.viewinterop.AndroidViewHolder
import app.dispatch17.ComposeNodeFactory
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Library internals that the first commit merges into [InitializerDispatch]: Compose's layout
 * node constructors (ids 15 and 16), Compose's AndroidViewHolder no-op callbacks (ids 18 to 20)
 * and kotlinx.coroutines' service loading of its built-in Android implementations (ids 23 and
 * 24). Nothing in the program builds these ids; they stay here, out of the build, with their
 * lines unchanged.
 */
internal abstract class InitializerDispatchLibraryCopies(val id: Int) {

    fun invoke(): Any? {
      return when (id) {
         15 -> ComposeNodeFactory(2)
         16 -> ComposeNodeFactory(3)
         18, 19, 20 -> {
            AndroidViewHolder.Y0
            Unit
         }
         23 -> {
            // single built-in implementation of the service
            val iterator = try {
               Arrays.asList(oc.f_2()).iterator()
            } catch (e: Throwable) {
               // Any failure while creating the implementation is rethrown as
               // ServiceConfigurationError, matching ServiceLoader behaviour.
               throw ServiceConfigurationError(e.message, e)
            }
            hp0.f_2.g0(iterator.asSequence().toList())
         }
         24 -> {
            // single built-in implementation of the service
            val iterator = try {
               Arrays.asList(sc.a_2()).iterator()
            } catch (e: Throwable) {
               throw ServiceConfigurationError(e.message, e)
            }
            hp0.f_2.g0(iterator.asSequence().toList())
         }
         else -> null
      }
    }
}
