package locking;

/**
 * Object whose monitor guards the requests of one owner.
 */
public final class LockOwner {
}
