package providers;

/**
 * Makes the object that work is delegated to.
 */
public interface InstanceProvider {
    Object newDelegate();
}
