/*
 * Serializable holder for an array of coroutine contexts; on deserialization it replaces itself
 * with a single context built by adding each element onto the empty context.
 */
package app.coroutine;

import java.io.Serializable;

public final class CombinedContext implements Serializable {
   private static final long serialVersionUID = 0L;
   public final CoroutineContext[] elements;

   public CombinedContext(CoroutineContext[] elements) {
      this.elements = elements;
   }

   // Rebuilds the context from its elements on deserialization.
   private final Object readResolve() {
      CoroutineContext[] elements = this.elements;
      // Elements are added in array order, starting from the empty context, so an empty array
      // deserializes to the empty context itself.
      CoroutineContext result = EmptyCoroutineContext.INSTANCE;
      int count = elements.length;

      for (int i = 0; i < count; ++i) {
         CoroutineContext element = elements[i];
         result = result.plus(element);
      }

      return (Object) result;
   }
}
