/*
 * A plain mutable holder; context stays null until a caller assigns it.
 */
package sdk;

import android.content.Context;

/**
 * What the platform core is started with: the application context.
 */
public class SdkInitArgs {
    public Context context;
}
