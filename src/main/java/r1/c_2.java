package r1;

/**
 * An mDNS service event as the discovery listener reads it.
 */
public abstract class c_2 {
}
