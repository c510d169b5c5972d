package sdk;

/**
 * The same platform core holder as app.sdk.WhisperLinkSdk, in the package the registrar and platform
 * code use.
 */
public class WhisperLinkSdk extends app.sdk.WhisperLinkSdk {
}
