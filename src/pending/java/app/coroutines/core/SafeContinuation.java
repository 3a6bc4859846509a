/*
 * Wraps a continuation so that it is resumed at most once, using an atomic field updater on a
 * single result slot. The slot starts as COROUTINE_SUSPENDED. resumeWith either stores the value
 * directly in an UNDECIDED slot, or swaps SUSPENDED to RESUMED and forwards the value to the
 * delegate. The context and caller frame both come from the delegate.
 */
package app.coroutines.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.coroutines3.CoroutineStackFrame;
import coroutines.blocks.CoroutineSingletons;
import org.sqlite.core.SqliteLog;

public final class SafeContinuation implements Continuation2, CoroutineStackFrame {
   public static final AtomicReferenceFieldUpdater RESULT_UPDATER;
   public final Continuation2 delegate;
   private volatile Object result;

   static {
      // The updater targets the volatile field named result, so renaming that field makes class
      // initialization throw.
      RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
   }

   public SafeContinuation(Continuation2 delegate) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      this.delegate = delegate;
      this.result = suspended;
   }

   public final CoroutineStackFrame getCallerFrame() {
      Continuation2 delegate = this.delegate;
      return delegate instanceof CoroutineStackFrame ? (CoroutineStackFrame)delegate : null;
   }

   public final CoroutineContext getContext() {
      return this.delegate.getContext();
   }

   public final void resumeWith(Object value) {
      AtomicReferenceFieldUpdater updater = RESULT_UPDATER;

      while (true) {
         Object current = this.result;
         CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
         // If the slot is UNDECIDED, the value is stored in it directly; the loop retries if
         // another thread changed the slot first.
         if (current == undecided) {
            do {
               if (updater.compareAndSet(this, undecided, value)) {
                  return;
               }
            } while(updater.get(this) == undecided);
            continue;
         }

         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         // Any state other than UNDECIDED or SUSPENDED means a value was already delivered.
         if (current != suspended) {
            SqliteLog.fail("Already resumed");
            return;
         }

         CoroutineSingletons resumed = CoroutineSingletons.RESUMED;

         do {
            // Only the caller that wins the swap to RESUMED goes on to resume the delegate.
            if (updater.compareAndSet(this, suspended, resumed)) {
               this.delegate.resumeWith(value);
               return;
            }
         } while(updater.get(this) == suspended);
      }
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SafeContinuation for ");
      builder.append(this.delegate);
      return builder.toString();
   }
}
