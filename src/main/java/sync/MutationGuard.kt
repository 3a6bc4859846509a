package sync

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Guard of a mutable structure that can be frozen: once [frozen] is set (for example when
 * preferences are handed back to their store), changes must fail.
 * @param frozen whether the structure starts frozen
 */
class MutationGuard(frozen: Boolean) {

    /** Set while the guarded structure must not change. */
    val frozen = AtomicBoolean(frozen)
}
