package httpbody;

/**
 * The body of an HTTP response, before conversion.
 */
public interface HttpBody {
}
