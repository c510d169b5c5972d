/*
 * One call, launch, that takes no arguments and returns no result.
 */
package app.whisperlink.launch;

/**
 * Starts a service on demand; callers wait on its monitor until the service registers.
 */
public interface ServiceLauncher {
    void launch();
}
