/*
 * Singleton key object used to look up one element type in a coroutine context.
 */
package app.coroutines.core;

public final class ContextKey implements CoroutineKey {
   public static final ContextKey instance = new ContextKey();
}
