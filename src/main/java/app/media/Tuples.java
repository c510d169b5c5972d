/*
 * Holds plain value classes; the private constructor keeps Tuples itself from being made.
 */
package app.media;

/**
 * Small value tuples.
 */
public final class Tuples {
    private Tuples() {
    }

    /**
     * Two values; for a route selection, second is the new route and first the one it replaces.
     */
    public static final class Pair {
        /**
         * The fields are final and untyped, so users cast them.
         */
        public final Object first;
        public final Object second;

        public Pair(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }
}
