/*
 * Supplies objects either at once or as a future that another party completes.
 */
package factory;

import app.adapters.Completer;

/**
 * Makes objects: provide() makes one outright; create(completer) makes a future that completer
 * completes.
 */
public interface ObjectFactory {
    Object provide();

    Object create(Completer completer);
}
