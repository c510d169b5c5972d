/*
 * Settles a race between clauses: whichever caller reaches select first fixes both the clause and
 * its result, and later calls change nothing.
 */
package app.selection;

/**
 * A select expression: the first clause selected wins, with its result.
 */
public final class SelectorImpl {
    public Clause selected;
    public Object result;

    /**
     * Selects the clause with its result unless one was already selected; true if it won.
     */
    public synchronized boolean select(Clause clause, Object result) {
        // Because the method is synchronized, two threads can't both see null here. A null clause
        // leaves selected null, so a later call can still win.
        if (this.selected != null) {
            return false;
        }
        this.selected = clause;
        this.result = result;
        return true;
    }
}
