/*
 * One comparator class whose behaviour is picked by kind at construction; compare switches on kind
 * at each call.
 */
package sort;

import java.util.Comparator;

import report.ErrorReport;

/**
 * Comparator chosen by kind. Kind 6 orders error reports newest first.
 */
public final class IndexedComparator implements Comparator<Object> {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.kind) {
            case 6:
                // Comparing b to a reverses the order: a report at time 200 sorts before one at
                // 100. Any other kind throws.
                return ((ErrorReport) b).timestamp.compareTo(((ErrorReport) a).timestamp);
            default:
                throw new UnsupportedOperationException("No comparator of kind " + this.kind);
        }
    }
}
