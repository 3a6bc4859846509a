/*
 * Iterates over the entries of a map builder and allows removal during the walk. next records the
 * key under the cursor and passes the call to the parent trie iterator. remove deletes that key
 * from the builder and then rebuilds the cursor path with findPathToKey. A copy of builder.d taken
 * at construction and after each remove is compared in next, which throws if the builder changed
 * in any other way.
 */
package app.persistent

import app.actions7.CompositeCallback
import app.ads.AppHelpers
import app.checks.IteratorChecks
import app.schedule.Preconditions
import app.persistent.j_2
import app.persistent3.h_2

open class MutableMapIterator<K, V>(
    @JvmField val builder: h_2<K, V>,
    nodeIterators: Array<PersistentMapNodeIterator<K, V, *>>
) : PersistentMapTrieIterator<K, V, MutableMap.MutableEntry<K, V>>(builder.b, nodeIterators) {

    var canRemove = false
    @JvmField
    var expectedModCount: Int = builder.d
    var lastKey: K? = null

    final override fun next(): MutableMap.MutableEntry<K, V> {
        // Any change to builder.d made outside this iterator's remove makes the next call throw.
        if (builder.d != expectedModCount) {
            CompositeCallback.throwConcurrentModification()
        }
        if (!hasMore) {
            Preconditions.failNoSuchElement()
        }
        @Suppress("UNCHECKED_CAST")
        lastKey = this.path[index].buffer[this.path[index].position] as K?
        canRemove = true
        return super.next()
    }

    final override fun remove() {
        // remove is allowed once per next; a second call without a new next fails.
        if (!canRemove) {
            IteratorChecks.failRemove()
            return
        }
        @Suppress("UNCHECKED_CAST")
        if (hasMore) {
            if (!hasMore) {
                Preconditions.failNoSuchElement()
                return
            }
            // The key under the cursor is read before the removal, because the removal can change
            // the trie's layout.
            val k = this.path[index].buffer[this.path[index].position]
            (builder as MutableMap<K?, V>).remove(lastKey)
            // Re-position the iterator on the key it pointed to before the removal
            findPathToKey(k?.hashCode() ?: 0, builder.b, k, 0)
        } else {
            (builder as MutableMap<K?, V>).remove(lastKey)
        }
        lastKey = null
        canRemove = false
        // Takes a new snapshot so that this iterator's own removal does not trip the check in
        // next.
        expectedModCount = builder.d
    }

    fun findPathToKey(hashCode: Int, node: j_2<K, V>, key: Any?, level: Int) {
        // The shift grows by 5 per level: level 6 gives 30, and level 7 gives 35, which takes the
        // branch that scans the buffer linearly.
        val shift = level * 5
        if (shift > 30) {
            val nodeIterator = path[level]
            nodeIterator.reset(node.d.size, 0, node.d)
            // Compares every second slot of node.d with the key; the loop ends only when the key
            // is found.
            while (path[level].buffer[path[level].position] != key) {
                path[level].position += 2
            }
            index = level
            return
        }
        val bitpos = 1 shl AppHelpers.extractBits(hashCode, shift)
        if (node.h(bitpos)) {
            val keyIndex = node.f(bitpos)
            val nodeIterator = path[level]
            // The cursor stays on this level, positioned at the slot given by node.f.
            nodeIterator.reset(Integer.bitCount(node.a) * 2, keyIndex, node.d)
            index = level
            return
        }
        val childIndex = node.t(bitpos)
        val childNode = node.s(childIndex)
        val nodeIterator = path[level]
        // Points this level's cursor at the child slot, then descends one level.
        nodeIterator.reset(Integer.bitCount(node.a) * 2, childIndex, node.d)
        findPathToKey(hashCode, childNode, key, level + 1)
    }
}
