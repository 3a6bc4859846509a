/*
 * Keeps a callable's caller in a lazy that is built on first use: both constructors pass their
 * arguments up to CallableBase and set callerLazy over a CallerInitializer. invoke, caller and
 * callerImpl each read that lazy and cast its value to Caller. copy hands off to the open
 * copyWith, which subclasses can override to return their own type.
 */
package app.dispatch5

import app.descriptors.Proto
import app.util3.ReturnTyped
import kotlin.jvm.internal.CallableReference

open class LazyCallableImpl : CallableBase, ReturnTyped {

    /**
     * In PUBLICATION mode several threads may run the initializer at once, but every reader gets
     * the first value stored.
     */
    val callerLazy: Lazy<Any>

    constructor(container: Container, proto: Proto?, descriptor: Descriptor) : super(
        container,
        proto,
        descriptor
    ) {
        callerLazy = lazy(LazyThreadSafetyMode.PUBLICATION, CallerInitializer(this, 0))
        // created but never read
        lazy(LazyThreadSafetyMode.PUBLICATION, CallerInitializer(this, 1))
    }

    constructor(
        container: Container,
        name: String,
        signature: String
    ) : super(container, name, signature, CallableReference.NO_RECEIVER) {
        callerLazy = lazy(LazyThreadSafetyMode.PUBLICATION, CallerInitializer(this, 0))
        // created but never read
        lazy(LazyThreadSafetyMode.PUBLICATION, CallerInitializer(this, 1))
    }

    final override fun invoke(instance: Any?, data: Any?): Any? {
        return (callerLazy.value as Caller).call(instance, data)
    }

    final override val caller: Invoker
        get() = callerLazy.value as Caller

    final override val callerImpl: Caller
        get() = callerLazy.value as Caller

    override fun copy(
        container: Container,
        descriptor: Descriptor
    ): CallableHandle {
        return this.copyWith(container, descriptor)
    }

    open fun copyWith(container: Container, descriptor: Descriptor): LazyCallableImpl {
        return LazyCallableImpl(container, proto, descriptor)
    }
}
