/*
 * Contract for a coroutine context: fold over its elements, look one up by key, remove a key, or
 * combine with another context.
 */
package app.coroutines.core;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
   Object fold(Object initial, Function2 operation);

   CoroutineElement get(CoroutineKey key);

   CoroutineContext minusKey(CoroutineKey key);

   CoroutineContext plus(CoroutineContext context);
}
