/*
 * Single-method callback for the owner's destruction.
 */
package lifecycle;

/**
 * Told when the lifecycle owner it watches is destroyed.
 */
public interface DestroyCallback {
    void onOwnerDestroyed();
}
