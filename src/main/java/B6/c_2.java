package B6;

/**
 * A call to a service method, whose answer has type T.
 */
public interface c_2<T> {
}
