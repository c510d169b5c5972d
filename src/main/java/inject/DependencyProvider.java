package inject;

/**
 * Provides one dependency of a service.
 */
public interface DependencyProvider {
}
