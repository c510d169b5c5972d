package x5;

/**
 * Socket adapter for the Android TLS sockets of one class.
 */
public class e_2 implements l_2 {
    public final Class<?> socketClass;

    public e_2(Class<?> socketClass) {
        this.socketClass = socketClass;
    }
}
