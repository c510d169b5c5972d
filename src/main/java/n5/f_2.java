package n5;

/**
 * A response body being written to the cache; a() abandons the entry.
 */
public interface f_2 {
    void a();
}
