/*
 * Bundles a CountDownLatch with an optional subscriber that can be reassigned later.
 */
package app.crashreport3

import app.firebase.IFirebaseSubscriber
import java.util.concurrent.CountDownLatch

data class Dependency(
    val latch: CountDownLatch,
    var subscriber: IFirebaseSubscriber? = null,
)
