package C5;

/**
 * A buffered source of bytes.
 */
public interface l_2 extends N_2 {
}
