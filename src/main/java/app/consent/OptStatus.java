/*
 * Two constants, OPT_IN and OPT_OUT, each holding a fixed string that getValue returns.
 */
package app.consent;

public enum OptStatus {
    OPT_IN("opted_in"),
    OPT_OUT("opted_out");
    private final String value;

    OptStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
