package n5;

/**
 * A route to a server.
 */
public class T_2 {
}
