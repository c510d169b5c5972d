/*
 * Renames calls of DiscoveryManager2. Each method forwards its arguments to exactly one inherited
 * method and returns that method's result unchanged. Only announceRecords is an instance method;
 * the rest are static.
 */
package discovery;

import app.discovery.DiscoveryManager2;
import app.registrar.Transport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * The same discovery manager as app.discovery.DiscoveryManager2, under the name the registrar
 * uses; its calls of other names pass straight to the manager's own.
 */
public class DiscoveryManager extends DiscoveryManager2 {

    public static HashSet getExplorersForChannel(String channel) {
        return getExplorersByType(channel);
    }

    public static Transport getExplorer(String explorerId) {
        return findExplorer(explorerId);
    }

    public static Collection getAllExplorers() {
        return getExplorers();
    }

    /**
     * Both explorerIds and replace pass straight through to startSearch.
     */
    public static void searchExplorers(List explorerIds, boolean replace) {
        startSearch(explorerIds, replace);
    }

    public static void cancelSearch(ArrayList explorerIds) {
        stopSearch(explorerIds);
    }

    /**
     * Marks the explorers discoverable (or only checks the ids when not); returns the ids that
     * failed.
     */
    public static HashSet discoverabilityTasks(List explorerIds, boolean discoverable) {
        // The flag is inverted before the call: discoverable true reaches discoverExplorers as
        // false, and false reaches it as true.
        return discoverExplorers(explorerIds, !discoverable);
    }

    /**
     * Only forwards failedIds and action to checkNoFailures.
     */
    public static void runTasks(HashSet failedIds, String action) {
        checkNoFailures(failedIds, action);
    }

    public void announceRecords() {
        reAnnounceRecords();
    }
}
