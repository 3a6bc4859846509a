/*
 * Adapts a page store's load call into a one-argument function: invoking it with a capture
 * candidate casts an inherited value to PageStore and loads that candidate.
 */
package app.antenna

import app.cache.pages.PageStore

class HeightRefFunction(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String,
) : kotlin.jvm.internal.a_2(arity, flags, owner, receiver, name, signature),
    (CaptureCandidate) -> Unit {

    override fun invoke(p1: CaptureCandidate) {
        (a as PageStore).load(p1)
    }
}
