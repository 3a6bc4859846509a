package app.wrapper

// The type-20 constructor of MultiTypeHolder, from another version of the code: no site in the
// program builds it, and its Blocker type stands nowhere. While it was in the class, its unresolved
// parameter type made every one-argument constructor call ambiguous (ServiceConnectionHandler's
// MultiTypeHolder(LiveTrackingDradeniaService.currentItem)). tryBlock/unblock stay in the class.
// Kept out of the build.

import blocking.Blocker
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class MultiTypeHolderUnresolved {
    /**
     * Tertiary is a flag that stops tryBlock from succeeding once set; secondary counts successful
     * tryBlock calls minus unblock calls.
     */
    constructor(blocker: Blocker) {
        type = 20
        primary = blocker
        secondary = AtomicInteger(0)
        tertiary = AtomicBoolean(false)
    }
}
