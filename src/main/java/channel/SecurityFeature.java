package channel;

/**
 * The platform feature that secures transports; the core offers it under this class.
 */
public interface SecurityFeature {
}
