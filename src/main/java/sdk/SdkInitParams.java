package sdk;

/**
 * The start arguments as bindSdk fills them.
 */
public final class SdkInitParams extends SdkInitArgs {
}
