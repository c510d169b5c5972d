/*
 * Extends Throwable directly, so catch (Exception) blocks miss it; its int code is fixed at
 * construction.
 */
package app.error;

public final class StatusError extends Throwable {
    private static final long serialVersionUID = 7330519489840500997L;
    public final int code;

    public StatusError(int code) {
        this.code = code;
    }
}
