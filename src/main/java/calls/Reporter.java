/*
 * Rethrows fatal JVM errors and returns quietly for anything else, so a caller handling a caught
 * Throwable stops only on those errors.
 */
package calls;

/**
 * Rethrows errors that must not be swallowed; anything else returns.
 */
public final class Reporter {
    public static void report(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
