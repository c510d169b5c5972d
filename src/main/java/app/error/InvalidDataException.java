package app.error;

public class ProtocolException2 extends Exception {

    private static final long serialVersionUID = 3731842424390998726L;
    public int code;

    public ProtocolException2(int i) {
        this.code = i;
    }

    public ProtocolException2(int i, String str) {
        super(str);
        this.code = i;
    }

    /**
     * When built from a cause, code stays at its default of 0.
     */
    public ProtocolException2(Throwable th) {
        super(th);
    }
}
