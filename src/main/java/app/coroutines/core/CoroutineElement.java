/*
 * A single context entry that is itself a context and reports the key it is stored under.
 */
package app.coroutines.core;

public interface CoroutineElement extends CoroutineContext {
   CoroutineKey getKey();
}
