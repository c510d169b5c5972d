/*
 * Single-method function taking the accumulated value and one element, and returning the new
 * accumulated value.
 */
package app.functions;

/**
 * Two-argument operation that CoroutineContext.fold applies to the accumulated value and each
 * element.
 */
public interface Operation {
    Object invoke(Object accumulated, Object element);
}
