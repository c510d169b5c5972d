package sdk;

/**
 * The same platform core holder as app.sdk.CymeRenSdk, under the name the registrar and platform
 * code use.
 */
public class WhisperLinkSdk extends app.sdk.CymeRenSdk {
}
