/*
 * Calls the billing service's methods through reflection. invokeMethod loads the named class with
 * the context's class loader, caches it by name, finds the public method by name and invokes it,
 * turning any failure into null. isBillingSupported and getPurchases build on it, and getPurchases
 * checks support first. packageName is passed as an argument, so it must be set before these
 * calls.
 */
package tracking;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Queries the billing service by reflection: its classes are looked up once by name and cached.
 */
public final class BillingQuery {
    public static final HashMap classCache = new HashMap();
    public static String packageName;

    private BillingQuery() {
    }

    /**
     * The public method of that name, or null.
     */
    public static Method findMethod(Class cls, String name) {
        // Returns the first public method with that name, inherited ones included; among
        // overloads, the one chosen depends on the order getMethods returns.
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Calls the named method of the named class on the service; null when the class or method is
     * missing or the call fails.
     */
    public static Object invokeMethod(Context context, String className, String methodName, Object service, Object[] args) {
        try {
            Class cls = (Class) classCache.get(className);
            if (cls == null) {
                cls = context.getClassLoader().loadClass(className);
                classCache.put(className, cls);
            }
            Method method = findMethod(cls, methodName);
            return method == null ? null : method.invoke(service, args);
        } catch (Exception e) {
            // Any exception, including a missing class or a failing invoke, becomes null, the same
            // result as a missing method.
            return null;
        }
    }

    public static boolean isBillingSupported(Context context, String type, Object service) {
        if (service == null) {
            return false;
        }
        Object result = invokeMethod(context, "com.android.vending.billing.IInAppBillingService", "isBillingSupported", service, new Object[]{3, packageName, type});
        // Only an Integer result of 0 counts as supported; null, a failed call or any other code
        // gives false.
        return result != null && ((Integer) result) == 0;
    }

    /**
     * The purchase data strings of the given type that the service holds.
     */
    public static ArrayList getPurchases(Context context, String type, Object service) {
        ArrayList purchases = new ArrayList();
        if (service == null || !isBillingSupported(context, type, service)) {
            return purchases;
        }
        Object result = invokeMethod(context, "com.android.vending.billing.IInAppBillingService", "getPurchases", service, new Object[]{3, packageName, type, null});
        // Anything other than a Bundle with RESPONSE_CODE 0 leaves the list empty, and so does a
        // missing data list.
        if (result instanceof Bundle && ((Bundle) result).getInt("RESPONSE_CODE") == 0) {
            ArrayList list = ((Bundle) result).getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            if (list != null) {
                purchases.addAll(list);
            }
        }
        return purchases;
    }

    /**
     * The purchases without repeats, in their order.
     */
    public static ArrayList filterPurchases(ArrayList purchases) {
        // The LinkedHashSet drops repeats but keeps first-seen order: [a, b, a] gives [a, b].
        return new ArrayList(new java.util.LinkedHashSet(purchases));
    }
}
