/*
 * Base for a context that holds one element, itself, under a non-null key. fold applies the
 * operation once to this element, while get, minusKey and plus delegate to shared helpers.
 */
package app.coroutines.core;

import android.support.v4.media.session.CoroutineContextHelpers;

import kotlin.jvm.functions.Function2;

public abstract class AbstractContextElement implements CoroutineElement {
   public final CoroutineKey key;

   /**
    * A null key throws NullPointerException, so getKey never returns null.
    */
   public AbstractContextElement(CoroutineKey key) {
      if (key == null) {
         throw null;
      } else {
         this.key = key;
      }
   }

   public final Object fold(Object initial, Function2 operation) {
      return operation.invoke(initial, this);
   }

   public CoroutineElement get(CoroutineKey key) {
      return CoroutineContextHelpers.getElement(this, key);
   }

   public final CoroutineKey getKey() {
      return this.key;
   }

   public CoroutineContext minusKey(CoroutineKey key) {
      return CoroutineContextHelpers.minusElementKey(this, key);
   }

   public final CoroutineContext plus(CoroutineContext context) {
      return CoroutineContextHelpers.plusContext(this, context);
   }
}
