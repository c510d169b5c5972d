/*
 * Stores the socket class it was built for; the class is fixed at construction.
 */
package tls;

/**
 * Socket adapter for the Android TLS sockets of one class.
 */
public class AndroidSocketAdapter implements SocketAdapter {
    public final Class<?> socketClass;

    public AndroidSocketAdapter(Class<?> socketClass) {
        this.socketClass = socketClass;
    }
}
