/*
 * Wraps a continuation so that its result can arrive either before or after the caller decides
 * whether to suspend, and compare-and-set on the result field picks exactly one outcome. The field
 * starts at UNDECIDED. If resumeWith runs first, it stores the result there, and getOrThrow then
 * returns that value or throws a Failure's exception. If getOrThrow runs first, it swaps in
 * COROUTINE_SUSPENDED, and a later resumeWith moves the state to RESUMED and forwards the result
 * to the delegate. Any further resume throws.
 */
package app.coroutine;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.coroutine.intrinsics.CoroutineSingletons;

import app.coroutine.frames.CoroutineStackFrame;

import app.lazy.Failure;

public final class SafeContinuation implements Continuation, CoroutineStackFrame {
   public final Continuation delegate;
   private volatile Object result;
   public static final AtomicReferenceFieldUpdater RESULT = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

   public Object getOrThrow() {
      try {
         Object result = this.result;
         CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
         if (result == undecided) {
            AtomicReferenceFieldUpdater updater = RESULT;
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

            do {
               if (updater.compareAndSet(this, undecided, suspended)) {
                  // Winning this swap tells the caller to suspend; the result will reach the
                  // delegate through resumeWith instead.
                  return CoroutineSingletons.COROUTINE_SUSPENDED;
               }
            } while (updater.get(this) == undecided);

            result = this.result;
         }

         // RESUMED means the result has already been forwarded to the delegate, so the caller
         // still sees a suspension.
         if (result == CoroutineSingletons.RESUMED) {
            result = CoroutineSingletons.COROUTINE_SUSPENDED;
         } else if (result instanceof Failure) {
            // A stored Failure is unwrapped and its exception thrown instead of being returned as
            // a value.
            throw ((Failure) result).exception;
         }

         return result;
      } catch (Throwable thrown) {
         // rethrow lets checked throwables pass through unchanged without being declared.
         throw rethrow(thrown);
      }
   }

   @Override
   public CoroutineStackFrame getCallerFrame() {
      Continuation delegate = this.delegate;
      // Returns null when the delegate is not itself a stack frame.
      return delegate instanceof CoroutineStackFrame ? (CoroutineStackFrame) delegate : null;
   }

   @Override
   public CoroutineContext getContext() {
      return this.delegate.getContext();
   }

   @Override
   public void resumeWith(Object result) {
      while (true) {
         Object current = this.result;
         CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
         if (current == undecided) {
            AtomicReferenceFieldUpdater updater = RESULT;

            do {
               if (updater.compareAndSet(this, undecided, result)) {
                  return;
               }
            } while (updater.get(this) == undecided);
            // After losing the race, the outer loop re-reads the state and takes the suspended or
            // already-resumed branch.
            continue;
         }

         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         // Any value other than UNDECIDED or COROUTINE_SUSPENDED means a result was already stored
         // or forwarded.
         if (current != suspended) {
            throw new IllegalStateException("Already resumed");
         }

         AtomicReferenceFieldUpdater updater = RESULT;
         CoroutineSingletons resumed = CoroutineSingletons.RESUMED;

         do {
            if (updater.compareAndSet(this, suspended, resumed)) {
               // Only the thread that wins the swap from suspended to resumed calls the delegate,
               // so this path forwards at most once.
               this.delegate.resumeWith(result);
               return;
            }
         } while (updater.get(this) == suspended);
      }
   }

   @Override
   public String toString() {
      return "SafeContinuation for " + this.delegate;
   }

   // Throws any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public SafeContinuation(Continuation delegate) {
      CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
      this.delegate = delegate;
      // Starting at UNDECIDED lets whichever of getOrThrow or resumeWith comes first decide the
      // outcome.
      this.result = undecided;
   }
}
