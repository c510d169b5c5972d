package billing;

/**
 * Marks the process-wide holder of ad state.
 */
public interface AdsFacade {
}
