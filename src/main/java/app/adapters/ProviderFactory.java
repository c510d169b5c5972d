/*
 * The entry point to a WebView provider. getFeatures lists what it supports, and the other methods
 * hand out boundary objects for one WebView, for global statics, and for converting between webkit
 * and compat types.
 */
package app.adapters;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/**
 * The WebView provider's factory: the features it supports and the objects it makes.
 */
public interface ProviderFactory {
    String[] getFeatures();

    WebViewProviderBoundaryInterface createWebView(WebView view);

    StaticsBoundaryInterface getStatics();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
