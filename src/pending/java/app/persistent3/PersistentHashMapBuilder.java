/*
 * Mutable builder that starts from a PersistentHashMap's root and size. put, remove and putAll
 * replace root with the node that each trie operation returns. The builder passes itself into
 * those operations so they can record replacedValue and call setSize. build reuses source when
 * root is still the identical object; otherwise it creates a new map and makes that the new source
 * for later builds.
 */
package app.persistent3;

import androidx.compose.runtime.d_2;

import g3.m2_2;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import app.persistent.j_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PersistentHashMapBuilder extends fk0.h_2 {
    public int size;
    /**
     * Written by trie operations during put and remove; cleared before each call, so the value
     * returned belongs to that call.
     */
    public Object replacedValue;
    public int modCount;
    /**
     * Replaced by a fresh instance whenever build produces a new map.
     */
    public p3.b_2 tracker;
    public j_2 root;
    public PersistentHashMap source;

    public PersistentHashMapBuilder(@NotNull PersistentHashMap source) {
        this.tracker = new p3.b_2();
        this.root = source.a;
        this.size = source.b;
        this.source = source;
    }

    @Override
    public final int c() {
        return this.size;
    }

    public boolean containsKey(@Nullable Object key) {
        return key instanceof d_2 ? this.containsKeyInternal((d_2) key) : false;
    }

    public final boolean containsKeyInternal(Object key) {
        j_2 node = this.root;
        // A null key hashes to 0 here and in every other lookup and update.
        int hash = key != null ? key.hashCode() : 0;
        return node.d(hash, key, 0);
    }

    public boolean containsValue(@Nullable Object value) {
        return value instanceof m2_2 ? super.containsValue((m2_2) value) : false;
    }

    @Nullable
    public Object get(@Nullable Object key) {
        return key instanceof d_2 ? this.findValue((d_2) key) : null;
    }

    @Nullable
    public Object put(@Nullable Object key, Object value) {
        this.replacedValue = null;
        j_2 result = this.root.l(key != null ? key.hashCode() : 0, key, value, 0, (PersistentHashMapBuilder)this);
        this.root = result;
        // Null when the key was new.
        return this.replacedValue;
    }

    public void putAll(@NotNull Map from) {
        // A builder argument is built first, which also updates that builder's source.
        boolean isPersistentMap = from instanceof n3.b_2;
        n3.b_2 it = null;
        if (isPersistentMap) {
            it = (n3.b_2)from;
        } else {
            it = null;
        }
        if (it == null) {
            if (from instanceof PersistentHashMapBuilder) {
                it = ((PersistentHashMapBuilder)from).build();
            } else {
                it = null;
            }
        }

        if (it != null) {
            // merges the other trie directly and counts the keys both maps share
            p3.a_2 intRef = new p3.a_2();
            intRef.a = 0;
            int oldSize = this.size;
            j_2 newRoot = this.root;
            j_2 otherRoot = it.a;

            this.root = newRoot.m(otherRoot, 0, intRef, (PersistentHashMapBuilder)this);
            // Example: 3 keys here, 4 in the other map, 2 shared, gives 3 + 4 - 2 = 5.
            int newSize = it.b + oldSize - intRef.a;
            // Replacing values of shared keys alone leaves size and modCount unchanged.
            if (oldSize != newSize) {
                this.size = newSize;
                ++this.modCount;
            }

        } else {
            // Other maps are merged through the superclass's per-entry path.
            super.putAll(from);
        }
    }

    @Nullable
    public Object remove(@Nullable Object key) {
        return key instanceof d_2 ? this.removeInternal((d_2) key) : null;
    }

    public boolean remove(@Nullable Object key, Object value) {
        // The trie operation reports a removal only through setSize, so a size change is how
        // success is detected.
        int oldSize = this.c();
        j_2 node = this.root;
        int hash = key != null ? key.hashCode() : 0;
        j_2 newRoot = node.o(hash, key, value, 0, this);
        // A null root stands for an empty trie and is replaced by the shared empty node.
        if (newRoot == null) {
            newRoot = j_2.e;
        }
        this.root = newRoot;
        return oldSize != this.c();
    }

    @NotNull
    public PersistentHashMap build() {
        j_2 newRoot = this.root;
        PersistentHashMap result = this.source;
        // Compared by identity, so any edit that produced a new node yields a new map even if the
        // contents ended up equal.
        if (newRoot != this.source.a) {
            this.tracker = new p3.b_2();
            result = new PersistentHashMap(this.root, this.c());
        }

        this.source = result;
        return result;
    }

    @NotNull
    @Override
    public Set a() {
        return (Set)(new n3.e_2(0, this));
    }

    @NotNull
    @Override
    public Set b() {
        return (Set)(new n3.e_2(1, this));
    }

    @NotNull
    @Override
    public Collection d() {
        return (Collection)(new gk0.h_2(this, 1));
    }

    /**
     * Called by trie operations; every call bumps modCount.
     */
    public final void setSize(int size) {
        this.size = size;
        ++this.modCount;
    }

    @Nullable
    public Object getOrDefault(@Nullable Object key, @Nullable Object defaultValue) {
        return !(key instanceof d_2) ? defaultValue : super.getOrDefault((d_2) key, (m2_2) defaultValue);
    }

    public final Object findValue(Object key) {
        j_2 node = this.root;
        int hash = key != null ? key.hashCode() : 0;
        return node.g(hash, key, 0);
    }

    public final Object removeInternal(Object key) {
        this.replacedValue = null;
        j_2 node = this.root;
        int hash = key != null ? key.hashCode() : 0;

        j_2 newRoot = node.n(hash, key, 0, (PersistentHashMapBuilder) this);
        if (newRoot == null) {
            newRoot = j_2.e;
        }

        this.root = newRoot;
        return this.replacedValue;
    }

    /**
     * Bumps modCount even when the map is already empty.
     */
    public void clear() {
        this.root = j_2.e;
        this.setSize(0);
    }
}
