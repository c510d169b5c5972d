package androidx.fragment.app;

/**
 * A fragment manager's store of view models.
 */
public final class FragmentViewModelStore {
}
