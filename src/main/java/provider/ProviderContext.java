package provider;

/**
 * The context a media provider runs in.
 */
public class ProviderContext {
}
