/*
 * Extensions.encode walks order and looks each key up in entries, so a key in order that has no
 * entry makes encoding throw.
 */
package app.x509;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Extensions being assembled: the values by OID key, and the keys in the order written.
 */
public final class ExtensionTable {
    /**
     * The table with no extensions.
     */
    public static final ExtensionTable DEFAULT = new ExtensionTable();

    public Hashtable entries = new Hashtable();
    public Vector order = new Vector();
}
