/*
 * Iterator that either walks string keys from an underlying iterator or follows a chain of linked
 * nodes, returning each node's item. No kind supports removal.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzbf;

import java.util.Iterator;

import app.collections.LinkedNode;
import app.errors.Failures;
import app.items.Item;

// Kinds 0 and 1 iterate over string keys; any other kind walks a chain of linked nodes.
public final class TypedIterator implements Iterator {

   public final int kind;
   public Object current;

   /**
    * Leaves current null. For kinds 0 and 1 it must be given an iterator before use, while for
    * other kinds null means an empty chain.
    */
   public TypedIterator(int kind) {
      this.kind = kind;
   }

   public TypedIterator(zzbf source) {
      this.kind = 0;
      // Takes kind 0 and walks the keys of the source's map.
      this.current = source.a.keySet().iterator();
   }

   @Override
   public final boolean hasNext() {
      switch (this.kind) {
         case 0:
            return ((Iterator) this.current).hasNext();
         case 1:
            return ((Iterator) this.current).hasNext();
         default:
            return (LinkedNode) this.current != null;
      }
   }

   @Override
   public final Object next() {
      switch (this.kind) {
         case 0:
            return (String) ((Iterator) this.current).next();
         case 1:
            return (String) ((Iterator) this.current).next();
         default:
            LinkedNode node = (LinkedNode) this.current;
            Item value = null;
            // Returns the node's value and moves to its next link; on an exhausted chain the
            // failure helper is called instead.
            if (node != null) {
               value = (Item) node.value;
               this.current = (LinkedNode) node.next;
            } else {
               Failures.failNoSuchElement();
            }
            return value;
      }
   }

   @Override
   public final void remove() {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException("Remove not supported");
         case 1:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }
}
