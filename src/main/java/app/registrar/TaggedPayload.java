/*
 * Holder of two values whose meaning depends on kind, shared by several callback and cache roles.
 * Kind 3 pairs an AtomicReference with a CompactMap used by putCache. Kind 4 pairs a key list with
 * a key-to-list map used by getListForKey and findAssignable. Kind 6 keeps a fragment and a token
 * for the HTTP callbacks, and kind 5 wraps a WeightedRow. toString formats kinds 1 and 5
 * specially. Instances built with the three-argument constructor serve as connection callbacks.
 */
package app.registrar;

import app.account.SessionManager;
import app.cache.ClassKey;
import app.collection.CompactMap;
import app.discovery.client.Device;
import app.discovery.client.ListenerClient;
import app.discovery.client.ServiceDescriptor;
import app.discovery.rpc.SearchException;
import app.discovery.util.ConnectionCallback;
import app.discovery.util.Logger;
import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;
import app.registry.TypeEntry;
import app.solver.WeightedRow;
import app.solver.WeightedVariable;
import app.remote.ui.AppListFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TaggedPayload implements ConnectionCallback, HttpCallback {
    public final int kind;
    public Object primary;
    public final Object secondary;

    public TaggedPayload(int kind) {
        this.kind = kind;
        // Kinds other than 3 and 4 start with two empty HashSets.
        switch (kind) {
            case 3:
                this.primary = new AtomicReference();
                this.secondary = new CompactMap(0);
                return;
            case 4:
                this.primary = new ArrayList();
                this.secondary = new HashMap();
                return;
            default:
                this.primary = new HashSet();
                this.secondary = new HashSet();
                return;
        }
    }

    public TaggedPayload(WeightedRow row) {
        this.kind = 5;
        this.secondary = row;
    }

    public TaggedPayload(AppListFragment fragment, String token) {
        this.kind = 6;
        this.secondary = fragment;
        this.primary = token;
    }

    /**
     * Expects primary to be the Device and secondary a ServiceRecord, as set by the three-argument
     * constructor.
     */
    @Override
    public void onConnected(Object obj) throws SearchException {
        ListenerClient client = (ListenerClient) obj;
        ServiceDescriptor description = ((ServiceRecord) this.secondary).descriptor;
        client.serviceAdded((Device) this.primary, description, null);
    }

    public void putCache(Class cls, Class cls2, Class cls3, List list) {
        // Locking the map serializes writers, and each lookup key combines all three classes.
        synchronized (((CompactMap) this.secondary)) {
            ((CompactMap) this.secondary).put(new ClassKey(cls, cls2, cls3), list);
        }
    }

    @Override
    public void onConnectionFailed(int i) {
        // A failed connection is only logged; there is no retry.
        Logger.error("RegistrarService", "Failed to connect to callback: " + i, null);
    }

    @Override
    public void onFailure(HttpCall call, IOException exception) {
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) throws IOException {
        int code = response.code;
        AppListFragment fragment = (AppListFragment) this.secondary;
        // A 401 or 403 reports error 4 for the stored token; any other successful response is
        // parsed into the fragment's app list, and failures are ignored.
        if (code != 401 && code != 403) {
            if (response.isSuccessful()) {
                fragment.parseApps(response.body.string());
            }
        } else {
            SessionManager.getInstance(fragment.getContext()).reportError(4, (String) this.primary, null);
        }
    }

    /**
     * The key list records the order of first use, and findAssignable visits keys in that order; a
     * new key gets an empty list that the caller fills.
     */
    public synchronized List getListForKey(String str) {
        if (!((ArrayList) this.primary).contains(str)) {
            ((ArrayList) this.primary).add(str);
        }
        List list = (List) ((HashMap) this.secondary).get(str);
        if (list == null) {
            list = new ArrayList();
            ((HashMap) this.secondary).put(str, list);
        }
        return list;
    }

    /**
     * Collects, without duplicates and in key order, each target class whose entry source is a
     * supertype of cls and which is itself a subtype of cls2.
     */
    public synchronized ArrayList findAssignable(Class cls, Class cls2) {
        ArrayList result = new ArrayList();
        for (String key : (ArrayList<String>) this.primary) {
            List list = (List) ((HashMap) this.secondary).get(key);
            if (list == null) {
                continue;
            }
            for (TypeEntry entry : (List<TypeEntry>) list) {
                if (entry.sourceClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.targetClass) && !result.contains(entry.targetClass)) {
                    result.add(entry.targetClass);
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                // Kind 1 treats primary as the added part and secondary as the removed service
                // ids.
                return "added=" + this.primary + ", removed sid(s)=" + this.secondary;
            case 5:
                String str = "[ ";
                if (this.primary != null) {
                    int i = 0;
                    // Prints nine weights from primary and then primary itself; when primary is
                    // null, only the brackets and null are printed.
                    while (i < 9) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(str);
                        int next = i + 1;
                        sb.append(((WeightedVariable) this.primary).weights[i]);
                        sb.append(" ");
                        str = sb.toString();
                        i = next;
                    }
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append(str);
                sb2.append("] ");
                sb2.append(this.primary);
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    public TaggedPayload(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }
}
