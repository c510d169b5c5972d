/*
 * Holds a link, an integer kind and a label as public mutable fields.
 */
package app.ads;

public final class AdEntry {
    public String link;
    public int kind;
    public String label;
}
