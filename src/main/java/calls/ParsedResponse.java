package calls;

/**
 * A response after its body was converted.
 */
public class ParsedResponse {
}
