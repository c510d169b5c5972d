/*
 * The flag is set by the constructor and is final, so it never changes for the life of the model.
 */
package androidx.fragment.app;

/**
 * View model of a fragment manager; stateAutomaticallySaved tells whether its state is saved
 * with the fragment manager's.
 */
public final class FragmentViewModel extends androidx.lifecycle.FactoryViewModel {
    public final boolean stateAutomaticallySaved;

    public FragmentViewModel(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
