/*
 * A LinkedHashMap that caps CrsRegistry's metadata cache at 100 entries and screens lookups by
 * type. Calls with a non-Integer key return null, false or the supplied default without reaching
 * the map, and value checks require a CrsMetadata.
 */
package app.crs;

import app.crs2.CrsMetadata;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCrsCache extends LinkedHashMap {

   public LruCrsCache(int initialCapacity, float loadFactor, boolean accessOrder) {
      super(initialCapacity, loadFactor, accessOrder);
   }

   public boolean containsKey(Object key) {
      return !(key instanceof Integer) ? false : super.containsKey((Integer)key);
   }

   public boolean containsValue(Object value) {
      return !(value instanceof CrsMetadata) ? false : super.containsValue((CrsMetadata)value);
   }

   public Object get(Object key) {
      return !(key instanceof Integer) ? null : (CrsMetadata)super.get((Integer)key);
   }

   public Object getOrDefault(Object key, Object defaultValue) {
      return !(key instanceof Integer) ? defaultValue : (CrsMetadata)super.getOrDefault((Integer)key, (CrsMetadata)defaultValue);
   }

   public Object remove(Object key) {
      return !(key instanceof Integer) ? null : (CrsMetadata)super.remove((Integer)key);
   }

   public boolean remove(Object key, Object value) {
      return !(key instanceof Integer) ? false : (!(value instanceof CrsMetadata) ? false : super.remove((Integer)key, (CrsMetadata)value));
   }

   // Keeps at most 100 entries.
   public boolean removeEldestEntry(Map.Entry eldest) {
      // Evaluated after each insertion. The "eldest" entry follows the accessOrder flag given to
      // the constructor, which means insertion order when it is false.
      return super.size() > 100;
   }
}
