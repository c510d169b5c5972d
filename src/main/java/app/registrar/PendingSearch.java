/*
 * Plain data holder: all three fields are public and mutable with no locking here, so the code
 * that shares it must guard them itself.
 */
package app.registrar;

import app.discovery.client.CallbackTarget;
import app.discovery.filter.SearchRequest;

import java.util.ArrayList;

/**
 * A timed search waiting for its explorers: the filter, the callback to tell, and the explorer
 * ids still searching.
 */
public final class PendingSearch {
    public SearchRequest filter;
    public CallbackTarget callback;
    public ArrayList activeExplorerIds;
}
