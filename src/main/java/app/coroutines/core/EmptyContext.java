/*
 * Context with no elements, shared as one instance. fold returns the initial value, get finds
 * nothing, minusKey returns the same empty context, and plus returns the other context unchanged.
 */
package app.coroutines.core;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

public final class EmptyContext implements CoroutineContext, Serializable {
   public static final EmptyContext instance = new EmptyContext();

   public final Object fold(Object initial, Function2 operation) {
      return initial;
   }

   public final CoroutineElement get(CoroutineKey key) {
      if (key == null) {
         // A null argument throws NullPointerException through throw null; any other key returns
         // null.
         throw null;
      } else {
         return null;
      }
   }

   public final int hashCode() {
      return 0;
   }

   public final CoroutineContext minusKey(CoroutineKey key) {
      if (key == null) {
         throw null;
      } else {
         return this;
      }
   }

   public final CoroutineContext plus(CoroutineContext context) {
      if (context == null) {
         throw null;
      } else {
         return context;
      }
   }

   public final String toString() {
      return "EmptyCoroutineContext";
   }
}
