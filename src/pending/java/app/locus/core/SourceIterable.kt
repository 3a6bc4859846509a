package app.locus.core

import function.adapters.Source
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.functions.Function0

/**
 * An [Iterable] over one of several kinds of [source], selected by [kind].
 */
class SourceIterable(
    /**
     * The backing object. It is an Array, an IntArray, a function producing an Iterator,
     * a [CopyOnWriteArrayList] or a [Source], based on the value of [kind].
     */
    @JvmField val source: Any,
    /**
     * The kind of [source].
     * 0 = Array
     * 1 = IntArray
     * 2 = function returning an Iterator
     * 3 = [CopyOnWriteArrayList]
     * anything else = [Source]
     */
    @JvmField val kind: Int
) : Iterable<Any?> {

    constructor() : this(CopyOnWriteArrayList<Any?>(), 3)

    override fun iterator(): Iterator<Any?> {
        val source = this.source

        // A source not matching kind throws ClassCastException here.
        return when (kind) {
            0 -> ArraySourceIterator(source as Array<Any?>)
            1 -> (source as IntArray).iterator()
            // The function runs on each call, so every loop gets a fresh Iterator.
            2 -> WrappedIterator((source as Function0<*>).invoke() as Iterator<*>)
            // Iterates a snapshot; elements added during iteration are not seen.
            3 -> (source as CopyOnWriteArrayList<*>).iterator()
            else -> (source as Source<*>).iterator()
        }
    }
}
