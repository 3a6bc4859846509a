/*
 * Immutable hash map over a trie root and size inherited from n3.b_2, accepting only d_2 keys and
 * m2_2 values. Lookups with other key types return false, null or the given default without
 * reaching the trie. put2 returns this when nothing changed, and otherwise returns a new map.
 */
package app.persistent3;

import app.ads.k0_2;

import androidx.compose.runtime.d_2;

import g3.m2_2;

import g3.t_2;

import app.persistent.j_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PersistentHashMap extends n3.b_2 implements t_2 {
    @NotNull
    public PersistentHashMap put2(@NotNull d_2 key, @NotNull m2_2 value) {
        int keyHash = key.hashCode();
        k0_2 newNode = this.a.u(key, keyHash, 0, value);
        // A null node result means the map is unchanged. Otherwise c gives the new root and b is
        // added to the current size.
        return newNode == null ? this :
               new PersistentHashMap((j_2) (newNode.c), this.b + newNode.b);
    }

    public PersistentHashMap(j_2 root, int size) {
        super(root, size);
    }

    public boolean containsKey(@Nullable Object key) {
        return key instanceof d_2 ? super.containsKey((d_2)key) : false;
    }

    public boolean containsValue(@Nullable Object value) {
        return value instanceof m2_2 ? super.containsValue((m2_2)value) : false;
    }

    @Nullable
    public Object get(@Nullable Object key) {
        return !(key instanceof d_2) ? null : (m2_2)super.get((d_2)key);
    }

    @Nullable
    public Object getOrDefault(@Nullable Object key, @Nullable Object defaultValue) {
        return !(key instanceof d_2) ? defaultValue : super.getOrDefault((d_2)key, (m2_2)defaultValue);
    }

    // Singleton instance of the empty PersistentHashMap.
    public static final PersistentHashMap EMPTY2 = new PersistentHashMap(j_2.e, 0);
}
