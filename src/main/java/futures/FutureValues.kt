package futures

import com.google.common.util.concurrent.Uninterruptibles
import java.util.concurrent.Future

/** Reads a future that is already done without being cut short by an interrupt. */
object FutureValues {
    @JvmStatic
    fun getDoneValue(future: Future<*>): Any? = Uninterruptibles.getUninterruptibly(future)
}
