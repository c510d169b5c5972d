/*
 * A plain mutable flag, false until something sets it.
 */
package state;

/**
 * Holds whether the lifecycle owner it watches is started.
 */
public class StartStateHolder {
    public boolean isStarted;
}
